/*
 * Drives the Facebook library for an Android game: app event logging, login, link and photo
 * sharing, game requests, Messenger sharing, reading invitation data, and a friend list matched
 * against the inherited getCnMasterWithOid lookup. Results reach callers through RequestListener
 * or ISDKCallback, with code 0 on success and failure codes 90001 (no network), 90002 (cancel),
 * 99999 (other errors) and 89999 (friend lookup failure). init must run first with an Activity,
 * because it creates mCallbackManager and the three dialogs that the dialog, login and share calls
 * use. The Activity's onActivityResult must also forward to handleActivityResult, so that the e0
 * callbacks passed along with mCallbackManager can fire. The "FBINFOSP" preferences carry request
 * ids from checkForDeeplinkins to getInvitedData, and they also keep the profile fields that
 * makeFacebookEntity writes.
 */
package com.ixraro.cyisdk.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.cyisdk.account.constant.PlatformConstants;
import com.ixraro.cyisdk.account.entity.BindEntity;
import com.ixraro.cyisdk.account.entity.FacebookAccountEntity;
import com.ixraro.cyisdk.account.entity.FacebookInviteEntity;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.facebook.c0;
import com.facebook.d1.v;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.login.d0;
import com.facebook.login.f0;
import com.facebook.login.y;
import com.facebook.n0;
import com.facebook.q0;
import com.facebook.r0;
import com.facebook.share.c.c_2;
import com.facebook.share.c.e_2;
import com.facebook.share.c.g_2;
import com.facebook.share.c.n;
import com.facebook.share.c.o;
import com.facebook.share.d.b_2;
import com.facebook.u;
import com.facebook.u0;
import com.facebook.x0;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseHelper, from which the unqualified sendUnBindInfo and getCnMasterWithOid calls below
 * are inherited, since neither is declared in this class.
 */
public class FacebookHelper extends BaseHelper {

    /**
     * Created eagerly when the class loads, so the null checks in getInstance only matter if this
     * field is ever cleared.
     */
    private static FacebookHelper instance = new FacebookHelper();
    /**
     * Stays null until init runs; every dialog callback and the login callback below is passed
     * together with this manager, and handleActivityResult skips forwarding while it is null.
     */
    private c0 mCallbackManager;
    /**
     * Only set by handleFacebookInfo when u0.b() is null at the time the login data arrives;
     * onDestroy stops it if it is still tracking.
     */
    private x0 mProfileTracker;
    private com.facebook.gamingservices.a mRequestDialog;
    private b_2 mShareDialog;
    private com.facebook.share.d.a  mMessageDialog;
    /**
     * Static and shared by every caller; either init or the first FacebookEvent call fills it, so
     * event logging works before init has run.
     */
    private static v logger;
    /**
     * Counts completed responses for the current getInvitedData batch; it is reset to 0 only when
     * the last id of a batch has answered.
     */
    private static int callbackNum = 0;
    /**
     * Collects the "data" strings from the getInvitedData responses, joined with commas, until the
     * batch is delivered and the buffer is emptied.
     */
    private static StringBuffer requestDatastr = new StringBuffer();

    private FacebookHelper() {
    }

