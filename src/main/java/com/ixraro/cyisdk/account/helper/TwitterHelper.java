/*
 * Wraps the Twitter SDK for login, logout and sharing, and only works when the manifest meta-data
 * ISDK_TWITTER_KEY and ISDK_TWITTER_SECRET are both set, which twitterParamEnable rereads on each
 * call. init builds a configuration from those values and must run before the other calls. login
 * hands the Activity to the client kept in mTwitterAuthClient, and the host must forward
 * onActivityResult to handleActivityResult for the result to come back. A successful login fetches
 * the user profile, caches it in mTwitterAccountEntity and returns it as JSON. logout reads that
 * cache to send an unbind record, and sharing opens a tweet composer, logging in first where
 * needed.
 */
package com.ixraro.cyisdk.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixraro.cyisdk.account.constant.PlatformConstants;
import com.ixraro.cyisdk.account.entity.BindEntity;
import com.ixraro.cyisdk.account.entity.TwitterAccountEntity;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.twitter.sdk.android.core.identity.h_2;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import d.d.e.a.a.a0.q.f_2;
import d.d.e.a.a.b0.o;
import d.d.e.a.a.c_2;
import d.d.e.a.a.l;
import d.d.e.a.a.r;
import d.d.e.a.a.u;
import d.d.e.a.a.w;
import d.d.e.a.a.x;
import d.d.e.a.a.z;

import java.net.URL;

public class TwitterHelper extends BaseHelper {

    /**
     * Created eagerly when the class loads, so the locked null check in getInstance only builds a
     * new instance if this field is ever reset.
     */
    private static TwitterHelper instance = new TwitterHelper();

    public static ISDKCallback<String> callback;

    private TwitterHelper() {}

