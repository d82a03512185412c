/*
 * Gives the game a single entry object whose methods mostly pass their arguments on to the
 * account, payment, analytics, push, permission, banner and plugin managers, often wrapping the
 * caller's callback so that a BI event is logged on the way back. init has to run first: its
 * success path sets up accounts, analytics, plugins, push and payment, and then sets the static
 * isInit flag. onPause, onResume, onDestroy, onActivityResult and onRequestPermissionsResult check
 * that flag before forwarding anything. Many methods read the current cyid from AccountManager's
 * static account info. Customer service features are reached by reflection on a plugin class named
 * in the app configuration, and push features run only when the configured GCM manager class can
 * be found.
 */
package com.ixraro.cyisdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixraro.cyisdk.account.constant.AccountConstants;
import com.ixraro.cyisdk.account.entity.FacebookInviteEntity;
import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.account.manager.ServerListManager;
import com.ixraro.cyisdk.banner.manager.BannerManager;
import com.ixraro.cyisdk.core.callback.CYISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.callback.ISDKMsgCallback;
import com.ixraro.cyisdk.core.callback.ISDKStringCallback;
import com.ixraro.cyisdk.core.config.OnlineConfigRequestListener;
import com.ixraro.cyisdk.core.constant.CYISDKLoginType;
import com.ixraro.cyisdk.core.constant.LanguageType;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.plugin.CYISDKPluginsManager;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.ClassExecuteUtils;
import com.ixraro.cyisdk.core.utils.DeviceInfoUtil;
import com.ixraro.cyisdk.core.utils.InitUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.ixraro.cyisdk.firebase.ISDKFirebase;
import com.ixraro.cyisdk.gcm.manager.GcmManager;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;
import com.ixraro.cyisdk.mbi.manager.MBIServiceManager;
import com.ixraro.cyisdk.pay.entiy.PayEntity;
import com.ixraro.cyisdk.pay.manager.PayManager;
import com.ixraro.cyisdk.permission.CYISDKPermission;
import com.ixraro.cyisdk.permission.itf.OnPermissionListener;

import d.b.a.a.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state: everything it keeps lives in the static fields below or in the
 * managers it calls, so the singleton only gives callers a single place to reach.
 */
public class CYISDKPlatform {
    /**
     * Declared volatile so that a thread which sees a non-null reference in the unlocked first
     * check of getInstance also sees a fully constructed object.
     */
    private static volatile CYISDKPlatform instance = null;
    private static final String SDKVersion = "1.3.2.6_Third";
    /**
     * Static and public; it becomes true only inside the success callback of InitUtil.init. Until
     * then the lifecycle forwarders at the end of this class do nothing.
     */
    public static boolean isInit = false;
    /**
     * Bundle keys that callers fill before calling pay, FbShare, FbInvite, FbRequest and the
     * achievement methods; each method reads only the keys it needs.
     */
    public static final String PROTOCOL_USER_ID = AccountConstants.ACCOUNT_UID;
    public static final String PROTOCOL_GROUP_ID = "groupId";
    public static final String PROTOCOL_ROLE_ID = "roleId";
    public static final String PROTOCOL_ROLE_NAME = "roleName";
    public static final String PROTOCOL_PUSH_INFO = "pushInfo";
    public static final String PROTOCOL_GOODS_TYPE = "goodsType";
    public static final String PROTOCOL_GOODS_ID = "goodsId";
    public static final String PROTOCOL_GOODS_REGIST_ID = "goodsRegistId";
    public static final String PROTOCOL_GOODS_NAME = "goodsName";
    public static final String PROTOCOL_GOODS_DESC = "goodsDesc";
    public static final String PROTOCOL_GOODS_NUM = "goodsNum";
    public static final String PROTOCOL_GOODS_PRICE = "goodsPrice";
    public static final String PROTOCOL_ACHIEVEMENT_ID = "achievementID";
    public static final String PROTOCOL_ACHIEVEMENT_STEP = "achievementStep";
    public static final String PROTOCOL_ACHIEVEMENT_SCORE = "achievementScore";
    public static final String PROTOCOL_SHARE_CONTENT_TITLE = "facebook_share_content_title";
    public static final String PROTOCOL_SHARE_CONTENT_DESCRIPTION = "facebook_share_content_description";
    public static final String PROTOCOL_SHARE_CONTENT_URL = "facebook_share_content_url";
    public static final String PROTOCOL_SHARE_IMAGE_URL = "facebook_share_image_url";
    public static final String PROTOCOL_INVITE_MESSAGE = "facebook_invite_message";
    public static final String PROTOCOL_FB_LOCATIONID = "locationid";
    public static final String language_korea = "ko";
    public static final String language_japen = "ja";
    /**
     * Public aliases of AccountManager's logo enum values, so a game can pass one to setLogoType
     * without importing AccountManager's nested types.
     */
    public static AccountManager.LogoType LogoGameBox = AccountManager.LogoType.GameBox;
    public static AccountManager.LogoType LogoGameNuts = AccountManager.LogoType.GameNuts;
    public static AccountManager.LogoType LogoCXSSS = AccountManager.LogoType.CXSSS;
    public static AccountManager.LogoType LogoGameCyou = AccountManager.LogoType.Cyou;
    /**
     * Aliases of the user agreement types, meant as the type argument of showUserAgreementView.
     */
    public static AccountManager.CYISDKAccountUserAgreementType TermsOfService = AccountManager.CYISDKAccountUserAgreementType.CYISDKAccountUserAgreementTypeTermsOfService;
    public static AccountManager.CYISDKAccountUserAgreementType PrivacyPolicy = AccountManager.CYISDKAccountUserAgreementType.CYISDKAccountUserAgreementTypePrivacyPolicy;

