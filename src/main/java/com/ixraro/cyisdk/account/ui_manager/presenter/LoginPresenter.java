/*
 * Runs the Facebook, Google and Twitter logins started from the login dialog. Each handler follows
 * the same steps. It logs the button press, then calls the matching ISDKThird login with a
 * callback. On error that callback shows "message-code" in the dialog. On success it first hands
 * the JSON string to the shared callback and then tells the dialog to finish the login. The dialog
 * steps run only when baseDialog is a LoginDialog. All three handlers report through the single
 * callback field set in the constructor.
 */
package com.ixraro.cyisdk.account.ui_manager.presenter;

import android.content.Context;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.LoginDialog;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {
    BaseDialog baseDialog;
    ISDK_AccountInfo isdk_accountInfo;
    /**
     * Public, so a caller can replace it after construction; every success path calls it, so it
     * must be non-null by then.
     */
    public ISDKCallback callback;

    public LoginPresenter(Context context, BaseDialog baseDialog, ISDKCallback<String> callback) {
        this.baseDialog = baseDialog;
        isdk_accountInfo = AccountManager.isdk_accountInfo;
        this.callback = callback;
    }


    /**
     * Facebook login; on success the dialog runs dealFBLogin after the callback has received the
     * result.
     */
    public void fbLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "start_account", "facebook_login", "-1", "-1");
        ISDKThird.FBLogin(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof LoginDialog) {
                    LoginDialog dialog = (LoginDialog) baseDialog;
                    // e.g. message "timeout" with code 500 is shown as "timeout-500".
                    dialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
                }
            }

            @Override
            public void onSuccess(String json) {
                // Forwarded before the dialog update and before the JSON check, so the callback
                // gets the raw string even if it does not parse.
                callback.onSuccess(json);
                if (baseDialog instanceof LoginDialog) {
                    LoginDialog dialog = (LoginDialog) baseDialog;
                    dialog.dealFBLogin();
                }

                // only checks that the result parses as JSON; a failure is just logged
                try {
                    new JSONObject(json);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        });
    }


    /**
     * Google login; the same shape as the Facebook path, except that success calls dealGoogleLogin
     * on the dialog.
     */
    public void googleLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "start_account", "google_login", "-1", "-1");
        ISDKThird.GoogleLogin(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof LoginDialog) {
                    LoginDialog dialog = (LoginDialog) baseDialog;
                    dialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
                }
            }

            @Override
            public void onSuccess(String json) {
                callback.onSuccess(json);
                if (baseDialog instanceof LoginDialog) {
                    LoginDialog dialog = (LoginDialog) baseDialog;
                    dialog.dealGoogleLogin();
                }

                // only checks that the result parses as JSON; a failure is just logged
                try {
                    new JSONObject(json);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Twitter login; on success it calls the same dealFBLogin handler as the Facebook path.
     */
    public void twitterLoginEvent(final Context context) {
        MBILogManager.printPageButLog(context, "start_account", "twitter_login", "-1", "-1");
        ISDKThird.TwitterLogin(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException e) {
                if (baseDialog instanceof LoginDialog) {
                    LoginDialog dialog = (LoginDialog) baseDialog;
                    dialog.dealLoginNotice(context, false, e.getMessage() + "-" + e.getErrCode());
                }
            }

            @Override
            public void onSuccess(String json) {
                callback.onSuccess(json);
                if (baseDialog instanceof LoginDialog) {
                    LoginDialog dialog = (LoginDialog) baseDialog;
                    dialog.dealFBLogin();
                }

                // only checks that the result parses as JSON; a failure is just logged
                try {
                    new JSONObject(json);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        });
    }


}