    /**
     * Double-checked creation under the class lock; because of the eager initializer above, this
     * normally returns the existing object at once.
     */
    public static FacebookHelper getInstance() {
        if (instance == null) {
            synchronized (FacebookHelper.class) {
                if (instance == null) {
                    instance = new FacebookHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A convenience method to log app events in the Application class
     * @param context
     * @param eventName
     */
    public static void FacebookEvent(Context context,String eventName){
        FacebookEvent(context,eventName, 0, null);
    }

    public static void FacebookEvent(Context context, String eventName, double valueToSum) {
        FacebookEvent(context,eventName,valueToSum,null);
    }

    /**
     * Picks one of four logger calls: a valueToSum of exactly 0 counts as "no value", and a null
     * Bundle counts as "no parameters". For example, value 0 with no Bundle goes to
     * logger.b(eventName), while value 2.5 with a Bundle goes to logger.d(eventName, 2.5,
     * parameters). A real sum of 0 is therefore logged as if no value had been given.
     */
    public static void FacebookEvent(Context context, String eventName, double valueToSum, Bundle parameters) {
        if(logger==null){
            logger=v.f(context);
        }
        if(parameters==null){
            if (0 == valueToSum) {
                logger.b(eventName);
            } else {
                logger.c(eventName,valueToSum);
            }
        }else{
            if (0 == valueToSum) {
                logger.e(eventName, parameters);
            } else {
                logger.d(eventName, valueToSum, parameters);
            }
        }

    }

    public static void FacebookEvent(Context context,String eventName,Bundle parameters){
        FacebookEvent(context,eventName, 0, parameters);
    }

    /**
     * creates the callback manager and the dialogs,
     * and reads the request ids from the launching intent
     * @param context
     */
    public void init(Context context) {
        // Each call replaces the manager and the dialogs, so callbacks attached to the old manager
        // no longer receive forwarded results.
        mCallbackManager = c0.a.a();

        // The context is cast to Activity here and in the next two lines, so passing a
        // non-Activity Context throws ClassCastException.
        mRequestDialog=new com.facebook.gamingservices.a((Activity)context);

        mShareDialog=new b_2((Activity)context);

        mMessageDialog = new com.facebook.share.d.a((Activity)context);

        // Runs before the logger assignment, so request ids in the launching intent are saved as
        // soon as the helper is set up.
        checkForDeeplinkins(context);

        logger=v.f(context);

    }

    /**
     * Reads the data Uri of the Activity's current intent and does nothing when there is none;
     * onResume calls it again, so the same intent can be read more than once.
     */
    private void checkForDeeplinkins(Context context){

        Uri target = ((Activity)context).getIntent().getData();

        LogUtil.d("FacebookHelper checkForDeeplinkins target:"+(target==null));
        if(target != null) {
            // getQueryParameter gives null when the Uri has no "request_ids". Putting null through
            // the Editor removes the key, so getInvitedData then reads the "" default.
            String graphRequestIDsForSendingUser = target.getQueryParameter("request_ids");
            LogUtil.d("FacebookHelper checkForDeeplinkins graphRequestIDsForSendingUser:"+graphRequestIDsForSendingUser);
            // keep the request ids for getInvitedData
            SharedPreferences sp = context.getSharedPreferences("FBINFOSP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("requestIds",graphRequestIDsForSendingUser);
            // commit writes synchronously, so the ids are on disk before this method returns.
            editor.commit();

        }

    }

    /**
     * must be called from the activity's
     * 'onActivityResult(int requestCode, int responseCode, Intent intent)'
     * to pass the result on to the Facebook callback manager
     * @param requestCode
     * @param responseCode
     * @param intent
     */
    public void handleActivityResult(int requestCode,int responseCode,Intent  intent){

        // Without init there is no manager, and the result is dropped silently instead of
        // throwing.
        if(mCallbackManager!=null){
            mCallbackManager.a(requestCode,responseCode,intent);

        }

    }

    /**
     * logging in game
     * in order to extract the Facebook information to automatically
     * @param context
     * @param isLogin
     * @param listener
     */
    public void login(final Context context, boolean isLogin, RequestListener<String> listener) {
        Log.d("facebookHelper", "call facebook login.");
        doLogin(context, true, isLogin, listener);
    }

    /**
     * Share the connection link or picture to the friend's space
     *
     * @param context
     * @param params
     * @param inputStream
     * @param listener
     */
    public void share(final Context context, final Bundle params, final InputStream inputStream, final RequestListener<String> listener) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }
        if(inputStream!=null ) {
            if(b_2.o(o.class)){
                sharePhoto(context,params,inputStream,listener);
            }else{
                getFacebookToken(context, new RequestListener<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        // Despite its wording, the log text only shows the value that
                        // b_2.o(o.class) returns.
                        LogUtil.d("mShareDialog.canShow(SharePhotoContent.class) - "+b_2.o(o.class));
                        sharePhoto(context,params,inputStream,listener);
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        // 90002 is the code doLogin reports on cancel. A cancelled login therefore
                        // never falls back to the link share; only other login failures do, and
                        // then only when a URL is present and b_2.o(g_2.class) is true.
                        if(code!=90002){
                            LogUtil.d("Facebook share login error, code: " + code + ", error msg: " + error);
                            if (!TextUtils.isEmpty(params.getString("facebook_share_content_url")))
                            {
                                if (b_2.o(g_2.class))
                                {
                                    // The stream is not passed on here; the fallback shares only
                                    // the URL from params.
                                    shareContentUrl(context, params, null, listener);
                                    return;
                                }
                            }
                        }
                        listener.onFailed(code,error);
                    }

                });
            }
        }else{
            // The link share needs both a non-empty URL and b_2.o(g_2.class) being true; otherwise
            // it fails with 99999 and a fixed message.
            if (!b_2.o(g_2.class) || TextUtils.isEmpty(params.getString("facebook_share_content_url")))
            {
                LogUtil.d("Facebook shareDialog.canShow(SharePhotoContent.ShareLinkContent) : " + b_2.o(o.class));
                LogUtil.d("Facebook share bundle: " + params.getString("facebook_share_content_url"));
                listener.onFailed(99999, "facebook shareLinkContent is temporarily unavailable");
                return;
            }
            shareContentUrl(context, params, null, listener);
        }
    }



    /**
     * check the status of connection to determine whether logging in or not.
     * @return
     */
    public boolean isConnected() {// 判断是否有TOKEN信息
        // Returns true only when u0.b() and u.c() are both non-null; either one alone is not
        // enough.
        if (u0.b() != null
                && u.c() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * this method will be called when the out of game,
     * and when you log out of game you need to call it to log out the facebook account,
     * in order not to continue using this account,
     * @param context
     * @param sendUnbind if is true ,it means send an unbind Facebook Information to server
     */

    public void logout(Context context, boolean sendUnbind) {

        // The unbind call needs both values, because the BindEntity uses u0.b().c() and is sent
        // only when u.c() is also present; d0.g().m() below runs whether or not it is sent.
        if(sendUnbind && u.c()!=null && u0.b()!=null){
            sendUnBindInfo(context, AppInfoUtil.getChannelID(),
                    new BindEntity(SystemUtils.getDeviceId(context), u0.b()
                            .c(), PlatformConstants.PLATFORM_FACEBOOK));

        }

        LogUtil.d("FacebookHelper logout");

        d0.g().m();


    }

    /**
     * Invite your friends to use your application and send friends a request to join the game.
     * @param context
     * @param params must invite message
     * @param listener
     */
    public void invite(final Context context,Bundle params,final RequestListener<FacebookInviteEntity> listener){
        // Like the other dialog methods, this fails fast with 90001 when there is no network,
        // before any callback is attached.
        if(!NetWorkUtil.isNetworkConnected(context)){
            listener.onFailed(90001,context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }
        // The callback is attached to mRequestDialog before j(content) is called, so the result of
        // this dialog goes to this listener; a later invite or inviteGame call attaches its own
        // callback to the same dialog.
        mRequestDialog.h(mCallbackManager,new e0<com.facebook.gamingservices.a.f_2>(){

            @Override
            public void onCancel() {
                LogUtil.d("FacebookHelper invite:onCancel");
                // Cancel is reported with 90002 and the localized cancel text, matching the code
                // used for cancels elsewhere in this class.
                listener.onFailed(90002,context.getString(ResourcesUtil.getString("isdk_core_cancel")));
            }

            @Override
            public void onError(g0 error) {
                LogUtil.d("FacebookHelper invite:onError");
                LogUtil.e(error.getCause());
                listener.onFailed(99999,error.getMessage());
            }

            @Override
            public void onSuccess(com.facebook.gamingservices.a.f_2 result) {
                LogUtil.d("FacebookHelper invite:onSuccess");

                // The result's a() and b() values become the request id and recipient list of the
                // FacebookInviteEntity handed to the listener with code 0.
                String requestId = result.a();
                List<String> requestRecipients = result.b();
                FacebookInviteEntity invite = new FacebookInviteEntity(requestId,requestRecipients);

                LogUtil.i(invite.toJson());
                listener.onSuccess(0,invite);

            }
        });

        c_2.c_3 builder=new c_2.c_3();

        // A missing "facebook_invite_message" key passes null to the builder.
        builder.l(params.getString("facebook_invite_message"));

        c_2 content=builder.j();

        mRequestDialog.j(content);
    }

    /**
     * This method will invite friends to play the same game category ,
     * a better implementation of the game experience ,
     * choose friends to participate in game interaction , or team
     * @param context
     * @param params the params for message data ,for ids and
     * @param listener
     */
    public void inviteGame(final Context context,Bundle params,final RequestListener listener){
        if(!NetWorkUtil.isNetworkConnected(context)){
            listener.onFailed(90001,context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }
        // Reads "data", "ids" and "message" from the Bundle; only "ids" is checked before the
        // dialog is shown.
        String data=params.getString("data");

        String[] ids=params.getStringArray("ids");

        String message=params.getString("message");

        List<String> recipients = null;
        // Without ids the call ends at once with the cancel code 90002 and the cancel text, not an
        // error code, and no dialog is shown.
        if (ids != null) {
            // Arrays.asList returns a fixed-size list backed by the ids array.
            recipients = Arrays.asList(ids);
        }else {
            LogUtil.d("FacebookHelper invite failed:ids is null");
            listener.onFailed(90002,context.getString(ResourcesUtil.getString("isdk_core_cancel")));
            return;
        }

        mRequestDialog.h(mCallbackManager, new e0<com.facebook.gamingservices.a.f_2>() {
            @Override
            public void onCancel() {
                LogUtil.d("FacebookHelper invite:onCancel");
                listener.onFailed(90002, context.getString(ResourcesUtil.getString("isdk_core_cancel")));
            }

            @Override
            public void onError(g0 error) {
                LogUtil.d("FacebookHelper invite:onError");
                LogUtil.e(error.getCause());

                listener.onFailed(99999, error.getMessage());
            }

            @Override
            public void onSuccess(com.facebook.gamingservices.a.f_2 result) {
                String requestId = result.a();
                List<String> requestRecipients = result.b();
                FacebookInviteEntity invite = new FacebookInviteEntity(requestId, requestRecipients);

                LogUtil.i(invite.toJson());
                listener.onSuccess(0, invite);
            }
        });

        c_2.c_3 builder=new c_2.c_3();

        // l receives "facebook_invite_message" first and then "message" a few lines below, in that
        // order, on the same builder.
        builder.l(params.getString("facebook_invite_message"));

        builder.k(data);

        builder.m(recipients);

        builder.l(message);

        c_2 content=builder.j();

        mRequestDialog.j(content);

    }

    /**
     * Get the invited data with Facebook
     * @param context
     * @param callback From the Application can start this interface
     */
    public void getInvitedData(Context context,ISDKCallback<String> callback){
        SharedPreferences sp = context.getSharedPreferences("FBINFOSP", Context.MODE_PRIVATE);
        String requestId = sp.getString("requestIds","");
        // Created here but used only inside the response callback, once the whole batch has
        // answered.
        SharedPreferences.Editor editor = sp.edit();

        LogUtil.d("FacebookHelper requestIdrequestId:"+requestId+"  ,AccessToken.getCurrentAccessToken():"+(u.c()!=null));

        //There is a friend invitation request id
        if(!StringUtils.isEmpty(requestId)&& u.c()!=null){
            // For example, "111,222" gives two ids and two requests; split also drops trailing
            // empty pieces, so "111," yields one id.
            String[] requestIds = requestId.split(",");
            LogUtil.d("FacebookHelper requestId.length:"+requestIds.length);
            // Printing a Java array shows its type and identity hash, not the ids.
            LogUtil.d("FacebookHelper requestId:"+requestIds.toString());


            for (String id:requestIds) {
                LogUtil.d("FacebookHelper requestId:"+id);
                n0 request = n0.B(u.c(),
                        id, new n0.b_2() {
                            public void onCompleted(q0 response) {
                                // callbackNum is static, so overlapping getInvitedData calls would
                                // share one counter and one buffer.
                                callbackNum++;
                                if (response != null) {
                                    // Process the returned response

                                    LogUtil.d("FacebookHelper checkForDeeplinkins response:"+response);
                                    LogUtil.d("FacebookHelper checkForDeeplinkins response.getError :"+response.b());

                                    try {

                                        // Any failure reading the body or its "data" field is
                                        // caught below and logged, so that id adds nothing,
                                        // although its comma is still added.
                                        JSONObject json = response.c();

                                        requestDatastr.append(json.getString("data"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Completion order, not id order, decides the order of the joined
                                // values. For two ids, the first response appends "d1" and then
                                // ",", and the second appends "d2" and delivers "d1,d2".
                                if(callbackNum  >= requestIds.length ){
                                    // Reset happens after delivery: the counter returns to 0, the
                                    // buffer is emptied, and the stored ids are cleared so the
                                    // same invitations are not read twice.
                                    callback.onSuccess(requestDatastr.toString());
                                    callbackNum=0;

                                    //request data clear
                                    requestDatastr.setLength(0);

                                    //request id clear
                                    editor.putString("requestIds","");
                                    editor.commit();

                                }else{
                                    requestDatastr.append(",");
                                }

                            }
                        });

                request.k();

            }


        }else{
            callback.onSuccess("");
        }



    }

    /**
     * Send a direct message to your friend.
     * @param context
     * @param link the link URL to a landing page,the landing page is the FBMessengerExtensionHomeUrl,
     * @param listener
     */

    public void messageShareUrl(final Context context, Uri link, final RequestListener<String> listener){
        // Fails with 90001 when offline; otherwise attaches the callback to mMessageDialog and
        // builds g_2 content from the link alone.
        if(!NetWorkUtil.isNetworkConnected(context)){
            listener.onFailed(90001,context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }

        mMessageDialog.h(mCallbackManager,new e0<com.facebook.share.a>(){

            @Override
            public void onCancel() {
                LogUtil.d("FacebookHelper Messageshare:onCancel");
                // Cancel maps to 90002; error to 99999 with the error message; success to code 0
                // with the localized success text.
                listener.onFailed(90002,context.getString(ResourcesUtil.getString("isdk_core_cancel")));

            }

            @Override
            public void onError(g0 error) {
                LogUtil.d("FacebookHelper Messageshare:onError");
                LogUtil.e(error.getCause());
                LogUtil.d("FacebookHelper Messageshare:onError:"+error.getMessage());
                listener.onFailed(99999,error.getMessage());

            }

            @Override
            public void onSuccess(com.facebook.share.a result) {
                LogUtil.d("FacebookHelper Messageshare:onSuccess"+result.a());
                listener.onSuccess(0,context.getString(ResourcesUtil.getString("isdk_core_success")));

            }
        });

        e_2.a builder=new g_2.a();
        builder.h(link);
        g_2  content =((g_2.a)builder).n();

        // The content reaches mMessageDialog.j only when com.facebook.share.d.a.o(g_2.class)
        // returns true; otherwise the listener gets 99999 and no dialog appears. The log texts in
        // the two branches do not describe the branches they sit in.
        if(com.facebook.share.d.a.o(g_2.class)){
            LogUtil.d("FacebookHelper Messageshare not support");
            mMessageDialog.j(content);
        }else{
            LogUtil.d("FacebookHelper Messageshare can't show message");
            listener.onFailed(99999,"can't show message!");
        }




    }

    /**
     * Shares an image through Messenger;
     * only the MIME types image/jpeg, image/png, image/webp and image/gif are accepted.
     * @param context
     * @param mimeType
     * @param imageUri
     */
    public  void messageShareWithApp(final Context context,String mimeType,Uri imageUri){
        // Any other MIME type, including null, returns without a callback, since this method takes
        // no listener.
        if( !"image/jpeg".equals(mimeType) &&
                !"image/png".equals(mimeType) &&
                !"image/webp".equals(mimeType) &&
                !"image/gif".equals(mimeType) ){
            return;
        }

        // The image Uri and MIME type go straight to the builder; the Uri itself is not checked
        // here.
        com.facebook.messenger.b_2 shareToMessengerParams =  com.facebook.messenger.b_2.a(imageUri, mimeType).a();

        // The Activity cast needs the context to be an Activity, and 111 is the request code
        // passed along with it.
        com.facebook.messenger.a.INSTANCE
                .a((Activity)context, 111, shareToMessengerParams);

    }

    /**
     * Getting a Lit of friends who are authorized to log in
     * @param context
     * @param listener
     */
    public void getFriends(final Context context, final RequestListener<String> listener) {

        // Gets a token first, which may start a login; the friend list is fetched only when
        // u.c().z() contains "user_friends", and otherwise 99999 is reported.
        getFacebookToken(context, new RequestListener<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if(u.c().z().contains("user_friends")){
                    getFacbookFriends(context,listener);
                }else{
                    LogUtil.d("log:getFriends with user_friends permission.");
                    listener.onFailed(99999,"getFriends need user_friends permission.");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Login failures pass through unchanged, so a cancel here still arrives as 90002.
                listener.onFailed(code,error);
            }

        });
    }

    public void onResume(Context context) {
        // Saves any request ids from the Activity's current intent again; if the intent has no
        // data Uri, the ids stored earlier stay as they are.
        checkForDeeplinkins(context);
    }

    /**
     * Stops the profile tracker if it is still tracking
     */
    public void onDestroy(){
        // Only a tracker that is still tracking is stopped; handleFacebookInfo's tracker stops
        // itself after its first profile change.
        if(mProfileTracker!=null
                && mProfileTracker.isTracking()){
            mProfileTracker.stopTracking();
        }


    }

    /**
     * If u.c() is already set, its C() value goes to the listener at once. Otherwise doLogin runs
     * with isLogin false, and after success the listener gets u.c().C() when u.c() is now set, or
     * the value doLogin delivered.
     */
    public void getFacebookToken(Context context, final RequestListener<String> listener)
    {

        u at = u.c();
        if(at!=null) {// Facebook OAuthorization token

            LogUtil.d("FacebookHelper is logined");
            // 已经登录、返回。
            listener.onSuccess(0,at.C());

        }else {
            // isLogin false makes doLogin skip the profile request and return loginResult.a().C()
            // directly; it also selects NATIVE_WITH_FALLBACK, since web-only needs isLogin true.
            doLogin(context, false, false, new RequestListener<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    u at = u.c();
                    if(at==null){
                        listener.onSuccess(0,data);
                    }else{
                        listener.onSuccess(0,at.C());
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    listener.onFailed(code,error);
                }
            });
        }


    }

    /**
     *
     * connection for Facebook
     * @param context
     * @param isLogin
     *            true indicates login, false only gets the access token
     * @param isMT
     *            when logging in, false restricts the login to the web
     * @param listener
     */
    private void doLogin(final Context context, final boolean isLogin, boolean isMT, final RequestListener<String> listener) {

        // Each login attempt attaches a fresh e0 callback to d0.g() with mCallbackManager, so the
        // result arrives through handleActivityResult.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }

        d0.g().q(mCallbackManager, new e0<f0>() {
            @Override
            public void onSuccess(f0 loginResult) {
                // When isLogin is true, success continues into handleLoginResult to build the
                // account JSON; when false, only the token string from loginResult.a().C() is
                // returned.
                if (isLogin) {

                    handleLoginResult(context, loginResult, listener);


                } else {
                    listener.onSuccess(0, loginResult.a().C());
                }
            }

            @Override
            public void onCancel() {
                LogUtil.d("FacebookHelper login onCancel");
                // 90002 here is the code that share() checks to avoid its link-share fallback
                // after a user cancel.
                listener.onFailed(90002,context.getString(ResourcesUtil.getString("cyisdk_prompt_facebook_login_cancel")));

            }

            @Override
            public void onError(g0 error) {
                LogUtil.e("FacebookHelper login OnError: " + error.getCause());
                System.out.println("Facebook login error, " + error.toString());

                // The error text is the localized cancel prompt, a newline, and then the error's
                // message.
                listener.onFailed(99999, context.getString(ResourcesUtil.getString("cyisdk_prompt_facebook_login_cancel"))+"\n"+error.getMessage());

            }
        });

        // WEB_ONLY is chosen only when isLogin is true and isMT is false; every other combination
        // uses NATIVE_WITH_FALLBACK.
        if (isLogin && !isMT) {  // webonly
            LogUtil.d("web only");
            d0.g().u(y.WEB_ONLY);
        } else
        {
            LogUtil.d("native with fallback");
            d0.g().u(y.NATIVE_WITH_FALLBACK);
        }

        //request user_friends as well when configured in the meta data
        if(AppInfoUtil.getMetaData("iSDKGetFacebookFriends").equals("1")){
            LogUtil.d("FacebookHelper login need user_friends, should config user_firends permission in backend");
            d0.g().l((Activity)context, Arrays.asList("public_profile", "user_friends", "email"));
        }else{
            d0.g().l((Activity)context, Arrays.asList("public_profile", "email"));
        }


    }

    /**
     * Prefers u.c() over loginResult.a() when both exist, then requests the "id,name,email" fields
     * and hands the response to handleFacebookInfo together with that same token.
     */
    private void handleLoginResult(final Context context, f0 loginResult, final RequestListener<String> listener) {

        final u finalAccessToken = u.c() == null
                ? loginResult.a() : u.c();

        n0 request = n0.C(
                finalAccessToken,
                new n0.d_2() {

                    @Override
                    public void onCompleted(JSONObject jObject, q0 response) {
                        handleFacebookInfo(context, finalAccessToken, response, listener);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.I(parameters);
        request.k();

    }
    private void handleFacebookInfo(Context context, u accessToken,
                                    q0 response, RequestListener<String> listener) {
        // A null response or a null e() fails with 90002 and the login-cancel prompt, so the
        // caller sees it as a cancel.
        if (response != null && response.e() != null) {

            String json = response.e();

            // When u0.b() is already available, the entity is built at once; otherwise a tracker
            // waits for the first profile change.
            if (u0.b() != null) {
                FacebookAccountEntity entity = makeFacebookEntity(context, u0.b(),accessToken.C(), json);
                listener.onSuccess(0, entity.toJson());
            } else {

                mProfileTracker=new x0(){

                    @Override
                    protected void onCurrentProfileChanged(u0 oldProfile,
                                                           u0 currentProfile) {

                        // Stopping first means only the first change is delivered, so the listener
                        // gets exactly one success from this tracker.
                        mProfileTracker.stopTracking();
                        // Built from currentProfile, the value passed to the change callback,
                        // rather than from u0.b().
                        FacebookAccountEntity entity = makeFacebookEntity(context, currentProfile,
                                accessToken.C(), json);

                        listener.onSuccess(
                                0, entity.toJson());

                    }
                };


                mProfileTracker.startTracking();
            }
        } else {
            LogUtil.d("error：get facebook info -  newMeRequest response is null");
            listener.onFailed(90002,context.getString(ResourcesUtil.getString("cyisdk_prompt_facebook_login_cancel")));
        }
    }
// 生成json数据对象
    private FacebookAccountEntity makeFacebookEntity(Context context, u0 profile, String token, String json) {
        LogUtil.d("login result make FBEntity: " + profile.toString());

        FacebookAccountEntity entity = new FacebookAccountEntity();

        entity.setId(profile.c());
        entity.setName(profile.l());
        entity.setToken(token);

        try {
            JSONObject jObject = new JSONObject(json);
            entity.setEmail(jObject.optString("email", "-1"));
            entity.setGender(jObject.optString("gender", "-1"));
            // For {"min":18,"max":24} the range is "18-24". For {"min":21} with no "max", the text
            // is "21" plus "--" plus -1, which gives "21---1". When "age_range" is absent or null,
            // the range is "-1".
            if (!jObject.isNull("age_range")) {
                JSONObject ageRangeJson = jObject
                        .getJSONObject("age_range");
                String ageRange;
                if (ageRangeJson
                        .isNull("max")) {
                    ageRange = ageRangeJson
                            .getString("min")
                            + "--" + -1;
                } else {
                    ageRange = ageRangeJson
                            .getString("min")
                            + "-"
                            + ageRangeJson
                            .getString("max");
                }

                entity.setAgerange(ageRange);

            } else {
                entity.setAgerange("-1");
            }

        } catch (JSONException e) {
            LogUtil.d(e.toString());
            entity.setEmail("-2");
            entity.setGender("-2");
            entity.setAgerange("-2");
        }

        // Saves the email, gender and age range in the same "FBINFOSP" file that holds the request
        // ids, using commit for a synchronous write.
        SharedPreferences sp = context.getSharedPreferences(
                "FBINFOSP", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("email", entity.getEmail());
        editor.putString("gender", entity.getGender());
        editor.putString("age_range", entity.getAgerage());
        editor.commit();
        // The link Uri is set only when profile.h() is not null; otherwise it is left unset.
        if (profile.h() != null) {
            entity.setLinkUri(profile.h()
                    .toString());
        }

        try {
            // Asks for a 100 by 100 picture Uri; any exception is only logged and leaves the
            // picture unset, so the entity is still returned.
            entity.setProfilePictureUri(profile.j(100, 100)
                    .toString());
        } catch (Exception e) {
            LogUtil.e(e.toString());

        }

        LogUtil.i(entity.toJson());
        return entity;
    }

    /**
     * Requests up to 10000 entries from "/me/friends" with the fields id, name and picture, then
     * sends all friend ids to getCnMasterWithOid and keeps only friends the lookup returns, as
     * objects with openId, cyid, name and photo.
     */
    private void getFacbookFriends(final Context context,final RequestListener<String> listener){
        LogUtil.d("log:getFriends with user_friends permission.");
        Bundle params = new Bundle();
        params.putInt("limit",10000);
        params.putString("fields", "id,name,picture");
        n0 request = new n0(u.c(), "/me/friends", params, r0.GET, new n0.b_2() {
            public void onCompleted(q0 response) {
                if(response!=null && response.e()!=null){
                    try {
                        // A body without a "data" array throws here and is reported in the outer
                        // catch as 99999 with the exception message.
                        JSONArray data= new JSONObject(response.e()).getJSONArray("data");

                        // An empty friend list succeeds with an empty array.
                        if(data==null ||
                                StringUtils.isEmpty(data.toString())
                                || data.length()<1){
                            listener.onSuccess(0,"[]");
                        }else{

                            final  JSONArray friends = new JSONArray();
                            StringBuffer oids = new StringBuffer();
                            // Joins the ids with commas and no spaces; for example, friends 7 and
                            // 9 give "7,9".
                            for (int i=0;i< data.length();i++){
                                if(i>0){
                                    oids.append(",");
                                }
                                oids.append(data.getJSONObject(i).getString("id"));
                            }

                            getCnMasterWithOid(context, PlatformConstants.PLATFORM_FACEBOOK, oids.toString(), new ISDKCallback<String>() {

                                @Override
                                public void onError(ISDKException exception) {
                                    LogUtil.d("getfriends cnmaster failed");
                                    listener.onFailed(89999,"get cnmaster failed");
                                }

                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        // Each lookup entry must have "userId" and "cyid"; if
                                        // either is missing, or the result is not a JSON array,
                                        // the JSONException path reports 89999.
                                        JSONArray cnmasters= new JSONArray(result);
                                        if(cnmasters.length()>0){
                                            for (int i =0;i<cnmasters.length();i++){
                                                String id=((JSONObject)cnmasters.get(i)).getString("userId");
                                                JSONObject friend = new JSONObject();
                                                friend.put("openId", id);
                                                friend.put("cyid",((JSONObject)cnmasters.get(i)).getString("cyid"));
                                                // only friends found in the Facebook list are added
                                                for (int j = 0; j< data.length(); j++){
                                                    if(data.getJSONObject(j).getString("id").equals(id)){
                                                        friend.put("name",data.getJSONObject(j).optString("name"));
                                                        try {
                                                            // The photo comes from picture.data.url; if any
                                                            // level is missing, the photo is "" and the friend
                                                            // is still kept.
                                                            friend.put("photo",data.getJSONObject(j).getJSONObject("picture").getJSONObject("data").getString("url"));
                                                        }catch (Exception e){
                                                            friend.put("photo","");
                                                        }
                                                        friends.put(friend);
                                                        break;
                                                    }
                                                }
                                            }

                                            LogUtil.d("friends:" + friends.toString());
                                            listener.onSuccess(0, friends.toString());//cyid， facebookid, name, photo下发给游戏
                                        }else{
                                            LogUtil.d("the cnmaster size is 0. " );
                                            // No lookup matches gives "[]", as no friends does.
                                            listener.onSuccess(0, friends.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        LogUtil.d("get cnmaster exception: " + e.toString());
                                        listener.onFailed(89999,"get cnmaster failed");

                                    }


                                }
                            });
                            
                        }
                        

                    }catch (Exception e){
                        LogUtil.d("get friends exception: " + e.toString());
                        listener.onFailed(99999,e.getMessage());
                    }

                }else{
                    LogUtil.d("get friends failed ");
                    // A null response or a null e() gives 99999 with the localized unknown-error
                    // text.
                    listener.onFailed(99999,context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                }



            }
        });
        request.k();
    }

    /**
     * get the facebook user's id, name and email
     * @param token
     * @param myRequestsCallback
     */
    void getFacebookLoginInfo(u token, n0.d_2 myRequestsCallback) {
        n0 request = n0.C(token, new n0.d_2() {
            @Override
            public void onCompleted(JSONObject jObject, q0 response) {
                if(response == null || response.e() == null) {
                    myRequestsCallback.onCompleted(jObject, null);
                } else {
                    myRequestsCallback.onCompleted(jObject, response);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.I(parameters);
        request.k();
    }

    /**
     * Callers reach this only after checking that "facebook_share_content_url" is non-empty. The
     * inputStream parameter is not read; the content is built from the URL in the Bundle.
     */
    private void shareContentUrl(final Context context, Bundle bundle, InputStream inputStream, final RequestListener<String> listener)
    {
        // Same callback mapping as the other dialogs: cancel 90002, error 99999 with the error
        // message, success 0 with the localized success text.
        mShareDialog.h(mCallbackManager,new e0<com.facebook.share.a>(){

            @Override
            public void onCancel() {
                LogUtil.d("FacebookHelper share:onCancel");
                listener.onFailed(90002,context.getString(ResourcesUtil.getString("isdk_core_cancel")));
            }

            @Override
            public void onError(g0 error) {
                LogUtil.d("FacebookHelper share:onError");
                LogUtil.e(error.getCause());
                LogUtil.d("FacebookHelper share:onError:"+error.getMessage());
                listener.onFailed(99999,error.getMessage());
            }

            @Override
            public void onSuccess(com.facebook.share.a result) {
                LogUtil.d("FacebookHelper share:onSuccess");
                listener.onSuccess(0,context.getString(ResourcesUtil.getString("isdk_core_success")));

            }
        });
        e_2.a builder = new g_2.a();
        builder.h(Uri.parse(bundle.getString("facebook_share_content_url")));
        g_2 content = ((g_2.a)builder).n();
        mShareDialog.j(content);
        // The log line is fixed text and does not reflect any check made here.
        LogUtil.d("mShareDialog.canShow(ShareLinkContent.class) = true");

    }

    /**
     * Decodes the stream into a Bitmap, wraps it in n and then in o content, and shows it in
     * mShareDialog; both share paths attach their callbacks to this one dialog.
     */
    private void sharePhoto(Context context, Bundle bundle, InputStream inputStream, final RequestListener<String> listener){

        mShareDialog.h(mCallbackManager,new e0<com.facebook.share.a>(){

            @Override
            public void onCancel() {
                LogUtil.d("FacebookHelper share:onCancel");
                listener.onFailed(90002,context.getString(ResourcesUtil.getString("isdk_core_cancel")));
            }

            @Override
            public void onError(g0 error) {
                LogUtil.d("FacebookHelper share:onError");
                LogUtil.e(error.getCause());
                LogUtil.d("FacebookHelper share:onError:"+error.getMessage());
                listener.onFailed(99999,error.getMessage());
            }

            @Override
            public void onSuccess(com.facebook.share.a result) {
                LogUtil.d("FacebookHelper share:onSuccess");
                listener.onSuccess(0,context.getString(ResourcesUtil.getString("isdk_core_success")));

            }
        });


        // decodeStream reads the stream here and returns null when it cannot decode an image; the
        // stream is not closed by this method.
        Bitmap image = BitmapFactory.decodeStream(inputStream);

        n.a builder	=	new n.a();

        builder.k(image);

        n	sharePhoto	= builder.d();

        o.a builder2	= new o.a();

        builder2.n(sharePhoto);

        o	content	= builder2.p();

        mShareDialog.j(content);

    }

}