    /**
     * Creation is lazy and happens at most once; after the first call, later calls return the
     * shared instance without taking the lock.
     */
    public static CYISDKPlatform getInstance() {
        if (instance == null) {
            //双重检查，只在实例未创建时才加锁
            synchronized (CYISDKPlatform.class) {
                //一定要加这次判断,不然在多线程的情况下,可能重复创建实例
                if (instance == null) {
                    //去new一个Singleton对象
                    instance = new CYISDKPlatform();
                }
            }
        }
        return instance;
    }


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------初始化------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------

    //01.数据配置相关(APPKEY/APPID/CHANNELID等)
    public String getAppkey() {
        // Configuration getters like this one and the two below read from AppInfoUtil and do no
        // work of their own.
        return AppInfoUtil.getAppKey();
    }

    public String getChannelId() {
        return AppInfoUtil.getChannelID();
    }

    public String getMediaChannelId() {
        return AppInfoUtil.getMediaChannelID();
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public String getIP(final Context context) {
        return DeviceInfoUtil.getInstance(context).getIP();
    }

    public String getDeviceId(final Context context) {
        return SystemUtils.getMBIDeviceId(context);
    }

    //02.SDK初始化
    public void init(final Context context, final String biName, final ISDKCallback<String> callback) {
        // context must be an Activity: the success path casts it twice and would throw
        // ClassCastException for an application context. callback is settled only by the result of
        // the payment init at the end, not by InitUtil's own success. An InitUtil failure goes
        // straight to callback.onError.
        InitUtil.init(context, new CYISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //数据统计相关
                AccountManager.getInstance().initAccountMember(context);
                // The login type is requested with a null callback, so its result is not passed
                // back to the game.
                AccountManager.getInstance().getLoginType(context, null);
                // Analytics starts here with the caller's biName and the BI key and URL from the
                // app configuration. onDestroy tears it down again.
                MBIServiceManager.getInstance().init((Activity) context, biName, true, AppInfoUtil.getBIAppKey(), AppInfoUtil.getMBIUrl(), null);

                //google广告追踪接入
                String adwordsId = AppInfoUtil.getMetaData("mbi.adwords_id");
                String adwordsLabel = AppInfoUtil.getMetaData("mbi.adwords_lable");
                a.c(context.getApplicationContext(),
                        adwordsId,
                        adwordsLabel,
                        "0.00",
                        false
                );

                ((Activity) context)
                        .getApplication()
                        .registerActivityLifecycleCallbacks(PayManager.getInstance());

                //插件初始化
                CYISDKPluginsManager.getInstance().initPluginMember(context);

                //gcm 的初始化
                if (ClassExecuteUtils.isClass(AppInfoUtil.getGcmManager())) {
                    // Push setup runs only when the GCM manager class named in the configuration
                    // exists at runtime, which keeps apps that lack it from failing here.
                    GcmManager.getInstance().initFirebabe(context);
                }


                //支付初始化
                PayManager.getInstance().init(context, null, new CYISDKCallback<String>() {
                    // The wrapper turns the payment manager's onFailuer into the caller's onError
                    // and its onSuccess into the caller's onSuccess, so the game's init callback
                    // reports on payment setup.
                    @Override
                    public void onFailuer(ISDKException e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }
                });
                // The flag is set as soon as payment init has been started, without waiting for
                // its result. Lifecycle calls are therefore forwarded even if payment setup later
                // fails.
                isInit = true;
            }

            @Override
            public void onFailuer(ISDKException e) {
                // When base init fails, none of the setup above runs and isInit stays false, so
                // the lifecycle forwarders remain no-ops.
                callback.onError(e);
            }
        });


        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // This runs as soon as InitUtil.init returns, whether or not its callback has fired yet.
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------登录------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------

