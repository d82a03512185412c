/*
 * Account front end of the SDK: one shared object that game code calls to log in, bind, switch,
 * unbind and share through Facebook, Google, Twitter, email, guest and takeover-code flows. Each
 * method forwards to a helper and turns its RequestListener reply (code plus message or result)
 * into an ISDKCallback onError or onSuccess. The third-party login, bind and switch flows have the
 * same shape: log out of the provider, log in through it, parse the JSON reply with Gson, and send
 * openid, loginname and a type code to the account server. The static isdk_accountInfo holds the
 * current cyid and cysid; the cached-login paths fill it from saved preferences, and the bind and
 * share code reads it. Dialog work is posted to the main looper, while Google achievement,
 * leaderboard and unbind calls each run on a new thread.
 */
package com.ixraro.cyisdk.account.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixraro.cyisdk.account.constant.AccountConstants;
import com.ixraro.cyisdk.account.constant.PlatformConstants;
import com.ixraro.cyisdk.account.entity.FacebookAccountEntity;
import com.ixraro.cyisdk.account.entity.FacebookInviteEntity;
import com.ixraro.cyisdk.account.entity.GooglePlusAccountEntity;
import com.ixraro.cyisdk.account.entity.TwitterAccountEntity;
import com.ixraro.cyisdk.account.helper.AccountHelper;
import com.ixraro.cyisdk.account.helper.FacebookHelper;
import com.ixraro.cyisdk.account.helper.GooglePlusHelper;
import com.ixraro.cyisdk.account.helper.GuestHelper;
import com.ixraro.cyisdk.account.helper.TakeOverCodeHelper;
import com.ixraro.cyisdk.account.helper.TwitterHelper;
import com.ixraro.cyisdk.account.ui_manager.model.ISDKThird;
import com.ixraro.cyisdk.account.ui_manager.model.ISDK_AccountInfo;
import com.ixraro.cyisdk.account.ui_manager.progress.LoadingDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.BaseDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailLoginDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.EmailSwitchHistoryDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.LoginDialog;
import com.ixraro.cyisdk.account.ui_manager.ui.XieyiDialog;
import com.ixraro.cyisdk.account.ui_manager.util.NewAccountCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.constant.CYISDKLoginType;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.plugin.CYISDKPluginsManager;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.CheckUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so Java supplies a public one. Instance fields such as the login
 * arrays and logoType belong to each object, while isdk_accountInfo is static and shared by every
 * object. getInstance returns the one object the SDK code uses.
 */
public class AccountManager {
    private static final String TAG = "Account";
    /**
     * Starts as an empty object rather than null, so getCyId calls in the bind and share code
     * still work before any login. Only setIsdk_accountInfo and cleanToken replace it.
     */
    public static ISDK_AccountInfo isdk_accountInfo = new ISDK_AccountInfo();
    //是否隐藏用户协议条款的View
    public boolean userAgreementTipHidden = false;
    //horizontalLogin登陆方式的数组
    public ArrayList<String> horLoginArray;
    /**
     * GameNuts until setLogoType stores another value.
     */
    public LogoType logoType = AccountManager.LogoType.GameNuts;
    //verticalLogin登陆方式的数组
    public ArrayList<String> verLoginArray;
    /**
     * volatile is needed for the double-checked locking in getInstance: without it, another thread
     * could see a non-null reference to an object that is not yet fully constructed.
     */
    private volatile static AccountManager instance;
    private LoginDialog loginDialog;

