/*
 * Presenter behind the email login dialog. It starts email, Facebook, Google and Twitter logins
 * through ISDKThird and sends each result to the caller's callback and to the dialog. Every
 * handler checks that baseDialog is an EmailLoginDialog before calling it, so other dialog types
 * only get the callback.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.progress.LoadingDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailLoginDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.LoginDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoginPresenter {
	BaseDialog baseDialog;
	/**
	 * The reference is taken once at construction. Replacing AccountManager.isdk_accountInfo later
	 * is not seen here.
	 */
	ISDK_AccountInfo isdk_accountInfo;
	public ISDKCallback callback;
	
	public EmailLoginPresenter(Context context, BaseDialog baseDialog, ISDKCallback<String> cb) {
    	this.baseDialog=baseDialog;    	
    	this.isdk_accountInfo=AccountManager.isdk_accountInfo;
    	this.callback=cb;
	}
	
	
	/**
	 * @param context
	 * @param isLogin true 是登录 false为绑定
	 * @param emailName 邮箱地址
	 * @param passWord 密码
	 */
	public void emailLoginEvent(final Context context,final boolean isLogin,final String emailName,String passWord) {
		// The loading dialog opened here is closed at the end of both result paths.
		LoadingDialog.show(context,null);
		ISDKThird.EmailLogin(context, isLogin, emailName, passWord, new ISDKCallback<String>() {
			
			@Override
			public void onSuccess(String sucStr) {
				// The caller hears of success first; then the dialog reacts and the loading dialog
				// closes.
				callback.onSuccess(sucStr);
				//按钮事件需要关闭
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealEmailLogin();
				}			
				LoadingDialog.dismiss();
			}
			
			@Override
			public void onError(ISDKException error) {
				// Error code 101 moves to the registration dialog with a message such as
				// "msg(101)". Any other code stays on this dialog as "msg-code", e.g. "msg-5". A
				// null error skips the 101 test and reaches error.getMessage() in the else branch.
				if(null!=error&&101==error.getErrCode()){
					//跳转注册页面
					if(baseDialog instanceof EmailLoginDialog){
						((EmailLoginDialog) baseDialog).dealGoToRegDialog(context, emailName, false,error.getMessage()+"("+error.getErrCode()+")");
					}		
				}else{
					//绑定或登录错误通知显示
					if(baseDialog instanceof EmailLoginDialog){
						((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"-"+error.getErrCode());
					}
				}
				LoadingDialog.dismiss();
			}
		});
		if(baseDialog instanceof LoginDialog){
			
		}
	}

	/**
	 * Facebook登录事件调用
	 */
	public void fbLoginEvent(final Context context){
		System.out.println("点击Facebook登录 验证日志 newmail_login facebook_login");
		// The click is logged before the request starts, so it is recorded even if the login never
		// returns.
		MBILogManager.printPageButLog(context, "newmail_login", "facebook_login", "-1","-1");

		ISDKThird.FBLogin(context, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String sucStr) {
				// Success from every social provider is logged under the same
				// "newmail_login"/"success" pair as email login, with "-1" values.
				MBILogManager.printPageButLog(context, "newmail_login", "success", "-1","-1");
				//按钮事件需要关闭
				callback.onSuccess(sucStr);
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealFBLogin();
				}
				try {
					JSONObject json = new JSONObject(sucStr);
				} catch (JSONException e) {
					LogUtil.e(e.getMessage());
				}
			}

			@Override
			public void onError(ISDKException error) {
				// The social logins never show the loading dialog, so neither of their paths
				// dismisses it. Code 101 gets no special handling here.
				MBILogManager.printPageButLog(context, "newmail_login", "fail", "-1", "-1");
				//绑定或登录错误通知显示
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"-"+error.getErrCode());
				}
			}
		});
	}

	/**
	 * Googlee登录事件调用
	 */
	public void googleLoginEvent(final Context context){
		MBILogManager.printPageButLog(context, "newmail_login", "google_login", "-1","-1");
		ISDKThird.GoogleLogin(context, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String sucStr) {
				MBILogManager.printPageButLog(context, "newmail_login", "success", "-1","-1");
				//按钮事件需要关闭
				callback.onSuccess(sucStr);
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealGoogleLogin();
				}
				try {
					JSONObject json = new JSONObject(sucStr);
				} catch (JSONException e) {
					LogUtil.e(e.getMessage());
				}
			}

			@Override
			public void onError(ISDKException error) {
				MBILogManager.printPageButLog(context, "newmail_login", "fail", "-1", "-1");
				//绑定或登录错误通知显示
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"-"+error.getErrCode());
				}
			}
		});
	}

	/**
	 * Twitter登录事件调用
	 */
	public void twitterLoginEvent(final Context context){
		System.out.println("点击Twitter登录 验证日志 newmail_login facebook_login");
		// Same flow as fbLoginEvent, differing only in the logged button name and the dialog
		// handler called on success.
		MBILogManager.printPageButLog(context, "newmail_login", "twitter_login", "-1","-1");
		ISDKThird.TwitterLogin(context, new ISDKCallback<String>() {

			@Override
			public void onSuccess(String sucStr) {
				MBILogManager.printPageButLog(context, "newmail_login", "success", "-1","-1");
				//按钮事件需要关闭
				callback.onSuccess(sucStr);
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealTwitterLogin();
				}
				try {
					JSONObject json = new JSONObject(sucStr);
				} catch (JSONException e) {
					LogUtil.e(e.getMessage());
				}
			}

			@Override
			public void onError(ISDKException error) {
				MBILogManager.printPageButLog(context, "newmail_login", "fail", "-1", "-1");
				//绑定或登录错误通知显示
				if(baseDialog instanceof EmailLoginDialog){
					((EmailLoginDialog) baseDialog).dealBindOrLoginNotice(false,error.getMessage()+"-"+error.getErrCode());
				}
			}
		});
	}
   
}
