/*
 * Singleton that drives Google Sign-In and Play Games. login reuses the last signed-in account if
 * one exists; otherwise it starts the sign-in activity with request code 11001, and the host
 * activity must pass its result to handleActivityResult. Either way the account becomes
 * GooglePlusAccountEntity JSON for the stored RequestListener. The context, listener and sign-in
 * client are shared fields, and init creates the client only when meta-data
 * google.plus.server_client_id is present. The achievement and leaderboard methods do nothing
 * until isSignIn sees a context and a signed-in account.
 */
package com.ixraro.cyisdk.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixraro.cyisdk.account.entity.GooglePlusAccountEntity;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.NetWorkUtil;
import com.ixraro.cyisdk.core.utils.ResourcesUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * GooglePlus 登录完成后信息回调
 */
public class GooglePlusHelper extends BaseHelper {
    private Context mContext;
    private RequestListener<String> mRequestListener;
    /**
     * Created when the class loads, and nothing here sets it back to null, so getInstance always
     * returns this one object.
     */
    private static GooglePlusHelper instance = new GooglePlusHelper();

    /**
     * 返回一个单例
     */
    public static GooglePlusHelper getInstance() {
        if (instance == null) {
            synchronized (GooglePlusHelper.class) {
                if (instance == null) {
                    instance = new GooglePlusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null when the server client id meta-data is missing; login and logout call init again
     * whenever they find it null.
     */
    private GoogleSignInClient mGoogleSignInClient;

    private GooglePlusHelper() {

    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.mContext = context;
        // A client id that StringUtils.isMetaEmpty rejects leaves the client null, and the only
        // trace is an error log.
        String serverId = AppInfoUtil.getMetaData("google.plus.server_client_id");
        if (!StringUtils.isMetaEmpty(serverId)) {
            LogUtil.d("google_games：" + "1".equals(AppInfoUtil.getMetaData("google_games")));
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.v);
            builder.b();
            builder.c();
            builder.d(serverId);
            // The google_games meta-data must be exactly the string "1" to take this branch.
            if ("1".equals(AppInfoUtil.getMetaData("google_games"))) {
                //说明使用 google games 账号
                builder.f(Games.f);
            }
            mGoogleSignInClient = GoogleSignIn.getClient(context, builder.build());
        } else {
            LogUtil.e("google.plus.server_client_id is null");
        }
    }

    private void handleLoginAccountInfo(GoogleSignInAccount acct) {
        // With no listener there is no one to report to, so a result arriving after logout cleared
        // the listener is dropped.
        if (mRequestListener == null) {
            return;
        }
        if (acct == null) {
            LogUtil.d("google login account is null");
            mRequestListener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
            return;
        }

        String userId = acct.v1();
        String email = acct.s1();
        String userName = acct.s();
        // A missing photo Uri becomes an empty string, and only the path part of a present Uri is
        // kept.
        String photo = acct.x1() != null ? acct.x1().getPath() : "";
        String profile = acct.w1();
        String token = acct.w1();

        GooglePlusAccountEntity accountEntity = new GooglePlusAccountEntity();
        accountEntity.setId(userId);
        accountEntity.setName(userName);
        accountEntity.setPhoto(photo);
        accountEntity.setProfile(profile);
        accountEntity.setEmail(email);
        accountEntity.setToken(token);
        // Success reports code 0 with the entity serialised by toJson.
        mRequestListener.onSuccess(0, accountEntity.toJson());
    }


    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("handleActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        // Only 11001 carries a sign-in result. The two checks are independent, and other request
        // codes match neither.
        if (requestCode == 11001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                LogUtil.d("google login success");
                handleLoginAccountInfo(account);
            } catch (ApiException e) {
                // 12501 为用户取消登录
                LogUtil.d("google login error: " + e.getStatusCode() + ", message: " + e.getMessage());
                // Failures reach the listener only if one is set; codes other than 12501 append
                // the exception message after a newline to the localized failure text.
                if (mRequestListener != null) {
                    if (12501 == e.getStatusCode()) {
                        mRequestListener.onFailed(e.getStatusCode(), mContext.getString(ResourcesUtil.getString("cyisdk_prompt_google_login_cancel")));
                    } else {
                        mRequestListener.onFailed(e.getStatusCode(), mContext.getString(ResourcesUtil.getString("cyisdk_prompt_google_login_failed")) + "\n" + e.getMessage());
                    }
                }
            }
        }

        // Result code 10001 from either screen signs the user out. showAchievements and
        // showLeaderboard start their screens with 1111, so their results do not reach this
        // branch.
        if (requestCode == 11002
                || requestCode == 11003) {
            LogUtil.d("leadboard or achievement logout: " + resultCode);
            if (resultCode == 10001) {
                logout(mContext, false);
            }
        }
    }

    /**
     * 登录
     */
    public void login(Context context, boolean isSilence, RequestListener<String> requestListener) {
        // The offline check runs before the listener is stored, so an offline failure goes only to
        // this call's listener and leaves any earlier one in place.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            requestListener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }

        this.mContext = context;
        this.mRequestListener = requestListener;

        // An existing account is reported at once, without showing any sign-in screen.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context); //判断是否登录
        if (account != null) {
            //账号存在
            handleLoginAccountInfo(account);
        } else {
            if (mGoogleSignInClient == null) {
                init(context);
            }
            // Without the server client id meta-data init builds no client, and login fails.
            if (mGoogleSignInClient == null) {
                requestListener.onFailed(99999, context.getString(ResourcesUtil.getString("cyisdk_prompt_google_login_failed")));
                return;
            }
            // context must be an Activity for the cast below, and the result comes back through
            // handleActivityResult under request code 11001.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, 11001);
        }
    }

    /**
     * Both sign-out tasks run asynchronously and only log when they complete. The listener is
     * cleared at once without waiting for them, and context must be an Activity for the casts.
     */
    public void logout(Context context, boolean isSilence) {
        // 清除 accessToken(google plus)
        if (context == null) {
            LogUtil.e("error, context is null");
            return;
        }

        if (mGoogleSignInClient == null) {
            init(context);
        }
        // Without the server client id meta-data there is no client, and nothing to sign out of.
        if (mGoogleSignInClient == null) {
            mRequestListener = null;
            return;
        }

        mGoogleSignInClient.t().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LogUtil.d("GoolgePlusHelper logout success");
            }
        });