    /**
     * Bind flow: Facebook login with isBind true, then a server bind call that ties the returned
     * Facebook id to the cyid currently held in isdk_accountInfo. On either outcome the caller's
     * callback runs first and the loading dialog is dismissed after it.
     */
    private void bindWithFacebook(final Context context, final ISDKCallback<String> callback) {
        // The dialog is shown before any work starts. Each success and failure branch below
        // dismisses it, so any new exit path added here must also call LoadingDialog.dismiss.
        LoadingDialog.show(context, null);
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager bindWithFacebook");
        // isBind is true here, the same flag the third-party login and getInvitedFriends paths use
        // for Facebook.
        loginWithFacebook(context, true, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginResult) {
                Gson gson = new Gson();
                LogUtil.d("facebook login result: " + loginResult.toString());
                // The provider reply must be JSON that Gson can map to FacebookAccountEntity; only
                // its id and name are used below, as openid and loginname.
                FacebookAccountEntity entity = gson.fromJson(loginResult, new TypeToken<FacebookAccountEntity>() {
                }.getType());
                Bundle params = new Bundle();
                // Taken from the shared account info, not from preferences. If no cached login has
                // been set through setIsdk_accountInfo, this is whatever the empty
                // ISDK_AccountInfo returns.
                params.putString("cyid", isdk_accountInfo.getCyId());
                params.putString("openid", entity.getId());
                // Type "5" goes with Facebook in every bind, login and change request in this
                // class. Google uses "6" and Twitter uses "11".
                params.putString("type", "5");
                params.putString("loginname", entity.getName());
                // Server reply strings are passed to the caller as they are. A failure becomes an
                // ISDKException carrying the server's code and message.
                AccountHelper.getInstance().bind(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Same bind flow as bindWithFacebook, but it uses Google login and also sends a platform field
     * with the Google constant.
     */
    private void bindWithGooglePlus(final Context context, final ISDKCallback<String> callback) {
        LoadingDialog.show(context, null);
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager bindWithGooglePlus");
        loginWithGooglePlus(context, true, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginResult) {
                // Writes the raw Google login reply to the log before it is parsed.
                LogUtil.d("AccountManager bind:Start" + loginResult);
                GooglePlusAccountEntity entity =
                        new Gson().fromJson(loginResult, new TypeToken<GooglePlusAccountEntity>() {
                        }.getType());
                Bundle params = new Bundle();
                params.putString("cyid", isdk_accountInfo.getCyId());
                params.putString("openid", entity.getId());
                // Among the bind requests, only the Google one carries this platform parameter.
                // The Google login and switch requests handle it differently from each other:
                // login includes it and change does not.
                params.putString("platform", PlatformConstants.PLATFORM_GOOGLE_PLUS);
                params.putString("type", "6");
                params.putString("loginname", entity.getName());
                AccountHelper.getInstance().bind(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from creating two instances.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every cached-login path passes through here, so the plugins manager is told the new cyid
     * each time the shared info changes. A null info would throw here when getCyId is called.
     */
    public static void setIsdk_accountInfo(ISDK_AccountInfo info) {
        isdk_accountInfo = info;
        CYISDKPluginsManager.getInstance().updateUserId(isdk_accountInfo.getCyId());
    }

    /**
     * 显示账户用户协议view
     *
     * @param context       上下文。
     * @param userAgreeType 用户协议类型，包括隐私政策、服务条款。
     * @param isShowLogo    是否需要展示用户协议所属机构的logo&名字等信息。
     * @param language      展示的语言 如：CN、EN、TW等
     */
    public static void showUserAgreementView(final Context context, final CYISDKAccountUserAgreementType
            userAgreeType, final boolean isShowLogo, final String language) {
        // The dialog is created inside a Runnable posted to the main looper, so the method can be
        // called from any thread and returns at once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Terms of service maps to "tos" and anything else to "pp". A null type fails both
                // equality tests and also ends up on the privacy-policy dialog.
                if (userAgreeType == CYISDKAccountUserAgreementType.CYISDKAccountUserAgreementTypeTermsOfService) {
                    // The dialog object is not kept. Constructing it is the whole action taken
                    // here; the null last argument is passed straight to XieyiDialog.
                    new XieyiDialog(context, "tos", language, isShowLogo, null);
                } else if (userAgreeType == CYISDKAccountUserAgreementType.CYISDKAccountUserAgreementTypePrivacyPolicy) {
                    new XieyiDialog(context, "pp", language, isShowLogo, null);
                } else {
                    new XieyiDialog(context, "pp", language, isShowLogo, null);
                }
            }
        });

    }

    /**
     * 显示邮箱绑定对话框
     *
     * @param context  上下文
     * @param callback 返回绑定结果
     */
    public void EmailBind_Third(final Context context, final ISDKCallback<String> callback) {
        // Posted to the main looper like the other dialog methods; the caller's callback fires
        // later, from the dialog's own callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // EMAIL_BIND tells the shared EmailLoginDialog to run its bind mode instead of
                // plain login.
                EmailLoginDialog dialog = new EmailLoginDialog(context, null, BaseDialog.DialogTypeEnum.EMAIL_BIND,
                        new ISDKCallback<String>() {

                            @Override
                            public void onError(ISDKException exception) {
                                callback.onError(exception);
                            }

                            @Override
                            public void onSuccess(String result) {
                                try {
                                    LogUtil.d("EmailBind_Third:" + result);
                                    // only forward results that are valid JSON
                                    JSONObject jsonObject = new JSONObject(result);
                                    callback.onSuccess(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // On a parse failure the caller gets error code 99999 with the
                                    // JSON parser's message, never the raw text that failed to
                                    // parse.
                                    callback.onError(new ISDKException(99999, e.getMessage()));
                                }
                            }
                        });
            }
        });

    }

    /**
     * 第三方账户切换，显示登录对话框
     *
     * @param context  上下文
     * @param callback 返回登录结果
     */
    public void EmailSwitch_Third(final Context context, final ISDKCallback<String> callback) {
        // The caller's callback is given straight to LoginDialog, so whatever that dialog reports
        // is what the caller receives.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoginDialog dialog = new LoginDialog(context, null, callback);
            }
        });

    }

    /**
     * RCIPE 跨平台接管码登陆方式
     *
     * @param code     接管码
     * @param password 接管码的密碼
     * @param callback 返回對應的信息
     */
    public void LoginWithTakeOverCode(Context context, String code, String password, final ISDKCallback<String>
            callback) {
        // Code and password go to the helper unchanged. The listener's own code parameter shadows
        // the method's code argument inside onFailed and onSuccess.
        TakeOverCodeHelper.getInstance().LoginWithTakeOverCode(context, code, password, new RequestListener<String>
                () {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 自动登录
     *
     * @param callback 返回cyid与cysid
     */
    public void autoLogin(final Context context, final ISDKCallback<String> callback) {
        // Unlike guestLogin and login_Third, this method neither calls CheckUtil.checkInit nor
        // falls back to a network request or dialog; a missing saved login is reported as an
        // error.
        String cyid = SPUtils.getCYIDSP(context);
        String cysid = SPUtils.getCYSIDSP(context);
        /*Check if cyid & sid exists in sharedPreferences file.*/
        if (StringUtils.isEmpty(cyid) || StringUtils.isEmpty(cysid)) {
            ISDKException exception = new ISDKException(99999, context.getString(ResourcesUtil.getString
                    ("isdk_core_unknown_error")));
            // Error code 99999 with the localized isdk_core_unknown_error text is the only failure
            // this method produces.
            callback.onError(exception);
        } else {
            // This local variable shadows the static field of the same name. The shared info
            // changes only through the setIsdk_accountInfo call two steps below.
            ISDK_AccountInfo isdk_accountInfo = new ISDK_AccountInfo();
            isdk_accountInfo.setCyId(SPUtils.getCYIDSP(context));
            isdk_accountInfo.setCySid(SPUtils.getCYSIDSP(context));
            AccountManager.setIsdk_accountInfo(isdk_accountInfo);
            // Result shape example: saved cyid "1001" and cysid "s9" produce
            // {"cyid":"1001","cysid":"s9"}. guestLogin and login_Third build the same shape on
            // their cached paths.
            JSONObject json = new JSONObject();
            try {
                json.put("cyid", SPUtils.getCYIDSP(context));
                json.put("cysid", SPUtils.getCYSIDSP(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onSuccess(json.toString());
        }
    }

    /**
     * 邮箱绑定，目前只输出日志
     *
     * @param context  上下文。
     * @param callback 结果回调。
     */
    public void bindEmail(Context context, ISDKCallback<String> callback) {
        LogUtil.d(" AccountManager bindEmail ");
    }

    /**
     * 绑定账户，目前仅支持facebook,google,twitter,email<br>
     *
     * @param context      上下文。
     * @param mIsdkLoginType 绑定类型.支持类型：LOGIN_TYPE_FACEBOOK、LOGIN_TYPE_TWITTER、LOGIN_TYPE_GOOGLE、LOGIN_TYPE_EMAIL .
     * @param callback     结果回调。
     */
    public void bindThirdAccount(final Context context, CYISDKLoginType mIsdkLoginType, final ISDKCallback<String>
            callback) {
        // The switch reads the enum value, so a null mIsdkLoginType throws a NullPointerException
        // before any branch runs.
        switch (mIsdkLoginType) {
            case LOGIN_TYPE_FACEBOOK:
                // Logging out without clearing data means the bind always starts from a signed-out
                // Facebook session, even if one was already connected.
                logoutWithFacebook(context, false);
                bindWithFacebook(context, new ISDKCallback<String>() {
                    @Override
                    public void onError(ISDKException exception) {
                        // A failed bind is logged with status "0", and "-1" in each of the five
                        // slots that a success fills with oid, name, email, gender and age_range.
                        MBILogManager.printBindLog(context, "facebook", SPUtils.getCYIDSP(context), "0", "-1", "-1", "-1", "-1", "-1");
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            LogUtil.d("bind facebook result" + result);
                            // The server bind reply must hold oid and name keys. If parsing or a
                            // missing key throws, only the log call is skipped: the bind flag is
                            // still set and the caller still gets success.
                            JSONObject obj = new JSONObject(result);
                            LogUtil.d("bind facebook result" + obj.toString());
                            MBILogManager.printBindLog(context, "facebook", SPUtils.getCYIDSP(context), "1",
                                    obj.getString("oid"), obj.getString("name"),
                                    SPUtils.getSPInfoByName(context, "FBINFOSP", "email"),
                                    SPUtils.getSPInfoByName(context, "FBINFOSP", "gender"),
                                    SPUtils.getSPInfoByName(context, "FBINFOSP", "age_range"));
                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                        }
                        // Set after the try block, so any successful server bind marks the account
                        // as bound, whether or not the analytics log succeeded.
                        SPUtils.setIsBindSP(context, true);
                        callback.onSuccess(result);
                    }
                });
                break;
            case LOGIN_TYPE_GOOGLE:
                // The Google branch follows the same pattern: sign out without clearing data,
                // bind, log the outcome under "googleplus", then set the bind flag on success.
                logoutWithGooglePlus(context, false);
                bindWithGooglePlus(context, new ISDKCallback<String>() {
                    @Override
                    public void onError(ISDKException exception) {
                        MBILogManager.printBindLog(context, "googleplus", SPUtils.getCYIDSP(context), "0", "-1", "-1", "-1", "-1", "-1");
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            MBILogManager.printBindLog(context, "googleplus", SPUtils.getCYIDSP(context), "1",
                                    obj.getString("oid"), obj.getString("name"), "-1", "-1", "-1");
                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                        }
                        SPUtils.setIsBindSP(context, true);
                        callback.onSuccess(result);
                    }
                });
                break;
            case LOGIN_TYPE_TWITTER:
                // The Twitter branch does the same steps, logged under "twitter".
                logoutWithTwitter(context, false);
                bindWithTwitter(context, new ISDKCallback<String>() {
                    @Override
                    public void onError(ISDKException exception) {
                        MBILogManager.printBindLog(context, "twitter", SPUtils.getCYIDSP(context), "0", "-1", "-1", "-1", "-1", "-1");
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            LogUtil.d("bind twitter result" + obj.toString());
                            MBILogManager.printBindLog(context, "twitter", SPUtils.getCYIDSP(context), "1",
                                    obj.getString("oid"), obj.getString("name"), "-1", "-1", "-1");
                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                        }
                        SPUtils.setIsBindSP(context, true);
                        callback.onSuccess(result);
                    }
                });
                break;
            // Email binding goes through the EmailBind_Third dialog with the caller's callback. No
            // bind log is written and the bind flag is not set here.
            case LOGIN_TYPE_EMAIL:
                EmailBind_Third(context, callback);
                break;
            default:
                // Any other login type is only logged. The callback is not called, so the caller
                // gets no result for it.
                LogUtil.e("please check your loginType params");
                break;
        }
    }

    /**
     * Twitter bind, the same shape as the Facebook and Google binds. Twitter login takes no isBind
     * flag, and the entity supplies getUser_id and getUser_name for openid and loginname.
     */
    public void bindWithTwitter(final Context context, final ISDKCallback<String> callback) {
        // The loading dialog shown here is dismissed in each of the three terminal branches below,
        // after the caller's callback.
        LoadingDialog.show(context, null);
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager bindWithTwitter");
        loginWithTwitter(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginResult) {
                LogUtil.d("twitter login result: " + loginResult.toString());
                Gson gson = new Gson();
                LogUtil.d("twitter login result: " + loginResult.toString());
                TwitterAccountEntity entity = gson.fromJson(loginResult, new TypeToken<TwitterAccountEntity>() {
                }.getType());
                Bundle params = new Bundle();
                params.putString("cyid", isdk_accountInfo.getCyId());
                params.putString("openid", entity.getUser_id());
                // Type "11" pairs with Twitter in the bind, login and change requests.
                params.putString("type", "11");
                params.putString("loginname", entity.getUser_name());
                AccountHelper.getInstance().bind(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 清除SDK所保存的信息
     *
     * @param context 上下文
     */
    public void cleanToken(Context context) {
        // Empty strings are enough to end the saved login. autoLogin, guestLogin and login_Third
        // all treat an empty cyid or cysid as no saved login.
        SPUtils.setCYIDSP(context, "");
        SPUtils.setCYSIDSP(context, "");
        // A fresh empty object replaces the shared info. It is assigned directly, so
        // setIsdk_accountInfo is bypassed and the plugins manager is not sent a user id here.
        isdk_accountInfo = null;
        isdk_accountInfo = new ISDK_AccountInfo();
    }

    /**
     * 登入指定的方式
     *
     * @param context   上下文
     * @param loginType 指定的登陆方式
     */
    public void customLoginWithType(final Context context, CYISDKLoginType loginType, final ISDKCallback<String>
            callback) {
        // Picks a login path by type through ISDKThird. A null loginType throws in the switch, as
        // in bindThirdAccount.
        switch (loginType) {

            // For the email type nothing runs and the callback is never called.
            case LOGIN_TYPE_EMAIL: {
                //登陆类型为LOGIN_TYPE_EMAIL时不做处理
            }
            break;

            case LOGIN_TYPE_FACEBOOK: {
                ISDKThird.FBLogin(context, callback);
            }
            break;

            case LOGIN_TYPE_GOOGLE: {
                ISDKThird.GoogleLogin(context, callback);
            }
            break;

            case LOGIN_TYPE_TWITTER: {
                ISDKThird.TwitterLogin(context, callback);
            }
            break;
            // Every type without its own case, including any enum values added later, falls
            // through to guest login.
            default:
                ISDKThird.GuestLogin(context, callback);
                break;
        }
    }

    /**
     * 通过邮箱绑定账户<br>
     *
     * @param context  上下文。
     * @param params   绑定参数
     * @param callback 结果回调。
     */
    public void emailBind(Context context, JSONObject params, final ISDKCallback<String> callback) {
        LogUtil.d("AccountManager emailBind");
        // A raw RequestListener is used, so the result comes back as an Object and is handed on
        // through toString. The email methods below all follow this pattern.
        AccountHelper.getInstance().emailBind(context, params, new RequestListener() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });
    }

    /**
     * RCIPE 发送验证码方式<br>
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callback 回调函数
     */
    public void emailCodeSend(Context context, JSONObject params, final NewAccountCallback callback) {
        LogUtil.d("AccountManager emailCodeSend");
        // Unlike the other email calls, the result goes to a NewAccountCallback that also receives
        // the response code, so callers can tell success codes apart.
        AccountHelper.getInstance().emailCodeSend(context, params, new RequestListener() {

            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(code, result.toString());
            }
        });
    }

    /**
     * 通过邮箱方式登录<br>
     *
     * @param context    上下文。
     * @param isRegister 是否注册
     * @param params     账户信息
     * @param callback   结果回调。
     */
    public void emailLogin(Context context, boolean isRegister, JSONObject params, final ISDKCallback<String>
            callback) {
        LogUtil.d("AccountManager emailLogin");
        // isRegister is passed to the helper unchanged; this layer does not choose between
        // register and login.
        AccountHelper.getInstance().emailLogin(context, isRegister, params, new RequestListener() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });
    }

    /**
     * 通过邮箱注册账户并绑定<br>
     *
     * @param context  上下文。
     * @param isBind   是否绑定
     * @param jsonObj  账户信息
     * @param callback 结果回调。
     */
    public void emailRegAndBind(Context context, boolean isBind, JSONObject jsonObj, final ISDKCallback<String>
            callback) {
        LogUtil.d("AccountManager emailRegAndBind");
        // isBind is passed through unchanged, as isRegister is in emailLogin.
        AccountHelper.getInstance().emailRegAndBind(context, isBind, jsonObj, new RequestListener() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });
    }

    /**
     * 通过邮箱切换平台方式<br>
     *
     * @param context    上下文
     * @param jsonObject 账户信息
     * @param callback   结果回调。
     */
    public void emailSwitch(final Context context, JSONObject jsonObject, final ISDKCallback<String> callback) {
        LogUtil.d("AccountManager emailSwitch");
        // The server switch reply is returned as text; switching needs no provider login step.
        AccountHelper.getInstance().emailSwitch(context, jsonObject, new RequestListener() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });
    }

    /**
     * RISIM 通过邮箱切换平台方式<br>
     *
     * @param context  上下文
     * @param email    邮箱
     * @param callback 返回 回调函数
     */
    public void emailSwitchWithOutLogin(Context context, String email, final ISDKCallback<String> callback) {
        LogUtil.d("AccountManager emailSwitchWithOutLogin");
        // Only the email string is sent. The reply is returned through toString like the other
        // email calls.
        AccountHelper.getInstance().emailSwitchWithOutLogin(context, email, new RequestListener() {

            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });

    }

    /**
     * facebook打点<br>
     *
     * @param context 上下文。
     * @param event   参照com.facebook.appevents.AppEventsConstants
     */
    public void facebookEvent(Context context, String event) {
        // The four facebookEvent overloads call static FacebookHelper methods directly, without
        // getInstance. They differ only in whether a valueToSum, a params Bundle, or both are sent
        // along with the event.
        FacebookHelper.FacebookEvent(context, event);
    }

    /**
     * facebook打点，带数值。<br>
     *
     * @param context    上下文。
     * @param event      参照com.facebook.appevents.AppEventsConstants
     * @param valueToSum 求和的数值
     */
    public void facebookEvent(Context context, String event, double valueToSum) {
        FacebookHelper.FacebookEvent(context, event, valueToSum);
    }

    /**
     * facebook打点，带数值和参数。<br>
     *
     * @param context    上下文。
     * @param event      参照com.facebook.appevents.AppEventsConstants
     * @param valueToSum 求和的数值
     * @param params     key-value，参照AppEventParamName。
     */
    public void facebookEvent(Context context, String event, double valueToSum, Bundle params) {
        FacebookHelper.FacebookEvent(context, event, valueToSum, params);
    }

    /**
     * facebook打点，带参数。<br>
     *
     * @param context 上下文。
     * @param event   参照com.facebook.appevents.AppEventsConstants
     * @param params  key-value，参照AppEventParamName。
     */
    public void facebookEvent(Context context, String event, Bundle params) {
        FacebookHelper.FacebookEvent(context, event, params);
    }

    /**
     * 查询绑定信息<br>
     *
     * @param context  上下文
     * @param callback 结果回调。
     */
    public void getBindInfo(final Context context, final ISDKCallback<String> callback) {
        LogUtil.d("AccountManager getBindInfo");
        // The bind-info reply is returned as text through toString; its format is set by
        // AccountHelper.
        AccountHelper.getInstance().getBindInfo(context, new RequestListener() {

            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }

        });
    }

    /**
     * 通过guestLogin获取对应sid返回。<br>
     *
     * @param context  上下文。
     * @param callback 结果回调。
     */
    public void getCYSID(Context context, final ISDKCallback<String> callback) {
        LogUtil.d(" AccountManager getCYSID ");

        // Simply wraps guestLogin, so the caller gets either the cached cyid/cysid JSON or the
        // guest server reply, with the loading-dialog behaviour that guestLogin has.
        guestLogin(context, new ISDKCallback<String>() {
            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.d(" AccountManager getCYSID success.");
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 游客快捷登录：已保存cyid与cysid时直接返回，否则向服务器获取<br>
     *
     * @param context  上下文。
     * @param callback 结果回调。
     */
    public void guestLogin(final Context context, final ISDKCallback<String> callback) {
        // checkInit runs before the preferences are read, on both paths.
        CheckUtil.checkInit(context);
        String cyid = SPUtils.getCYIDSP(context);
        String cysid = SPUtils.getCYSIDSP(context);
        /*Check if cyid & sid exists in sharedPreferences file.*/
        if (StringUtils.isEmpty(cyid) || StringUtils.isEmpty(cysid)) {
            LogUtil.d("AccountManager guestLogin:Start");
            // Shown only on the network path and dismissed in both listener branches, after the
            // caller's callback.
            LoadingDialog.show(context, null);
            //request a guest device id
            GuestHelper.getInstance().guestLogin(context, AppInfoUtil.getChannelID(), new RequestListener<String>() {
                @Override
                public void onFailed(int code, String message) {
                    ISDKException exception = new ISDKException(code, message);
                    callback.onError(exception);
                    LoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int code, String result) {
                    // The server reply goes to the caller as it is. This branch does not set
                    // isdk_accountInfo itself, unlike the cached branch.
                    LogUtil.d("DeviceID:" + result);
                    callback.onSuccess(result);
                    LoadingDialog.dismiss();
                }
            });
            LogUtil.d("AccountManager guestLogin:End");
        } else {
            // Cached branch: the same steps as autoLogin. It refreshes the shared info from
            // preferences, which also notifies the plugins manager, and returns
            // {"cyid":...,"cysid":...}.
            ISDK_AccountInfo isdk_accountInfo = new ISDK_AccountInfo();
            isdk_accountInfo.setCyId(SPUtils.getCYIDSP(context));
            isdk_accountInfo.setCySid(SPUtils.getCYSIDSP(context));
            AccountManager.setIsdk_accountInfo(isdk_accountInfo);
            JSONObject json = new JSONObject();
            try {
                json.put("cyid", SPUtils.getCYIDSP(context));
                json.put("cysid", SPUtils.getCYSIDSP(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onSuccess(json.toString());
        }
    }

    /**
     * 获取facebook好友列表。<br>
     *
     * @param context  上下文。
     * @param callback 返回json。
     */
    public void getFacebookFriends(Context context, final ISDKCallback<String> callback) {
        // No login is attempted here. getInvitedFriends and getFriendsWithFacebookLogin make sure
        // a session exists before using this call.
        FacebookHelper.getInstance().getFriends(context, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取facebook登录之后的用户令牌。<br>
     *
     * @param context  上下文。
     * @param callback 返回用户令牌。
     */
    public void getFacebookToken(final Context context, final ISDKCallback<String> callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager getFacebookToken");
        // Unlike getFacebookFriends, this calls checkInit first and logs each outcome.
        FacebookHelper.getInstance().getFacebookToken(context, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                LogUtil.d("AccountManager getFacebookToken:failed");
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtil.d("AccountManager getFacebookToken:success");
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 通过Facebook登录方式获取对应的好友信息
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public void getFriendsWithFacebookLogin(final Context context, final ISDKCallback<String> callback) {
        // Logs out without clearing data, logs in with isBind true, and only then asks for
        // friends. Login failure and friend-list failure both reach the caller's onError.
        FacebookHelper.getInstance().logout(context, false);
        FacebookHelper.getInstance().login(context, true, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            // The login reply itself is discarded; only the friend list from the nested call
            // reaches the caller.
            @Override
            public void onSuccess(int code, String result) {
                //login success, get friends
                FacebookHelper.getInstance().getFriends(context, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Lazy cache: the field is refilled only while it is null or empty, first from saved
     * preferences and, if those are null or empty too, from AppInfoUtil's horizontal types.
     * Example: field null, two saved types gives those two, and later calls return that same list
     * without reading preferences again. If both sources are empty, the field stays empty and the
     * lookup repeats on every call.
     */
    public ArrayList<String> getHorLoginArray(Context activity) {
        if (horLoginArray == null || horLoginArray.size() < 1) {
            ArrayList<String> savedTypes = SPUtils.getHorLoginTypesArray(activity);
            horLoginArray = savedTypes == null || savedTypes.size() <= 0 ? AppInfoUtil
                    .getHorizontalLoginTypes() : savedTypes;
        }
        return horLoginArray;
    }

    /**
     * 获取跨应用邀请数据
     *
     * @param context  上下文。
     * @param callback 返回数据。
     */
    public void getInvitedData(Context context, final ISDKCallback<String> callback) {
        // The caller's ISDKCallback is given to FacebookHelper directly, with no RequestListener
        // conversion in between.
        FacebookHelper.getInstance().getInvitedData(context, callback);
    }

    /**
     * 通过Facebook的接口获取对应的好友信息
     *
     * @param context  上下文
     * @param params   bundle类型的参数，需包含open_oid
     * @param callback 回调函数
     */
    public void getInvitedFriends(final Context context, Bundle params, final ISDKCallback callback) {
        // open_oid only gates the call; its value is not sent anywhere. A null or empty open_oid
        // returns without calling the callback.
        String openid = params.getString("open_oid");
        if (!StringUtils.isEmpty(openid)) {

            // An existing Facebook session is reused; otherwise a login with isBind true comes
            // first and its reply is discarded once the friend list is fetched.
            if (FacebookHelper.getInstance().isConnected()) {
                getFacebookFriends(context, new ISDKCallback<String>() {
                    @Override
                    public void onError(ISDKException exception) {
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }
                });
            } else {

                loginWithFacebook(context, true, new ISDKCallback<String>() {
                    @Override
                    public void onSuccess(String loginResult) {
                        getFacebookFriends(context, new ISDKCallback<String>() {
                            @Override
                            public void onError(ISDKException exception) {
                                callback.onError(exception);
                            }

                            @Override
                            public void onSuccess(String result) {
                                callback.onSuccess(result);
                            }
                        });
                    }

                    @Override
                    public void onError(ISDKException exception) {
                        callback.onError(exception);
                    }
                });

            }
        }
    }

    /**
     * 请求登录方式，结果不回调。
     *
     * @param context  上下文。
     * @param callback 未使用。
     */
    public void getLoginType(final Context context, final ISDKCallback<String> callback) {
        // Both listener methods are empty, so the caller's callback is never called from here.
        AccountHelper.getInstance().getLoginType(context, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onSuccess(int code, String result) {

            }
        });
    }

    /**
     * 通过AccountHelper获取openid<br>
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public void getOpenId(final Context context, String argus, String argusL, String argusC, final ISDKCallback<String>
            callback) {
        // The three extra arguments and the caller's callback go to AccountHelper unchanged, with
        // no error conversion at this layer.
        AccountHelper.getInstance().getOpenId(context, argus, argusL, argusC, callback);

    }

    /**
     * RCIPE 获取对应接管码信息<br>
     *
     * @param context  上下文
     * @param password 参数 接管码密碼
     * @param callback 回调函数
     */
    public void getTakeOverCode(Context context, String password, final ISDKCallback<String> callback) {
        // The password goes to the helper unchanged; the takeover-code reply is returned as text.
        TakeOverCodeHelper.getInstance().getTakeOverCode(context, password, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    public ArrayList<String> getVerLoginArray(Context activity) {
        if (verLoginArray == null || verLoginArray.size() < 1) {
            ArrayList<String> savedTypes = SPUtils.getVerLoginTypesArray(activity);
            verLoginArray = savedTypes == null || savedTypes.size() <= 0 ? AppInfoUtil
                    .getVerticalLoginTypes() : savedTypes;
        }
        return verLoginArray;
    }

    /**
     * CYC 获得用户协议信息<br>
     *
     * @param context  上下文
     * @param type     用户协议类型
     * @param language 返回语言
     * @param callback 回调函数
     */
    public void getXieyi(Context context, String type, String language, final ISDKCallback<String> callback) {
        LogUtil.d("AccountManager getXieyi");
        // The type and language strings go to the server unchanged. showUserAgreementView uses
        // "tos" and "pp" for the same two agreements.
        AccountHelper.getInstance().getXieyi(context, type, language, new RequestListener() {

            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });

    }

    /**
     * 处理Activity的结果。<br>
     *
     * @param context     上下文。
     * @param requestCode Activity _ onActivityResult _返回的 _requestCode。
     * @param resultCode  Activity _ onActivityResult _返回的 _resultCode。
     * @param data        Activity _ onActivityResult _返回的 _data。
     */
    public void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to all three helpers, in the order Facebook, Google,
        // Twitter. No requestCode filtering happens at this level.
        CheckUtil.checkInit(context);
        FacebookHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        GooglePlusHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        TwitterHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 在activity中加入对应的onDestroy时调用。<br>
     *
     * @param context 上下文。
     */
    public void handleFacebookOnDestroy(Context context) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager handleFacebookOnDestory");
        // Only the Facebook helper gets an onDestroy call; Google and Twitter have no lifecycle
        // hook here.
        FacebookHelper.getInstance().onDestroy();
    }

    /**
     * 在activity中加入对应的onPause时调用。<br>
     *
     * @param context 上下文。
     */
    public void handleFacebookOnPause(Context context) {
        CheckUtil.checkInit(context);
        // Pause only checks init and logs; no helper is called.
        LogUtil.d("AccountManager handleFacebookOnPause");
    }

    /**
     * 在activity中加入对应的onResume时调用。<br>
     *
     * @param context 上下文。
     */
    public void handleFacebookOnResume(Context context) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager handleFacebookOnResume");
        // Resume is passed to the Facebook helper with the context.
        FacebookHelper.getInstance().onResume(context);
    }

    /**
     * 累加成就。<br>
     *
     * @param context 上下文。
     * @param id      成就ID。
     * @param steps   步长。
     */
    public void incrementAchievement(final Context context, final String id, final int steps) {
        // Each call starts its own thread and returns at once. Two calls made back to back have no
        // fixed order, and checkInit runs on the new thread, not the caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("AccountManager incrementAchievement");
                GooglePlusHelper.getInstance().incrementAchievement(context, id, steps);
            }
        }).start();
    }

    /**
     * 初始化Facebook、谷歌、Twitter接口。<br>
     *
     * @param context 上下文。
     */
    public void initAccountMember(Context context) {
        // Sets up the three provider helpers in order. The login, bind, switch, share and
        // achievement methods all work through these helpers.
        CheckUtil.checkInit(context);
        FacebookHelper.getInstance().init(context);
        GooglePlusHelper.getInstance().init(context);
        TwitterHelper.getInstance().init(context);
    }

    /**
     * 用Facebook游戏邀请功能邀请用户。
     *
     * @param context  上下文。
     * @param content  邀请内容
     * @param callback 游戏邀请结果。
     */
    public void inviteGameWithFacebook(Context context, Bundle content, final ISDKCallback<FacebookInviteEntity>
            callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager inviteGameWithFacebook");
        // Unlike the string-based calls, the invite result stays a typed FacebookInviteEntity all
        // the way to the caller.
        FacebookHelper.getInstance().inviteGame(context, content, new RequestListener<FacebookInviteEntity>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, FacebookInviteEntity result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 用Facebook Invite功能通知该用户。
     *
     * @param context  上下文。
     * @param content  邀请内容
     * @param callback 邀请结果。
     */
    public void inviteWithFacebook(Context context, Bundle content, final ISDKCallback<FacebookInviteEntity> callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager inviteWithFacebook");
        // Same as inviteGameWithFacebook, but it calls the helper's invite instead of inviteGame.
        FacebookHelper.getInstance().invite(context, content, new RequestListener<FacebookInviteEntity>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, FacebookInviteEntity result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 判断是否已经登录过Facebook并且未退出。<br>
     *
     * @return true-已连接；false-未连接。
     */
    public boolean isFacebookConnected() {
        // Facebook connection state comes straight from the helper; getInvitedFriends uses it to
        // decide whether a login is needed.
        return FacebookHelper.getInstance().isConnected();
    }

    /**
     * 判断是否已经登录过谷歌并且未退出。<br>
     *
     * @return true-已连接；false-未连接。
     */
    public boolean isGooglePlusConnected() {
        // Google's check is the helper's isSignIn.
        return GooglePlusHelper.getInstance().isSignIn();
    }

    /**
     * 使用Facebook登录。<br>
     *
     * @param context  上下文。
     * @param callback 返回登录信息。
     */
    public void loginWithFacebook(Context context, boolean isBind, final ISDKCallback<String> callback) {
        // Provider login only, with no server call. The raw reply is what the bind, login and
        // switch flows parse as FacebookAccountEntity.
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager loginWithFacebook");
        FacebookHelper.getInstance().login(context, isBind, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 第三方账户使用Facebook登录。
     *
     * @param context  上下文。
     * @param callback 返回登录信息。
     */
    public void loginWithFacebookThird(final Context context, final ISDKCallback<String> callback) {
        // Game login through Facebook: log out, log in, then AccountHelper.login with openid, type
        // and loginname. Unlike the bind, it sends no cyid, because no existing account is needed.
        LoadingDialog.show(context, null);
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager loginWithFacebookThird");
        logoutWithFacebook(context, false);
        loginWithFacebook(context, true, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginResult) {
                Gson gson = new Gson();
                LogUtil.d("facebook login result: " + loginResult.toString());
                FacebookAccountEntity entity = gson.fromJson(loginResult, new TypeToken<FacebookAccountEntity>() {
                }.getType());
                Bundle params = new Bundle();
                params.putString("openid", entity.getId());
                params.putString("type", "5");
                params.putString("loginname", entity.getName());
                AccountHelper.getInstance().login(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 使用谷歌登录。
     *
     * @param context  上下文。
     * @param callback 返回登录信息。
     * @param isBind   是否绑定操作
     */
    public void loginWithGooglePlus(Context context, boolean isBind, final ISDKCallback<String> callback) {
        // isBind is passed to the Google helper unchanged. The bind and third-party login flows
        // pass true; the switch flow passes false.
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager loginWithGooglePlus");
        GooglePlusHelper.getInstance().login(context, isBind, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 第三方账户使用谷歌登录。
     *
     * @param context  上下文。
     * @param callback 返回登录信息。
     */
    public void loginWithGooglePlusThird(final Context context, final ISDKCallback<String> callback) {
        // Google counterpart of loginWithFacebookThird, with the platform field added to the
        // server login request.
        LoadingDialog.show(context, null);
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager loginWithGooglePlusThird");
        logoutWithGooglePlus(context, false);
        loginWithGooglePlus(context, true, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginResult) {
                LogUtil.d("AccountManager google login:Start" + loginResult);
                GooglePlusAccountEntity entity = new Gson().fromJson(loginResult, new TypeToken<GooglePlusAccountEntity>() {
                }.getType());
                Bundle params = new Bundle();
                params.putString("openid", entity.getId());
                params.putString("platform", PlatformConstants.PLATFORM_GOOGLE_PLUS);
                params.putString("type", "6");
                params.putString("loginname", entity.getName());
                AccountHelper.getInstance().login(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 使用Twitter登录。<br>
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public void loginWithTwitter(Context context, final ISDKCallback<String> callback) {
        // Twitter login takes no isBind flag; failures are wrapped in an ISDKException the same
        // way as the other providers.
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager loginWithTwitter");
        TwitterHelper.getInstance().login(context, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                callback.onError(new ISDKException(code, message));
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 第三方账户使用Twitter登录。<br>
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public void loginWithTwitterThird(final Context context, final ISDKCallback<String> callback) {
        // Twitter counterpart of loginWithFacebookThird, using user_id and user_name from
        // TwitterAccountEntity.
        LoadingDialog.show(context, null);
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager loginWithTwitterThird");
        logoutWithTwitter(context, false);
        loginWithTwitter(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String loginResult) {
                Gson gson = new Gson();
                LogUtil.d("twitter login result: " + loginResult.toString());
                TwitterAccountEntity entity = gson.fromJson(loginResult, new TypeToken<TwitterAccountEntity>() {
                }.getType());
                Bundle params = new Bundle();
                params.putString("openid", entity.getUser_id());
                params.putString("type", "11");
                params.putString("loginname", entity.getUser_name());
                AccountHelper.getInstance().login(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                        LoadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * CYC登陆接口，返回值cyid与cysid<br>
     *
     * @param context  上下文
     * @param callback 游戏登录后的回调接口
     */
    public void login_Third(final Context context, final ISDKCallback<String> callback) {
        // With a saved cyid and cysid, the caller gets them at once as JSON. Otherwise the login
        // dialog is opened on the main thread, and it receives the caller's callback and reports
        // the result itself.
        CheckUtil.checkInit(context);
        String cyid = SPUtils.getCYIDSP(context);
        String cysid = SPUtils.getCYSIDSP(context);
        /*Check if cyid & sid exists in sharedPreferences file.*/
        if (StringUtils.isEmpty(cyid) || StringUtils.isEmpty(cysid)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new LoginDialog(context, null, callback);
                }
            });
        } else {
            ISDK_AccountInfo isdk_accountInfo = new ISDK_AccountInfo();
            isdk_accountInfo.setCyId(SPUtils.getCYIDSP(context));
            isdk_accountInfo.setCySid(SPUtils.getCYSIDSP(context));
            AccountManager.setIsdk_accountInfo(isdk_accountInfo);
            JSONObject json = new JSONObject();
            try {
                json.put("cyid", SPUtils.getCYIDSP(context));
                json.put("cysid", SPUtils.getCYSIDSP(context));
            } catch (JSONException e) {
                e.printStackTrace();
                // This is the only place TAG is used; the platform Log is called in addition to
                // the stack trace.
                Log.e(TAG, e.toString());
            }
            callback.onSuccess(json.toString());
        }
    }

    /**
     * 退出登录<br>
     *
     * @param context   上下文。
     * @param clearData 是否删除数据。
     */
    public void logoutWithFacebook(Context context, boolean clearData) {
        // clearData is passed to the helper unchanged. Every internal caller in this class passes
        // false.
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager logoutWithFacebook:Start");
        FacebookHelper.getInstance().logout(context, clearData);
        LogUtil.d("AccountManager logoutWithFacebook:End");
    }

    /**
     * 谷歌退出登录<br>
     *
     * @param context   上下文。
     * @param clearData 是否删除数据。
     */
    public void logoutWithGooglePlus(Context context, boolean clearData) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager logoutWithGooglePlus");
        // Same pass-through for Google. switchAccountWithGooglePlus is the one third-party flow
        // that does not call this first.
        GooglePlusHelper.getInstance().logout(context, clearData);
    }

    /**
     * Twitter退出登录<br>
     *
     * @param context   上下文。
     * @param clearData 是否删除数据。
     */
    public void logoutWithTwitter(Context context, boolean clearData) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager logoutWithTwitter:Start");
        // Same pass-through for Twitter.
        TwitterHelper.getInstance().logout(context, clearData);
        LogUtil.d("AccountManager logoutWithTwitter:End");
    }

    /**
     * 注册账户。<br>
     *
     * @param context  上下文。
     * @param callback 返回账户信息。
     */
    public void regist(Context context, final ISDKCallback<String> callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager regist");
        // Registration takes no parameters here; the helper builds the request from the context.
        AccountHelper.getInstance().regist(context, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * RCIPE 搜尋接管码<br>
     *
     * @param context  上下文
     * @param callback 回调函数
     */
    public void searchTakeOverCode(Context context, final ISDKCallback<String> callback) {
        // Search takes only the context; the reply string is returned as it is.
        TakeOverCodeHelper.getInstance().searchTakeOverCode(context, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    public void setLogoType(LogoType logoType) {
        // Replaces the default GameNuts logo type on this object.
        this.logoType = logoType;
    }

    public void setPassWordEmail(Context context, JSONObject jsonObj, final ISDKCallback<String> callback) {
        LogUtil.d("AccountManager setPassWordEmail");
        // The JSON object goes to the helper unchanged; the reply is returned through toString
        // like the other email calls.
        AccountHelper.getInstance().setPassWordEmail(context, jsonObj, new RequestListener() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, Object result) {
                callback.onSuccess(result.toString());
            }
        });
    }

    /**
     * Facebook分享接口。<br>
     *
     * @param context     上下文。
     * @param bundle      分享的内容
     * @param inputStream 分享的图片数据
     * @param callback    返回是否分享成功。
     */
    public void shareWithFacebook(Context context, Bundle bundle, InputStream inputStream, final ISDKCallback<String>
            callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager shareWithFacebook");
        // The Bundle and image stream are passed to the helper unchanged. This layer neither reads
        // nor closes the stream.
        FacebookHelper.getInstance().share(context, bundle, inputStream, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 显示成就。<br>
     *
     * @param context 上下文。
     */
    public void showAchievements(final Context context) {
        // Runs on a new thread per call, like the other Google game services methods.
        new Thread(new Runnable() {

            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("AccountManager showAchievements");
                GooglePlusHelper.getInstance().showAchievements(context);
            }
        }).start();
    }

    /**
     * 显示排行榜。<br>
     *
     * @param context 上下文。
     */
    public void showLeaderboard(final Context context) {
        // Same one-thread-per-call pattern.
        new Thread(new Runnable() {

            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("AccountManager showLeaderboard");
                GooglePlusHelper.getInstance().showLeaderboard(context);
            }
        }).start();
    }

    /**
     * 提交积分到排行榜。<br>
     *
     * @param context 上下文。
     * @param id      积分ID。
     * @param score   积分。
     */
    public void submitScore(final Context context, final String id, final Long score) {
        // score is a boxed Long and is passed on to the helper unchanged.
        new Thread(new Runnable() {

            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("AccountManager submitScore");
                GooglePlusHelper.getInstance().submitScore(context, id, score);
            }
        }).start();
    }

    /**
     * 显示邮箱切换历史对话框
     *
     * @param callback 结果回调
     */
    public void switchAccountWithEmail(final Context context, final ISDKCallback<String> callback) {

        LogUtil.d(" AccountManager switchAccountWithEmail ");
        // The history dialog is created on the main thread and receives the caller's callback
        // directly.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                EmailSwitchHistoryDialog dialog = new EmailSwitchHistoryDialog(context, null, callback);
            }
        });

    }

    /**
     * 第三方账户使用Facebook切换帐号。<br>
     *
     * @param context  上下文。
     * @param callback 结果回调。
     */
    public void switchAccountWithFacebook(final Context context, final ISDKCallback<String> callback) {
        // Switch flow: log out, log in with isBind true, then AccountHelper.change with type,
        // loginname and openid. It shows no loading dialog and sends no cyid.
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager switchAccountWithFacebook");
        logoutWithFacebook(context, false);
        loginWithFacebook(context, true, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FacebookAccountEntity entity = gson.fromJson(result, new TypeToken<FacebookAccountEntity>() {
                }.getType());
                Bundle params = new Bundle();
                params.putString("type", "5");
                params.putString("loginname", entity.getName());
                params.putString("openid", entity.getId());
                AccountHelper.getInstance().change(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * 第三方账户使用谷歌切换帐号。<br>
     *
     * @param context  上下文。
     * @param callback 结果回调。
     */
    public void switchAccountWithGooglePlus(final Context context, final ISDKCallback<String> callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager switchAccountWithGooglePlus");
        // This switch does not log out of Google first, and it passes isBind false to the Google
        // login, unlike the Facebook and Twitter switches.
        loginWithGooglePlus(context, false, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GooglePlusAccountEntity entity =
                        new Gson().fromJson(result, new TypeToken<GooglePlusAccountEntity>() {
                        }.getType());
                Bundle params = new Bundle();
                params.putString("type", "6");
                params.putString("loginname", entity.getName());
                params.putString("openid", entity.getId());
                AccountHelper.getInstance().change(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
            }
        });
        LogUtil.d("AccountManager switchAccount:End");
    }

    /**
     * 第三方账户使用Twitter切换帐号。<br>
     *
     * @param context  上下文。
     * @param callback 结果回调。
     */
    public void switchAccountWithTwitter(final Context context, final ISDKCallback<String> callback) {
        // Twitter switch: log out, log in, then the server change request with type "11".
        CheckUtil.checkInit(context);
        LogUtil.d("AccountManager switchAccountWithFacebook");
        logoutWithTwitter(context, false);
        loginWithTwitter(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TwitterAccountEntity entity =
                        new Gson().fromJson(result, new TypeToken<TwitterAccountEntity>() {
                        }.getType());
                Bundle params = new Bundle();
                params.putString("type", "11");
                params.putString("loginname", entity.getUser_name());
                params.putString("openid", entity.getUser_id());
                AccountHelper.getInstance().change(context, params, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(ISDKException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Twitter分享
     *
     * @param context  上下文
     * @param message  分享文字
     * @param link     分享链接
     * @param imageUri 分享图片
     * @param callback 结果回调，可为空
     */
    public void twitterShare(Context context, String message, String link, Uri imageUri, ISDKCallback<String> callback) {
        // The share is logged with the message and the current shared cyid before the share itself
        // starts, so this log entry is written even if the share fails.
        MBILogManager.printShareLog(context, message, "twitter", isdk_accountInfo.getCyId());
        if (callback == null) {
            LogUtil.d("TwitterShare callback is null.");
        }
        TwitterHelper.getInstance();
        // The callback is also stored in TwitterHelper's static field, so a later share replaces
        // the one stored here.
        TwitterHelper.callback = callback;
        TwitterHelper.getInstance().twitterShareUri(context, message, link, imageUri, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                // A null callback is allowed; both listener branches check for it before
                // reporting.
                if (callback != null) {
                    callback.onError(exception);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 通过图片路径进行Twitter分享
     *
     * @param context   上下文
     * @param message   分享文字
     * @param link      分享链接
     * @param imagePath 图片路径，可为空
     * @param callback  结果回调
     */
    public void twitterSharePath(Context context, String message, String link, String imagePath, ISDKCallback<String>
            callback) {
        try {
            // A null path means a text and link share with no image.
            if (imagePath == null) {
                twitterShare(context, message, link, null, callback);
            } else {
                File image = new File(imagePath);
                // A missing file is only logged; the share still goes ahead with a Uri built from
                // the given path.
                if (!image.exists()) {
                    LogUtil.d("TwitterShare:The file from this path:" + imagePath + ", is not exists!");
                }
                twitterShare(context, message, link, Uri.fromFile(image), callback);
            }
        } catch (Exception e) {
            // Any exception thrown while building the share is logged as a finished share under
            // "twitter" and reported with error code 90001 and the exception message.
            MBILogManager.printFinishShareLog(context, "Twitter share Exception", "twitter",
                    isdk_accountInfo.getCyId());
            callback.onError(new ISDKException(90001, "Twitter share Exception:" + e.getMessage()));

        }

    }

    /**
     * 解除平台绑定。<br>
     *
     * @param context  上下文。
     * @param params   参数，包含当前账号id、需要解绑的平台id及平台.
     * @param callback 结果回调。
     */
    public void unbindAccount(Context context, Bundle params, final ISDKCallback<String> callback) {
        // The request is built and sent on a new thread, so the callback runs on whatever thread
        // AccountHelper replies on, not the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("AccountManager unbindAccount");
                Bundle param = new Bundle();
                // The caller's keys are renamed for the server: AccountConstants.ACCOUNT_UID
                // becomes user_id, ACCOUNT_OID becomes open_oid, and PlatformConstants.PLATFORM
                // becomes platform. A missing key sends a null value.
                param.putString("user_id", params.getString(AccountConstants.ACCOUNT_UID));
                param.putString("open_oid", params.getString(AccountConstants.ACCOUNT_OID));
                param.putString("platform", params.getString(PlatformConstants.PLATFORM));
                AccountHelper.getInstance().unbind(context, param, new RequestListener<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ISDKException exception = new ISDKException(code, message);
                        callback.onError(exception);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        callback.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 解锁成就。<br>
     *
     * @param context 上下文。
     * @param id      成就ID。
     */
    public void unlockAchievement(final Context context, final String id) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("AccountManager unlockAchievement");
                // Runs on its own thread, like incrementAchievement.
                GooglePlusHelper.getInstance().unlockAchievement(context, id);
            }
        }).start();
    }

    /**
     * RCIPE 修改接管码密碼<br>
     *
     * @param context  上下文
     * @param password 参数 接管码密碼
     * @param callback 回调函数
     */
    public void updateTakeOverCodePassWord(Context context, String password, final ISDKCallback<String> callback) {
        // The new password goes to the helper unchanged; the reply is returned as text.
        TakeOverCodeHelper.getInstance().updateTakeOverCodePassWord(context, password, new RequestListener<String>() {
            @Override
            public void onFailed(int code, String message) {
                ISDKException exception = new ISDKException(code, message);
                callback.onError(exception);
            }

            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * showUserAgreementView maps TermsOfService to "tos"; any other value, or null, opens "pp".
     */
    public enum CYISDKAccountUserAgreementType {
        /**
         * 服务条款
         */
        CYISDKAccountUserAgreementTypeTermsOfService,
        /**
         * 隐私政策
         */
        CYISDKAccountUserAgreementTypePrivacyPolicy
    }

    /**
     * Selected with setLogoType and held in the logoType field, which defaults to GameNuts.
     */
    public enum LogoType {
        GameBox, GameNuts, CXSSS, Cyou
    }

}