    //03.自动登录
    public void autoLogin(final Context context, final ISDKCallback<String> callback) {
        // Passes the result to the caller first and then logs a get-token BI event with the cyid
        // from the result JSON.
        AccountManager.getInstance().autoLogin(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("autoLogin success : " + result);
                callback.onSuccess(result);
                //bi 统计
                try {
                    JSONObject object = new JSONObject(result);
                    // The result must be a JSON object with a "cyid" string. If it is not, the
                    // JSONException is only printed and the BI event is skipped, but the caller
                    // has already received the result.
                    String uid = object.getString("cyid");
                    MBILogManager.printGetTokenLog(context, uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    //04.绑定（链接）
    //auth 绑定
    public void bindThirdAccount(Context context, CYISDKLoginType type, ISDKCallback<String> callback) {
        // Binds the current account to a third-party login of the given type. The callback goes
        // through unchanged, and the three wrappers below only fix the type.
        AccountManager.getInstance().bindThirdAccount(context, type, callback);
    }

    //auth 绑定
    public void bindEmail(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().bindThirdAccount(context, CYISDKLoginType.LOGIN_TYPE_EMAIL, callback);
    }

    //auth 绑定
    public void bindFacebookAccount(Context context, ISDKCallback<String> callback) {
        bindThirdAccount(context, CYISDKLoginType.LOGIN_TYPE_FACEBOOK, callback);
    }

    //auth 绑定
    public void bindGoogleAccount(Context context, ISDKCallback<String> callback) {
        bindThirdAccount(context, CYISDKLoginType.LOGIN_TYPE_GOOGLE, callback);
    }

    //获取绑定信息
    public void getBindInfo(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().getBindInfo(context, callback);
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------BI 埋点------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------
    public void printGameEventLog(Context context, String event) {
        // Sends a free-form game event string to the BI log with no callback.
        MBILogManager.printGameEventLog(context, event);
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------facebook------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------

    //01.facebook 获取token
    public void getFacebookToken(Context context, ISDKCallback callback) {
        // The raw callback is handed on, so its payload type is whatever AccountManager delivers.
        AccountManager.getInstance().getFacebookToken(context, callback);
    }

    public void getFacebookFriends(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().getFacebookFriends(context, callback);
    }

    public void facebookEvent(Context context, String eventName) {
        // The three overloads map one-to-one onto AccountManager's event overloads: name only,
        // name plus parameters, and name plus a summed value and parameters.
        AccountManager.getInstance().facebookEvent(context, eventName);
    }

    public void facebookEvent(Context context, String eventName, Bundle parameters) {
        AccountManager.getInstance().facebookEvent(context, eventName, parameters);
    }

    public void facebookEvent(Context context, String eventName, double valueToSum, Bundle parameters) {
        AccountManager.getInstance().facebookEvent(context, eventName, valueToSum, parameters);
    }


    public void FbShare(Context context, final Bundle bundle, InputStream inputStream, final ISDKCallback<String> callback) {
        // A share-start BI event is logged before sharing begins. A missing location id in the
        // bundle becomes "" here.
        MBILogManager.printShareLog(context, bundle.getString(PROTOCOL_FB_LOCATIONID, ""), "facebook", AccountManager.isdk_accountInfo.getCyId());
        AccountManager.getInstance().shareWithFacebook(context, bundle, inputStream, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The finish event is logged only on success. On error the caller is told, but
                // nothing more is logged.
                MBILogManager.printFinishShareLog(context, bundle.getString(PROTOCOL_FB_LOCATIONID, ""), "facebook", AccountManager.isdk_accountInfo.getCyId());
                callback.onSuccess(result);
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    public void FbInvite(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Unlike the other Facebook methods, this reads the location id without a default, so a
        // bundle without it logs null.
        MBILogManager.printInvitationButLog(context, AccountManager.isdk_accountInfo.getCyId(), bundle.getString(PROTOCOL_FB_LOCATIONID));
        AccountManager.getInstance().inviteWithFacebook(context, bundle, new ISDKCallback<FacebookInviteEntity>() {
            @Override
            public void onSuccess(FacebookInviteEntity result) {
                // An empty or null request id is replaced by "-1" for the BI log only; the caller
                // gets result.toJson() unchanged.
                String requestId = TextUtils.isEmpty(result.getRequestId()) ? "-1" : result.getRequestId();
                // The caller's callback runs before the invitation BI event, so an exception
                // thrown by the caller would stop that event from being logged.
                callback.onSuccess(result.toJson());
                // Logs how many friends were invited, taken from the size of the result's friend
                // id list, together with the request id and location id.
                MBILogManager.printInvitationLog(context, requestId, result.getFriendsIdList().size(), AccountManager.isdk_accountInfo.getCyId(), bundle.getString(PROTOCOL_FB_LOCATIONID, ""));
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    public void FbRequest(Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Logs an ask-help event before sending the game request. The caller receives the request
        // entity as JSON.
        MBILogManager.printAskHelpLog(context, bundle.getString(PROTOCOL_FB_LOCATIONID, ""), "facebook", AccountManager.isdk_accountInfo.getCyId());
        AccountManager.getInstance().inviteGameWithFacebook(context, bundle, new ISDKCallback<FacebookInviteEntity>() {
            @Override
            public void onSuccess(FacebookInviteEntity result) {
                String requestId = TextUtils.isEmpty(result.getRequestId()) ? "-1" : result.getRequestId();
                callback.onSuccess(result.toJson());
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    public void getFbRequestData(final Context context, final ISDKCallback<String> callback) {
        // Logs an answer-help event with empty location and extra fields, then fetches the invited
        // data. The callback is passed through unchanged.
        MBILogManager.printAnswerHelpLog(context, "", "facebook", AccountManager.isdk_accountInfo.getCyId(), "");
        AccountManager.getInstance().getInvitedData(context, callback);
    }

    public void twitterShare(final Context context, final String body, String link, final Uri imageUri, final ISDKCallback<String> callback) {
        // Shares through an image Uri. Unlike most methods here, the caller's callback may be
        // null, and both outcomes check it before calling.
        AccountManager.getInstance().twitterShare(context, body, link, imageUri, new ISDKCallback<String>() {

            public void onSuccess(String result) {

                // The share body text is what goes into the second argument of the finish log;
                // FbShare puts the location id in that place.
                MBILogManager.printFinishShareLog(context, body, "twitter", AccountManager.isdk_accountInfo.getCyId());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ISDKException e) {

                // On error the same finish log is written, with a fixed message in place of the
                // body, before the caller's onError.
                MBILogManager.printFinishShareLog(context, "Twitter share Exception", "twitter", AccountManager.isdk_accountInfo.getCyId());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }


    public void twitterShare(final Context context, final String body, String link, final String imagepath, final ISDKCallback<String> callback) {
        // Same flow as the Uri overload, but the image is given as a file path and goes to
        // twitterSharePath.
        AccountManager.getInstance().twitterSharePath(context, body, link, imagepath, new ISDKCallback<String>() {

            public void onSuccess(String result) {

                MBILogManager.printFinishShareLog(context, body, "twitter", AccountManager.isdk_accountInfo.getCyId());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ISDKException e) {

                MBILogManager.printFinishShareLog(context, "Twitter share Exception", "twitter", AccountManager.isdk_accountInfo.getCyId());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------firebase------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------
    public void firebaseEvent(Context context, String event, Bundle parameters) {
        // Forwards the event name and parameters straight to ISDKFirebase with no checks and no
        // callback.
        ISDKFirebase.FirebaseEvent(context, event, parameters);
    }

    public void getFirebaseToken(final Context context, final ISDKCallback<String> callback) {
        // When the GCM manager class is absent, the callback is never called, so a caller waiting
        // on it gets no answer.
        if (ClassExecuteUtils.isClass(AppInfoUtil.getGcmManager())) {
            GcmManager.getInstance().getToken(context, callback);
        }
    }

    public void callGCM(Context context, ISDKStringCallback<String> callback) {
        if (ClassExecuteUtils.isClass(AppInfoUtil.getGcmManager())) {
            // As with getFirebaseToken, nothing happens and the callback never fires when the GCM
            // manager class is missing.
            GcmManager.getInstance().init(context, callback);
        }
    }
    //END

    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------服务器列表------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------
    public void getHost(Context context, final ISDKCallback<String> callback) {
        // Fetches the server list through a static ServerListManager call and hands the callback
        // on unchanged.
        ServerListManager.getServerList(context, callback);
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------在AcountMamager 中注册google------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------

    public void submitScore(final Context context, final Bundle bundle, final ISDKCallback callback) {
        String score = "";
        // Connected players get the action at once. Otherwise a Google Play login runs first with
        // false as its flag, and the action follows only if that login succeeds. The four methods
        // below use the same pattern.
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            score = bundle.getString(PROTOCOL_ACHIEVEMENT_SCORE);
            // The score travels as a string under achievementScore. It must parse as a decimal
            // long, or Long.valueOf throws NumberFormatException; for example "1500" becomes
            // 1500L.
            AccountManager.getInstance().submitScore(context,
                    bundle.getString(PROTOCOL_ACHIEVEMENT_ID),
                    Long.valueOf(bundle.getString(PROTOCOL_ACHIEVEMENT_SCORE)));
            // Success is reported right after the submit call is made; this method never sees the
            // outcome of the submission itself.
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String score = bundle.getString(PROTOCOL_ACHIEVEMENT_SCORE);
                    AccountManager.getInstance().submitScore(context,
                            bundle.getString(PROTOCOL_ACHIEVEMENT_ID),
                            Long.valueOf(bundle.getString(PROTOCOL_ACHIEVEMENT_SCORE)));
                    // In the login path the caller gets the login result instead of "", so the
                    // success payload depends on whether the player was already connected.
                    callback.onSuccess(result);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });

        }

    }

    public void incrementAchievement(final Context context, final Bundle bundle, final ISDKCallback callback) {

        if (AccountManager.getInstance().isGooglePlusConnected()) {
            // The step count is read with getInt, so a missing achievementStep key sends 0 steps.
            AccountManager.getInstance().incrementAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID), bundle.getInt(PROTOCOL_ACHIEVEMENT_STEP));
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AccountManager.getInstance().incrementAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID), bundle.getInt(PROTOCOL_ACHIEVEMENT_STEP));
                    callback.onSuccess(result);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });

        }
    }

    public void unlockAchievement(final Context context, final Bundle bundle, final ISDKCallback callback) {
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            // The achievement id comes from the bundle; a missing key passes null on to
            // AccountManager.
            AccountManager.getInstance().unlockAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID));
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AccountManager.getInstance().unlockAchievement(context, bundle.getString(PROTOCOL_ACHIEVEMENT_ID));
                    callback.onSuccess(result);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });

        }
    }

    public void showLeaderBoards(final Context context, final ISDKCallback callback) {
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            // Opens the leaderboard UI. As with the other Google Play methods, onSuccess fires
            // once the call is made.
            AccountManager.getInstance().showLeaderboard(context);
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AccountManager.getInstance().showLeaderboard(context);
                    callback.onSuccess(result);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });

        }
    }

    public void showAchievements(final Context context, final ISDKCallback callback) {
        if (AccountManager.getInstance().isGooglePlusConnected()) {
            // Opens the achievements UI, with the same connect-or-login flow as showLeaderBoards.
            AccountManager.getInstance().showAchievements(context);
            callback.onSuccess("");
        } else {
            AccountManager.getInstance().loginWithGooglePlus(context, false, new ISDKCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AccountManager.getInstance().showAchievements(context);
                    callback.onSuccess(result);
                }

                @Override
                public void onError(ISDKException e) {
                    callback.onError(e);
                }
            });

        }
    }

    public void setOnlineConfigRequestListener(OnlineConfigRequestListener listener) {
        // The listener is stored by the plugins manager, which is responsible for notifying it
        // about online configuration requests.
        CYISDKPluginsManager.getInstance().setOnlineConfigListener(listener);
    }

    public void getNewVersion(Context context, ISDKCallback callback) {
        // Version check, store rating and rate-count queries below are thin calls into
        // SystemUtils; level is passed on unchanged.
        SystemUtils.getNewVersion(context, callback);
    }

    public void goToRateWithDialog(Context context) {
        SystemUtils.showGooglePlayStoreWithDialog(context);
    }

    public void goToRate(Context context) {
        SystemUtils.showGooglePlayStoreWithoutDialog(context);
    }

    public int getRateTimes(Context context, int level) {
        return SystemUtils.getRateTimes(context, level);
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------token 邮箱取号------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------
    //注销
    public void cleanToken(final Context context) {
        // Clears the account token first. Customer service info is cleared only when a customer
        // service app id is configured, by calling the plugin's clearCustomerInfo on its
        // getInstance object through reflection.
        AccountManager.getInstance().cleanToken(context);
        if (!StringUtils.isEmpty(AppInfoUtil.getCustomreServiceAppID())) {
            ClassExecuteUtils.invokeMethod(ClassExecuteUtils.getMethod(AppInfoUtil.getCustomerServicePluginName(),
                    "clearCustomerInfo"), ClassExecuteUtils.getClassObject(AppInfoUtil.getCustomerServicePluginName(), "getInstance"));

        }
    }

    //获取 cyid
    public void getCYSID(final Context context, final ISDKCallback<String> callback) {
        // Runs a third-party login and, after passing the result to the caller, logs a get-token
        // BI event.
        AccountManager.getInstance().login_Third(context, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
                //bi 统计
                String uid = null;
                try {
                    // If the result is not JSON with a "cyid" string, uid stays null. The stdout
                    // print and the BI call below still run with that null.
                    uid = new JSONObject(result).getString("cyid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("uid:" + uid);
                MBILogManager.printGetTokenLog(context, uid);
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    //auth 登录
    public void customLoginWithType(Context context, CYISDKLoginType type, ISDKCallback<String> callback) {
        // Clears the current token, and any customer service info, before starting the new login,
        // so a failed login leaves the player logged out.
        cleanToken(context);
        AccountManager.getInstance().customLoginWithType(context, type, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
                //bi 统计
                try {
                    JSONObject object = new JSONObject(result);
                    MBILogManager.printGetTokenLog(context, object.getString("cyid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);
            }
        });
    }

    //修改继承码密码
    public void updateTakeOverCodePassWord(Context context, String oldpwd, ISDKCallback<String> callback) {
        // The takeover-code methods here forward to AccountManager unchanged; only the login
        // variant below wraps the callback.
        AccountManager.getInstance().updateTakeOverCodePassWord(context, oldpwd, callback);

    }

    //查询继承码
    public void searchTakeOverCode(Context context, ISDKCallback<String> callback) {
        AccountManager.getInstance().searchTakeOverCode(context, callback);

    }

    //获取继承码
    public void getTakeOverCode(Context context, String pwd, ISDKCallback<String> callback) {
        AccountManager.getInstance().getTakeOverCode(context, pwd, callback);

    }

    //继承码登陆
    public void LoginWithTakeOverCode(final Context context, String code, String pwd, final ISDKCallback<String> callback) {
        // After a successful takeover-code login the caller gets the result first, then a
        // get-token BI event is logged with the cyid from the result.
        AccountManager.getInstance().LoginWithTakeOverCode(context, code, pwd, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
                //bi 统计
                try {
                    JSONObject object = new JSONObject(result);
                    String uid = object.getString("cyid");
                    MBILogManager.printGetTokenLog(context, uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ISDKException e) {
                callback.onError(e);

            }
        });
    }
    //END

    public void setLogoType(AccountManager.LogoType logoType) {
        // Sets the logo shown by the account UI; the static Logo fields above provide the accepted
        // values.
        AccountManager.getInstance().setLogoType(logoType);
    }

    public void showUserAgreementView(Context context, AccountManager.CYISDKAccountUserAgreementType type, boolean state, String address) {
        // Shows the agreement page of the given type. state and address are passed on unchanged.
        AccountManager.getInstance().showUserAgreementView(context, type, state, address);
    }

    public void setuserAgreementTipHidden(boolean isHidden) {
        // Writes AccountManager's field directly, so the setting lasts for the life of the
        // AccountManager instance.
        AccountManager.getInstance().userAgreementTipHidden = isHidden;
    }

    public void setCustomerServiceLanguage(LanguageType serviceLanguage) { //客服
        // Reflection path: get the plugin's singleton from its getInstance method, look up
        // updateServicelanguage by name and parameter type, then invoke it with the given
        // language.
        Object object = ClassExecuteUtils.getClassObject(AppInfoUtil.getCustomerServicePluginName(), "getInstance");
        ClassExecuteUtils.invokeMethod(ClassExecuteUtils.getMethod(AppInfoUtil.getCustomerServicePluginName(),
                "updateServicelanguage", LanguageType.class), object, serviceLanguage);

    }

    /**
     * The address and callback are handed to the plugin unchanged; whether and when the
     * callback fires is up to the plugin.
     */
    public void setCustomerServiceNetworkCheck(String address, ISDKCallback<String> callback) {
        Object object = ClassExecuteUtils.getClassObject(AppInfoUtil.getCustomerServicePluginName(), "getInstance");
        ClassExecuteUtils.invokeMethod(ClassExecuteUtils.getMethod(AppInfoUtil.getCustomerServicePluginName(),
                "setNetworkCheck", String.class, ISDKCallback.class), object, address, callback);
    }

    public void enterCustomerService(String entranceId, String welcomeMessage) {
        // Both strings go to the plugin's enterCustomerService method unchanged. The call is made
        // whether or not a customer service app id is configured, unlike cleanToken.
        Object object = ClassExecuteUtils.getClassObject(AppInfoUtil.getCustomerServicePluginName(), "getInstance");
        ClassExecuteUtils.invokeMethod(ClassExecuteUtils.getMethod(AppInfoUtil.getCustomerServicePluginName(),
                "enterCustomerService", String.class, String.class), object, entranceId, welcomeMessage);

    }


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------PAY------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------
    // 1.游戏内的支付
    public void pay(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Builds a payment record from the caller's bundle plus SDK-side values. PayManager gets
        // this entity, not the bundle.
        final PayEntity payEntity = new PayEntity();
        // The user id comes from the current account info and not from the bundle, so any userId
        // key the caller sets is ignored here.
        payEntity.setUId(AccountManager.isdk_accountInfo.getCyId());
        payEntity.setGroupId(bundle.getString(PROTOCOL_GROUP_ID));
        payEntity.setRoleId(bundle.getString(PROTOCOL_ROLE_ID));
        payEntity.setRoleName(bundle.getString(PROTOCOL_ROLE_NAME));
        payEntity.setPushInfo(bundle.getString(PROTOCOL_PUSH_INFO));
        // The media channel comes from the app configuration, not from the bundle.
        payEntity.setMediaChannelId(AppInfoUtil.getMediaChannelID());

        payEntity.setGoodsId(bundle.getString(PROTOCOL_GOODS_ID));
        payEntity.setGoodsRegistId(bundle.getString(PROTOCOL_GOODS_REGIST_ID));
        payEntity.setGoodsName(bundle.getString(PROTOCOL_GOODS_NAME));
        payEntity.setGoodsDesc(bundle.getString(PROTOCOL_GOODS_DESC));
        payEntity.setGoodsPrice(bundle.getString(PROTOCOL_GOODS_PRICE));
        payEntity.setGoodsNum(bundle.getString(PROTOCOL_GOODS_NUM));
        payEntity.setGoodsType(bundle.getString(PROTOCOL_GOODS_TYPE));
        PayManager.getInstance().pay(context, payEntity, new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The goods price string must parse as a float, for example "4.99" to 4.99f, or
                // parseFloat throws inside this callback before the caller is told. The 1 marks a
                // successful recharge in the BI log.
                MBILogManager.printRechargeButLog(context, 1, Float.parseFloat(payEntity.getGoodsPrice()), AccountManager.isdk_accountInfo.getCyId());

                callback.onSuccess(result);
            }

            @Override
            public void onError(ISDKException e) {
                // Error code 90002 is logged with status 2 and every other error with status 0,
                // both with amount 0; the caller gets the original exception either way.
                if (90002 == e.getErrCode()) {
                    MBILogManager.printRechargeButLog(context, 2, 0, AccountManager.isdk_accountInfo.getCyId());
                } else {
                    MBILogManager.printRechargeButLog(context, 0, 0, AccountManager.isdk_accountInfo.getCyId());
                }
                callback.onError(e);
            }
        });
    }

    public void checkPointGoods(Context context, ISDKCallback<String> callback) {
        // Point-goods checks and the points-buy setup are passed to PayManager unchanged.
        PayManager.getInstance().checkPointGoods(context, callback);
    }

    public void initPointsBuy(Context context, ISDKStringCallback callback) {
        PayManager.getInstance().initPointsBuy(context, callback);
    }

    public void getGoodsList(Context context, ISDKCallback<String> callback) {
        // The server goods list and the store item lookup by type both forward to PayManager.
        PayManager.getInstance().getGoodsListData(context, callback);//查询商品列表
    }

    public void getLocalGoodsList(Context context, String type, ISDKCallback<String> callback) {//查询平台商品信息
        PayManager.getInstance().getItemsFormPlatform(context, type, callback);
    }

    /**
     * The list goes to PayManager with this app's configured channel id, but PayManager uses
     * neither: it answers with the store's details of every item on the server's goods list, as
     * getLocalGoodsList does.
     */
    public void getLocalGoodsWithRegistID(Context context, ArrayList<String> list, ISDKCallback<String> callback) {//按注册ID查询平台商品信息
        PayManager.getInstance().getItemsWithRegistID(context, list, getChannelId(), callback);
    }

    public void patchPointGoods(Context context, Bundle bundle, ISDKCallback<String> callback) {
        // The caller's bundle goes to PayManager as it is; compare patch below, which builds its
        // own bundle.
        PayManager.getInstance().patchPointGoods(context, bundle, callback);
    }

    public void patch(Context context, ISDKCallback<String> callback) {//补单
        // Builds a one-key bundle holding the current cyid under "uid", the only input the reissue
        // call gets from here.
        Bundle bundle = new Bundle();
        bundle.putString("uid", AccountManager.isdk_accountInfo.getCyId());
        PayManager.getInstance().patch(context, bundle, callback);
    }
    //END


    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------游戏权限------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------
    public void permissionReRequest(Activity activity, String dialogTitle, String dialogText, String positiveButtonText, String negativeButtonText, final ISDKCallback<String> callback, String... permissions) {
        // Both listener outcomes are reported through callback.onSuccess and never through
        // onError, so the caller tells them apart by the JSON keys: "denied" for a failure,
        // "granted" for a result.
        CYISDKPermission.getInstance().requestPermission(activity, dialogTitle, dialogText, positiveButtonText, negativeButtonText, new OnPermissionListener() {
            @Override
            public void onPermissionFail(List<String> denied, boolean isHasForeverPermission, boolean isCancelToSet) {
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray deniedArrary = new JSONArray();
                    for (String str : denied) {
                        deniedArrary.put(str);
                    }
                    jsonObject.put("denied", deniedArrary);
                    jsonObject.put("isHasForeverPermission", isHasForeverPermission);
                    jsonObject.put("isCancelToSet", isCancelToSet);
                    LogUtil.e("onPermissionFail："
                            + jsonObject
                    );

                    // Failure payload: the denied list plus the two flags, for example
                    // {"denied":["android.permission.CAMERA"],"isHasForeverPermission":false,"isCancelToSet":true}.
                    // If building the JSON throws, the callback is not called.
                    callback.onSuccess(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissonResult(List<String> granted, boolean isAllGrant) {
                JSONObject jsonObject = new JSONObject();

                try {
                    JSONArray grantedArrary = new JSONArray();
                    for (String str : granted) {
                        grantedArrary.put(str);
                    }
                    jsonObject.put("granted", grantedArrary);
                    jsonObject.put("isAllGrant", isAllGrant);
                    LogUtil.i("onPermissonResult："
                            + jsonObject
                    );

                    // Result payload: the granted list and whether all permissions were granted,
                    // for example {"granted":["android.permission.CAMERA"],"isAllGrant":true}.
                    callback.onSuccess(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, permissions);
    }

    public void recordCriticalOperationLogOnCustomreService(Context context, String log) {
        // Calls the plugin's recordCriticalOperationLog(Context, String) through reflection, with
        // the same singleton lookup as the other customer service methods.
        Object object = ClassExecuteUtils.getClassObject(AppInfoUtil.getCustomerServicePluginName(), "getInstance");
        ClassExecuteUtils.invokeMethod(ClassExecuteUtils.getMethod(AppInfoUtil.getCustomerServicePluginName(),
                "recordCriticalOperationLog", Context.class, String.class), object, context, log);

    }

    public void setCustomerInfo(Context context, Object userInfo) {
        Object object = ClassExecuteUtils.getClassObject(AppInfoUtil.getCustomerServicePluginName(), "getInstance");
        // The method is looked up with the user info's runtime class as the second parameter type,
        // so userInfo must be non-null and its class must match what the plugin declares.
        ClassExecuteUtils.invokeMethod(ClassExecuteUtils.getMethod(AppInfoUtil.getCustomerServicePluginName(),
                "setCustomerInfo", Context.class, userInfo.getClass()), object, context, userInfo);

    }
    //END

    //------------------------------------------------------------------------------------------------------------------
    //--------------------------------------生命周期------------------------------------------------------------------------
    //START
    //------------------------------------------------------------------------------------------------------------------

    public void onPause(Context context) {
        // Skipped entirely before init succeeds. Facebook always gets the pause, and GCM gets it
        // only when its class is present.
        if (isInit) {
            AccountManager.getInstance().handleFacebookOnPause(context);
            if (ClassExecuteUtils.isClass(AppInfoUtil.getGcmManager())) {
                GcmManager.getInstance().onPause(context);
            }
        }
    }

    public void onResume(Context context) {
        // Mirrors onPause, so the same isInit and class-presence checks apply.
        if (isInit) {
            AccountManager.getInstance().handleFacebookOnResume(context);
            if (ClassExecuteUtils.isClass(AppInfoUtil.getGcmManager())) {
                GcmManager.getInstance().onResume(context);
            }
        }

    }

    public void onDestroy(Context context) {
        // Undoes the init steps: stops analytics, tells Facebook and GCM, then removes PayManager
        // from the Application's activity lifecycle callbacks that init registered.
        if (isInit) {
            MBIServiceManager.getInstance().onDestroy();
            AccountManager.getInstance().handleFacebookOnDestroy(context);
            if (ClassExecuteUtils.isClass(AppInfoUtil.getGcmManager())) {
                GcmManager.getInstance().onDestory(context);
            }
            ((Activity) context)
                    .getApplication()
                    .unregisterActivityLifecycleCallbacks(PayManager.getInstance());
            // Runs after PayManager has been unregistered, so it gets no more lifecycle events
            // during its own cleanup.
            PayManager.getInstance().handleDestory(context);
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent result) {
        // Logged at error level on every call, even when isInit is true.
        LogUtil.e("isInit："
                + isInit
        );
        if (isInit) {
            AccountManager.getInstance().handleActivityResult(context, requestCode, resultCode, result);
            // The account manager sees the result before the permission module; both get the same
            // request and result codes.
            CYISDKPermission.getInstance().onActivityResult(requestCode, resultCode, result);
        }

    }

    //保存推送消息的 sendId，标记需要回执
    public void getIntent(Context context, Intent intent) {
        // An intent without extras is ignored. Otherwise the push sendId is stored under
        // "messageId", and a missing sendId writes null, which SharedPreferences treats as
        // removing the key.
        if (intent != null && intent.getExtras() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The two values are written by separate editors, each applied on its own, so they are
            // not stored as one atomic change.
            prefs.edit().putString("messageId", intent.getExtras().getString("sendId")).apply();
            prefs.edit().putBoolean("needReply", true).apply();
        }
    }

    public void showBanner(Context context, final ISDKMsgCallback callback) {//banner
        // Shows the banner through BannerManager and passes the message callback on unchanged.
        BannerManager.getInstance().show(context, callback);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isInit) {
            // Before init succeeds, permission results are dropped rather than passed to the
            // permission module.
            CYISDKPermission.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //END
}
