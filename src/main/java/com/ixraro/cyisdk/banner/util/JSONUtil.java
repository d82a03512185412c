/*
 * Turns a server response body into Banner objects. getBannersLength parses the body and stores
 * its "data" array in a static field, and getBanners then reads that field, so the two must run in
 * that order and the field holds the last response parsed.
 */
package com.ixraro.cyisdk.banner.util;

import android.util.Log;

import com.ixraro.cyisdk.banner.entity.Banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	private static JSONArray jsonArr = null;

	/**
	 * Returns null, after logging, when any of the six keys is missing or has the wrong type, so a
	 * bad entry becomes a null slot in getBanners' array.
	 */
	public static Banner JSONToBanner(JSONObject obj) {
		Banner banner = null;
		try {
			banner = new Banner(obj.getString("image"),
					obj.getBoolean("isForced"), obj.getInt("type"),
					obj.getString("urlAnd"), obj.getString("gameJson"),
					obj.getInt("id"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEMO","make banner exception: "+e.toString());
		}
		return banner;
	}

	public static Banner[] getBanners(byte[] resByte) {
		Banner[] banner = null;
		// Refreshes jsonArr from this body; a parse failure sets it to null, so an array from an
		// earlier call is not reused.
		getBannersLength(resByte);
		if (jsonArr != null) {
			int len = jsonArr.length();
			banner = new Banner[len];
			for (int i = 0; i < len; i++) {
				banner[i] = JSONToBanner(jsonArr.optJSONObject(i));
			}
		} else {
			Log.e("DEMO", "jsonArr is null , please check the data from server: "+resByte);
		}
		return banner;
	}

	public static void getBannersLength(byte[] resByte) {
		String strJson = new String(resByte);
		JSONObject json = null;

		try {
			Log.e("DEMO", "json , please check the data from server: "+strJson);
			json = new JSONObject(strJson);
		} catch (JSONException e) {
			Log.e("DEMO", "json is null , please check the data from server: "+resByte);
			e.printStackTrace();
		}
		if (json != null) {
			try {
				// The "data" value is read as a string and parsed again, so it loads whether the
				// server sends an array or a string that holds one.
				jsonArr = new JSONArray(json.getString("data"));
			} catch (JSONException ex) {
				jsonArr = null;
			}
		} else {
			jsonArr = null;
			Log.e("DEMO", "json is null ");
		}

	}
}