        mGoogleSignInClient.s().addOnCompleteListener(((Activity) context), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LogUtil.d("GoolgePlusHelper clear accessToken success");
            }
        });

        mRequestListener = null;
    }

    /**
     * 显示成就
     */
    public void showAchievements(final Context context) {
        // Does nothing when isSignIn is false; only the success path starts the achievements
        // screen.
        if (isSignIn()) {
            LogUtil.i("显示成就");
            Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                    .getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            LogUtil.i("显示成就成功");
                            ((Activity) context).startActivityForResult(intent, 1111);
                        }
                    });
        }
    }

    /**
     * 显示排行榜
     */
    public void showLeaderboard(final Context context) {
        // If getting the leaderboard intent fails, the failure is logged and no screen is shown.
        if (isSignIn()) {
            Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                    .getAllLeaderboardsIntent()
                    .addOnCompleteListener(new OnCompleteListener<Intent>() {
                        @Override
                        public void onComplete(Task<Intent> task) {
                            if (!task.isSuccessful()) {
                                LogUtil.e("显示排行失败: " + task.getException());
                                return;
                            }
                            LogUtil.i("显示排行成功");
                            //拿到intent之后，startActivityForResult
                            ((Activity) context).startActivityForResult(task.getResult(), 1111);
                        }
                    });
        }
    }

    /**
     * 解锁成就
     */
    public void unlockAchievement(Context context, String achievementId) {
        // Like incrementAchievement and submitScore, this sends the update and returns without
        // waiting for or reporting a result, and it is skipped when not signed in.
        if (isSignIn()) {
            Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context)).unlock(achievementId);
        }
    }

    /**
     * 累加成就
     */
    public void incrementAchievement(Context context, String achievementId, int step) {
        if (isSignIn()) {
            Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context)).increment(achievementId, step);
        }
    }

    /**
     * 上传分数到排行榜
     */
    public void submitScore(Context context, String leadboardId, Long score) {
        if (isSignIn()) {
            Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context)).submitScore(leadboardId, score);
        }
    }

    public void onStop() {
    }

    /**
     * 是否登录
     */
    public boolean isSignIn() {
        // mContext is set only by init and login, so this stays false before either runs, even if
        // Google already holds a signed-in account.
        return mContext != null && GoogleSignIn.getLastSignedInAccount(mContext) != null;
    }
}
