/*
 * Reads and writes the SDK's saved settings through Android SharedPreferences. Each typed setter
 * wraps one key and value in a map and hands it to saveSP, which writes them synchronously to a
 * private preference file. Each getter loads the whole file through getSP and pulls out its own
 * key. When the key is missing, a getter falls back to an empty string, false, 0 or null. Plugin
 * settings live in their own file, while account, binding, purchase and login-type values share
 * the cyisdkSp file, so their keys must stay distinct.
 */
package com.ixraro.cyisdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  保存数据到sp文件 或者从sp文件中获取数据
 */
public class SPUtils {
	/**
	 * Despite the FILE_ prefix, only FILE_SP_CYISDK and FILE_SP_CYISDK_PLUGIN_CONFIG are used as
	 * file names; the other constants are keys stored inside the cyisdkSp file.
	 */
	public static final String FILE_SP_CYISDK = "cyisdkSp";
	public static final String FILE_SP_CYISDK_PLUGIN_CONFIG = "cyisdkPluginConfig";
	public static final String FILE_SP_CYISDK_CYID = "cyisdkSpCYID";
	public static final String FILE_SP_CYISDK_CYSID = "cyisdkSpCYSID";
	public static final String FILE_SP_CYISDK_CYACCOUNTTYPE = "cyisdkSpCYACCOUNTTYPE";
	public static final String FILE_SP_CYISDK_ISBIND = "cyisdkSpIsBind";
	public static final String FILE_SP_CYISDK_ISGETBINDINFO = "cyisdkSpIsGetBindInfo";

	public static final String FILE_SP_CYISDK_ISPOINTSBUY = "cyisdkSpIsPointsBuy";
	public static final String FILE_SP_CYISDK_HORIZONTAL_LOGINTYPE = "cyisdkHorizontalLoginType";
	public static final String FILE_SP_CYISDK_VERITICAL_LOGINTYPE = "cyisdkVerticalLoginType";
	public static final String FILE_SP_CYISDK_LOGINTYPE = "cyisdkLoginType";


