/*
 * Static entry points that turn account actions from the UI into AccountManager requests. Each
 * social login passes the caller's callback straight through. The email methods first pack their
 * arguments into a JSONObject under fixed keys and hand that object over. EmailLogin is the only
 * method here that wraps the callback, so it can send page and bind analytics through
 * MBILogManager once the result is known. Nothing is kept between calls; account state is read
 * from AccountManager's static isdk_accountInfo.
 */
package com.ixraro.cyisdk.account.ui_manager.model;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ISDKThird {

	/**
	 * 游客登录
	 * @param context
	 * @param cb
	 */
	public static void GuestLogin(Context context, final ISDKCallback<String> cb) {
		// Guest login goes through AccountManager.guestLogin, and the callback receives whatever that
		// call delivers.
		AccountManager.getInstance().guestLogin(context, cb);
	}

	/**
	 * Facebook登录
	 * @param context
	 * @param cb
	 */
	public static void FBLogin(Context context, final ISDKCallback<String> cb) {
		// The caller's callback is handed on unchanged, so the third-party result string reaches
		// it exactly as AccountManager produces it.
		AccountManager.getInstance().loginWithFacebookThird(context, cb);
	}

	/**
	 * Facebook绑定
	 * @param context
	 * @param cb
	 */
	public static void FBBind(Context context, final ISDKCallback<String> cb) {
		// TODO 绑定fb接口？
	}

	/**
	 * GOOGLE登录
	 * @param context
	 * @param cb
	 */
	public static void GoogleLogin(Context context, final ISDKCallback<String> cb) {
		AccountManager.getInstance().loginWithGooglePlusThird(context, cb);
	}
	
	/**
	 * TWITTER登录
	 * @param context
	 * @param cb
	 */
	public static void TwitterLogin(Context context, final ISDKCallback<String> cb) {
		AccountManager.getInstance().loginWithTwitterThird(context, cb);
	}

	/**
	 * GOOGLE绑定
	 * @param context
	 * @param cb
	 */
	public static void GoogleBind(Context context, final ISDKCallback<String> cb) {
	}

	/**
	 * Email登录
	 */
	public static void EmailLogin(final Context context, final boolean isLogin, final String emailName, String password, final ISDKCallback<String> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", emailName);
			jsonObject.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// isLogin selects the analytics page: false is the bind flow, logged as
		// "bind_email"/"submit", and true is login, logged as "newmail_login"/"login". The entered
		// email is sent as the log value both times.
		if(!isLogin){
			MBILogManager.printPageButLog(context, "bind_email", "submit", emailName, "-1");
		}else{
			MBILogManager.printPageButLog(context, "newmail_login", "login", emailName, "-1");
		}
		// Each result path calls the caller's callback before logging. An exception thrown by that
		// callback therefore skips the analytics for that path.
		AccountManager.getInstance().emailLogin(context, isLogin, jsonObject, new ISDKCallback<String>(){

			@Override
			public void onError(ISDKException error) {
				callback.onError(error);
				if(!isLogin){
					// A failed bind is logged with status "0" and "-1" in every detail slot.
					// getCyId returns "" rather than null when no id has been parsed.
					MBILogManager.printBindLog(context, "email", AccountManager.isdk_accountInfo.getCyId(), "0", "-1", "-1", "-1", "-1", "-1");
					MBILogManager.printPageButLog(context, "bind_email", "error", emailName, "-1");
				}else{
					MBILogManager.printPageButLog(context, "newmail_login", "fail", emailName, "-1");
				}
			}

			@Override
			public void onSuccess(String t) {
				callback.onSuccess(t);
				if(!isLogin){
					// A successful bind is logged with status "1" and the email repeated in three
					// detail slots.
					MBILogManager.printBindLog(context, "email", AccountManager.isdk_accountInfo.getCyId(), "1", emailName, emailName, emailName, "-1", "-1");
					MBILogManager.printPageButLog(context, "bind_email", "success", emailName, "-1");
				}else{
					MBILogManager.printPageButLog(context, "newmail_login", "success", emailName, "-1");
				}
			}
		});
	}

	/**
	 * 获取验证码
	 * @param context
	 * @param email
	 */
	public static void getVerifyCode(final Context context, String email, int sendType, final NewAccountCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			// sendtype is sent as a number. The presenter passes 3 from the sign-up page and 4
			// from the reset-password page.
			jsonObject.put("sendtype", sendType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply goes to a NewAccountCallback, which receives a numeric code with a message
		// rather than a plain string.
		AccountManager.getInstance().emailCodeSend(context, jsonObject, callback);
	}

	/**
	 * Email注册/绑定
	 */
	public static void EmailReg(final Context context, final boolean isLogin,
								String email, String verifyCode, String password, final ISDKCallback<String> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			jsonObject.put("verifycode", verifyCode);
			jsonObject.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike EmailSetPassWord, isLogin goes to AccountManager as its own argument and is not
		// written into the JSON.
		AccountManager.getInstance().emailRegAndBind(context, isLogin, jsonObject, callback);
	}

	/**
	 * 设置密码
	 * @param context
	 * @param email
	 * @param verifyCode
	 * @param password
	 * @param isLogin
	 * @param callback
	 */
	public static void EmailSetPassWord(Context context, String email, String verifyCode, String password,boolean isLogin, final ISDKCallback<String> callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", email);
			jsonObject.put("verifycode", verifyCode);
			jsonObject.put("password", password);
			// Only this request carries isLogin inside the JSON body.
			jsonObject.put("isLogin", isLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AccountManager.getInstance().setPassWordEmail(context, jsonObject, callback);
	}

	/**
	 * 获取绑定信息
	 * @param context
	 * @param callback
	 */
	public static void getBindInfo(Context context,
								   final ISDKCallback<String> callback) {
		AccountManager.getInstance().getBindInfo(context, callback);
	}
}