    public static TwitterHelper getInstance() {
        if (null == instance) {
            synchronized (TwitterHelper.class) {
                if (null == instance) {
                    instance = new TwitterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * handleActivityResult compares requestCode with d() of this same instance, so one instance
     * must be kept between login and the returned result; getmTwitterAuthClient creates it on
     * first use.
     */
    private static h_2 mTwitterAuthClient = null;

    /**
     * Set by the last successful getTwitterInfo; logout reads its user id for the unbind record
     * and fetches the profile again when this is null.
     */
    private static TwitterAccountEntity mTwitterAccountEntity = null;

    /**
     * Does nothing when either meta-data value is missing, so the problem surfaces later as code
     * 99999 from login rather than here.
     */
    public void init(Context context) {

        if (twitterParamEnable()) {
            LogUtil.d("TwitterHelper init");

            String twitter_key = AppInfoUtil.getMetaData("ISDK_TWITTER_KEY");
            String twitter_secret = AppInfoUtil.getMetaData("ISDK_TWITTER_SECRET");

            // Puts the key and secret into the builder and passes the built value to
            // d.d.e.a.a.o.j.
            u.b_2 builder = new u.b_2(context);
            builder.b(new r(twitter_key, twitter_secret));
            d.d.e.a.a.o.j(builder.a());
        }
    }

    public boolean isAuthorize() {
        // shareContent uses the same lookup to decide whether a login is needed before sharing.
        z session = w.j().k().d();
        return session != null;
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (twitterParamEnable() && (getmTwitterAuthClient() != null)) {

            // Results for any other request code are ignored, so this can be called for every
            // result the host Activity receives.
            if (requestCode == getmTwitterAuthClient().d()) {

                LogUtil.d("TwitterHelper handleActivityResult");

                getmTwitterAuthClient().g(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Fails with 99999 when the meta-data is missing; otherwise calls the private login with
     * islogin true, so success continues into getTwitterInfo and the listener receives the profile
     * JSON.
     */
    public void login(final Context context, final RequestListener<String> listener) {

        if (!twitterParamEnable()) {
            LogUtil.e("TwitterHelper login error, please config meta data 'ISDK_TWITTER_KEY' and 'ISDK_TWITTER_SECRET' in androidManifest.xml!");

            listener.onFailed(99999, "error: lost meta 'ISDK_TWITTER_KEY' and 'ISDK_TWITTER_SECRET' in AndroidManifest");

            return;
        }

        login(context, true, listener);
    }

    /**
     * islogin decides what success reports: true fetches the profile, false (used by shareContent)
     * returns sessionResult.toString() with code 0. When offline it reports 90001 before any
     * Twitter call. context is cast to Activity, so any other Context throws ClassCastException.
     */
    private void login(final Context context, final boolean islogin, final RequestListener<String> listener) {
        if (!NetWorkUtil.isNetworkConnected(context)) {

            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));

            return;
        }

        getmTwitterAuthClient().a((Activity) context, new c_2<z>() {

            @Override

            public void success(l<z> sessionResult) {
                if (islogin) {
                    TwitterHelper.this.getTwitterInfo(listener);
                } else {
                    listener.onSuccess(0, sessionResult.toString());
                }
            }

            @Override
            public void failure(x twitterException) {
                LogUtil.e("TwitterHelper login failure: " + twitterException.getMessage());

                // The message is the localized prompt and the exception text joined by a newline.
                listener.onFailed(99999
                        , context.getString(ResourcesUtil.getString("cyisdk_prompt_twitter_login_failed")) + "\n" + twitterException.getMessage());
            }

        });
    }

    private h_2 getmTwitterAuthClient() {
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new h_2();
        }

        return mTwitterAuthClient;
    }

    /**
     * Asks verifyCredentials for no email, no entities and skipped status, then maps the returned
     * o to a TwitterAccountEntity.
     */
    private void getTwitterInfo(final RequestListener<String> listener) {
        Boolean includeEmail = false;
        Boolean includeEntities = false;
        Boolean skipStatus = true;

        w.j().d().d().verifyCredentials(includeEmail, includeEntities
                , skipStatus).k(new c_2<o>() {
            @Override
            public void success(l<o> userResult) {

                LogUtil.d("TwitterHelper login success");

                o user = userResult.a;
                String twitterInfo = "";
                // user.p becomes the user id as a string (12345 gives "12345"); r, n and s become
                // the name, email and profile image, and the other fields only feed the debug log.
                String user_id = "" + user.p;
                String user_name = user.r;
                twitterInfo += "id: " + user.q;
                twitterInfo += "\nName: " + user.r;
                twitterInfo += "\nScreenName: " + user.u;
                twitterInfo += "\nProfileImage: " + user.s;
                twitterInfo += "\nCreated at " + user.l;
                twitterInfo += "\nDescprition: " + user.m;
                twitterInfo += "\nEmail: " + user.n;
                twitterInfo += "\nFriends count : " + user.o;
                String email = user.n;
                String profile_url = user.s;

                LogUtil.d("TwitterHelper GetTwitterInfo \n" + twitterInfo);

                TwitterAccountEntity entity = new TwitterAccountEntity();
                entity.setUser_id(user_id).setUser_name(user_name).setEmail(email).setUser_profile(profile_url);
                // Stored before the listener runs, so logout's onSuccess callback can read the
                // user id from this field.
                TwitterHelper.mTwitterAccountEntity = entity;

                listener.onSuccess(0, entity.toJson());


            }

            @Override
            public void failure(x e) {
                LogUtil.e("TwitterHelper getInfo failure: " + e.getMessage());

                listener.onFailed(99999, e.getMessage());
            }
        });
    }

    /**
     * With isupload true and a value found by isAuthorize, this sends an unbind record for the
     * current channel made of the device id, the cached user id and PLATFORM_TWITTER.
     * w.j().k().a() is called on every path that passes the meta-data check.
     */
    public void logout(Context context, boolean isupload) {
        if (!twitterParamEnable()) {
            LogUtil.e("TwitterHelper logout error, please config meta data 'ISDK_TWITTER_KEY' and 'ISDK_TWITTER_SECRET' in androidManifest.xml!");

            return;
        }

        if (isupload && isAuthorize()) {
            if (null != mTwitterAccountEntity) {

                sendUnBindInfo(context, AppInfoUtil.getChannelID(), new BindEntity(SystemUtils.getDeviceId(context), mTwitterAccountEntity.getUser_id(), PlatformConstants.PLATFORM_TWITTER));

                w.j().k().a();

                return;
            }

            // Depends on getTwitterInfo caching mTwitterAccountEntity before it calls onSuccess;
            // if the fetch fails, no unbind record is sent.
            getTwitterInfo(new RequestListener<String>(){
                @Override
                public void onSuccess(int errcode, String data) {
                    sendUnBindInfo(context, AppInfoUtil.getChannelID(),
                            new BindEntity(SystemUtils.getDeviceId(context),
                                    TwitterHelper.mTwitterAccountEntity.getUser_id(),
                                    PlatformConstants.PLATFORM_TWITTER));

                    w.j().k().a();
                }

                @Override
                public void onFailed(int errcode, String errmsg) {

                }
            });
        }
        w.j().k().a();

    }


    /**
     * 不检测app是否安装，始终返回false
     *
     * @param context
     * @return
     */
    private boolean isInstall(Context context) {

        return false;
    }

    public void twitterShareUri(Context context, String desc, String link, Uri pictureUri, final RequestListener<String> listener) {
        if (!NetWorkUtil.isNetworkConnected(context)) {

            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));

            return;
        }

        // isInstall(context) is always false, so shareContent skips both the web-intent and
        // session branches and goes straight to the tweet composer.
        shareContent(context, isInstall(context), desc, link, pictureUri, listener);
    }


    /**
     * Format string whose two %s slots take the text and the link after each has passed through
     * f_2.e.
     */
    private static final String TWITTER_WEB_INTENT = "https://twitter.com/intent/tweet?text=%s&url=%s";

    /**
     * 分享
     * @param context
     * @param isInstall
     * @param desc
     * @param link
     * @param pictureUri
     */
    private void shareContent(final Context context, boolean isInstall, String desc, final String link, final Uri pictureUri, final RequestListener<String> listener) {
        LogUtil.d("TwitterHelper shareContent start, twitter is install: " + isInstall);

        // A null desc becomes empty so the concatenation and composer calls below never receive
        // null.
        desc = desc == null ? "" : desc;

        // Runs only when the meta-data is missing and isInstall is true. new URL only checks the
        // link, and the finally block opens the web intent whether or not it threw, so the
        // listener can receive a failure while the browser still opens.
        if(!twitterParamEnable() && isInstall){
            try {
                URL url = new URL(link);
            } catch (Exception e) {
                Log.e("TwitterHelper",e.toString());

                listener.onFailed(99999, "Twitter share Exception:" + e.getMessage());
            } finally {
                // 无论链接是否有效都打开网页分享
                String url = String.format(TWITTER_WEB_INTENT, f_2.e(desc),
                        f_2.e(link));

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                context.startActivity(intent);
            }
            return;
        }
        //安裝app
        if (isInstall == true) {

            // When this lookup yields null, the code logs in with islogin false and then looks the
            // value up again for shareWithApp.
            z session = w.j().k().d();

            if (session != null) {

                shareWithApp(context, session, pictureUri, desc, link, listener);

            } else {

                // Copied into a final local because desc is reassigned above, and the anonymous
                // listener cannot capture a variable that is not effectively final.
                final String shareText = desc;
                login(context, false, new RequestListener<String>() {
                    @Override
                    public void onSuccess(int errcode, String data) {
                        shareWithApp(context, w.j().k().d(), pictureUri, shareText, link, listener);
                    }

                    @Override
                    public void onFailed(int errcode, String errmsg) {
                        listener.onFailed(errcode, errmsg);
                    }
                });

            }

        } else { //未安装app

            try {
                // The image is attached only when present and the link only when non-empty. An
                // invalid link makes new URL throw, and the catch then reports 90001 without
                // calling e().
                com.twitter.sdk.android.tweetcomposer.l.a composer = new com.twitter.sdk.android.tweetcomposer.l.a(context);

                if ((pictureUri != null) && !StringUtils.isEmpty(pictureUri.toString())) {
                    LogUtil.d("TwitterHelper shareWithWeb has image, but image is not suport in web");
                    composer.d(pictureUri);
                }

                if (!StringUtils.isEmpty(link)) {
                    composer.g(new URL(link));
                }

                composer.f(desc);
                composer.e();

            } catch (Exception e) {
                e.printStackTrace();

                listener.onFailed(90001, "Twitter share Exception:" + e.getMessage());
            }
        }
    }

    /**
     * 通过app分享内容
     *
     * @param context
     * @param session
     * @param imagUri
     * @param text
     */
    private void shareWithApp(final Context context, final z session, final Uri imagUri, final String text, final String url, final RequestListener<String> listener) {

        // A null context does nothing and reports nothing. The surrounding catch only sees errors
        // from creating or starting the thread, not errors thrown inside run().
        if (context != null) {
            try {
                new Thread(new Runnable() {
                    public void run() {

                        String tweetText = text;

                        // The url is appended with no separator, so text "Play" and url "U" give
                        // "PlayU"; with no url a "/" is appended instead.
                        if (!StringUtils.isEmpty(url)) {
                            tweetText += url;

                        } else {
                            tweetText += "/";
                        }

                        //分享图片内容
                        if ((imagUri != null) && !StringUtils.isEmpty(imagUri.toString())) {
                            LogUtil.d("TwitterHelper shareWithApp with image: " + imagUri.toString());


                            ComposerActivity.a composer = new ComposerActivity.a(context);
                            composer.c(session);
                            composer.b(imagUri);
                            composer.d(tweetText);

                            Intent intent = composer.a();
                            context.startActivity(intent);


                        } else { //纯文本内容

                            LogUtil.d("TwitterHelper shareWithApp no image");

                            ComposerActivity.a composer = new ComposerActivity.a(context);
                            composer.c(session);
                            composer.d(tweetText);

                            Intent intent = composer.a();
                            context.startActivity(intent);
                        }
                    }
                }).start();

            } catch (Exception e) {
                LogUtil.e("TwitterHelper shareWithApp failure: " + e.getMessage());
                e.printStackTrace();

                listener.onFailed(99999, e.getMessage());
            }
        }
    }



    /**
     * login, logout, init and handleActivityResult each return early when this is false.
     */
    private boolean twitterParamEnable(){
        String twitter_key = AppInfoUtil.getMetaData("ISDK_TWITTER_KEY");
        String twitter_secret = AppInfoUtil.getMetaData("ISDK_TWITTER_SECRET");

        if(StringUtils.isMetaEmpty(twitter_key) || StringUtils.isMetaEmpty(twitter_secret)){
            return false;
        }

        return true;
    }
}