	/**
	 * Writes one entry to the plugin-config file and keeps the other keys there. A value whose
	 * type saveSP does not handle, such as null or a Double, is dropped without error.
	 */
	public static void setPluginConfig(Context context, String key,
			Object value) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(key, value);
		saveSP(context, FILE_SP_CYISDK_PLUGIN_CONFIG, sp);
	}

	/**
	 * Returns the object with the type it was saved as, such as Integer or String, or null when
	 * the key is missing; the empty-string fallback applies only if getSP yields no map.
	 */
	public static Object getPluginConfig(Context context, String key) {
		Map<String, Object> map = getSP(context, FILE_SP_CYISDK_PLUGIN_CONFIG);
		if (map != null) {
			return map.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Returns an empty string both when the key is absent and when it holds an empty string, so
	 * callers cannot tell those two cases apart.
	 */
	public static String getCYIDSP(Context context) {
		Map SP = getSP(context, FILE_SP_CYISDK);
		if (SP != null && SP.get(FILE_SP_CYISDK_CYID) != null) {
			String result = (String) SP.get(FILE_SP_CYISDK_CYID);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}

		}
		return "";
	}

	public static void setCYIDSP(Context context, String cyid) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_CYID, cyid);
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	/**
	 * Same empty-string fallback as getCYIDSP, for the CYSID key.
	 */
	public static String getCYSIDSP(Context context) {
		Map SP = getSP(context, FILE_SP_CYISDK);
		if (SP != null && SP.get(FILE_SP_CYISDK_CYSID) != null) {
			String result = (String) SP.get(FILE_SP_CYISDK_CYSID);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}

		}
		return "";
	}

	public static void setCYSIDSP(Context context, String cysid) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_CYSID, cysid);
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	public static String getCYACCOUNTTYPE(Context context) {
		Map SP = getSP(context, FILE_SP_CYISDK);
		if (SP != null && SP.get(FILE_SP_CYISDK_CYACCOUNTTYPE) != null) {
			String result = (String) SP.get(FILE_SP_CYISDK_CYACCOUNTTYPE);
			if (!TextUtils.isEmpty(result)) {
				return result;
			}

		}
		return "";
	}

	public static void setCYACCOUNTTYPE(Context context, String accounttype) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_CYACCOUNTTYPE, accounttype);
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	/**
	 * Unboxes the stored Boolean and defaults to false when the key was never written.
	 */
	public static boolean getIsBindSP(Context context) {
		Map SP = getSP(context, FILE_SP_CYISDK);
		if (SP != null && SP.get(FILE_SP_CYISDK_ISBIND) != null) {
			boolean result = (Boolean) SP.get(FILE_SP_CYISDK_ISBIND);
			return result;
		}
		return false;
	}

	public static void setIsBindSP(Context context, boolean isbind) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_ISBIND, isbind);
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	public static boolean getIsPointsBuy(Context context) {
		Map SP = getSP(context, FILE_SP_CYISDK);
		if (SP != null && SP.get(FILE_SP_CYISDK_ISPOINTSBUY) != null) {
			boolean result = (Boolean) SP.get(FILE_SP_CYISDK_ISPOINTSBUY);
			return result;
		}
		return false;
	}
	public static void setIsPointsBuy(Context context, boolean isbind) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_ISPOINTSBUY, isbind);
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	public static boolean getIsGetBindInfo(Context context) {
		Map SP = getSP(context, FILE_SP_CYISDK);
		if (SP != null && SP.get(FILE_SP_CYISDK_ISGETBINDINFO) != null) {
			boolean result = (Boolean) SP.get(FILE_SP_CYISDK_ISGETBINDINFO);
			return result;
		}
		return false;
	}

	public static void setIsGetBindInfo(Context context, boolean isgetbindinfo) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_ISGETBINDINFO, isgetbindinfo);
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	/**
	 * Returns null when no list was ever saved, which callers can tell apart from an empty list.
	 * The list is created before parsing, so on a JSONException the caller gets the entries added
	 * so far, usually an empty list.
	 */
	public static ArrayList<String> getHorLoginTypesArray(Context context){
		Map SP = getSP(context, FILE_SP_CYISDK);
		ArrayList<String> loginTypes = null;
		if (SP != null && SP.get(FILE_SP_CYISDK_HORIZONTAL_LOGINTYPE) != null) {
			try {
				loginTypes = new ArrayList<>();
				String json = (String) SP.get(FILE_SP_CYISDK_HORIZONTAL_LOGINTYPE);
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					loginTypes.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginTypes;
	}

	/**
	 * Stores ArrayList.toString, for example "[qq, wx]" for the items qq and wx, and the getter
	 * parses that text back with JSONArray. arr must be non-null.
	 */
	public static void setHorLoginTypes(Context context, ArrayList<String> arr) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_HORIZONTAL_LOGINTYPE, arr.toString());
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	/**
	 * Same null-versus-empty behaviour as getHorLoginTypesArray, but for the vertical key.
	 */
	public static ArrayList<String> getVerLoginTypesArray(Context context){
		Map SP = getSP(context, FILE_SP_CYISDK);
		ArrayList<String> loginTypes = null;
		if (SP != null && SP.get(FILE_SP_CYISDK_VERITICAL_LOGINTYPE) != null) {
			try {
				loginTypes = new ArrayList<>();
				String json = (String) SP.get(FILE_SP_CYISDK_VERITICAL_LOGINTYPE);
				JSONArray jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					loginTypes.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return loginTypes;
	}

	public static void setVerticalLoginTypes(Context context, ArrayList<String> arr) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_VERITICAL_LOGINTYPE, arr.toString());
		saveSP(context, FILE_SP_CYISDK, sp);
	}

	/**
	 * Defaults to 0 when unset; otherwise the cast unboxes the Integer written by setLoginType.
	 */
	public static int getLoginType(Context context){
		Map SP = getSP(context, FILE_SP_CYISDK);
		int loginType = 0;
		if (SP != null && SP.get(FILE_SP_CYISDK_LOGINTYPE) != null) {
			loginType = (int)SP.get(FILE_SP_CYISDK_LOGINTYPE);
		}
		return loginType;
	}

	public static void setLoginType(Context context, int loginType) {
		Map<String, Object> sp = new HashMap<String, Object>();
		sp.put(FILE_SP_CYISDK_LOGINTYPE, loginType);
		saveSP(context, FILE_SP_CYISDK, sp);
	}


	/**
	 * Returns every entry of the named private file as a map keyed by preference name, and callers
	 * pick out the keys they need.
	 */
	public static Map<String, Object> getSP(Context context, String spFileName) {
		SharedPreferences prefs = context.getSharedPreferences(spFileName,
				Context.MODE_PRIVATE);
		return (Map<String, Object>) prefs.getAll();
	}

	/**
	 * Writes all entries through one editor, so they are committed together. Only Integer, Float,
	 * Long, Boolean and String values are written; anything else, including null, is skipped while
	 * the rest are still saved. commit blocks until the write finishes and returns whether it
	 * succeeded.
	 */
	public static boolean saveSP(Context context, String spFileName,
			Map<String, Object> save) {
		SharedPreferences prefs = context.getSharedPreferences(spFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, Object> data : save.entrySet()) {
			String key = data.getKey();
			Object value = data.getValue();
			if (value instanceof Integer) {
				editor.putInt(key, (int) value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (float) value);
			} else if (value instanceof Long) {
				editor.putLong(key, (long) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (boolean) value);
			} else if (value instanceof String) {
				editor.putString(key, (String) value);
			}
		}
		return editor.commit();

	}

	/**
	 * Reads one string directly instead of loading the whole map; a missing key yields "-1", not
	 * the empty string the other getters use.
	 */
	public static String getSPInfoByName(Context context, String file,
			String name) {
		SharedPreferences prefs = context.getSharedPreferences(file,
				Context.MODE_PRIVATE);
		String result = prefs.getString(name, "-1");
		if (result != null) {
			return result;
		}
		return "";
	}
}
