/*
 * Drives the social features through GameBridge and CYISDKPlatform as a player would. Login
 * dialogs are found in the window list and tapped, screens the SDK starts for a result are built
 * with Robolectric and their results handed back, and every outcome is read from the game's
 * answers by state_code. init must run first in each test, because it initialises with the social
 * configuration and waits until the server's login types reach SPUtils. The share, invite,
 * friends, Play Games and Facebook event tests then inspect the started intents, the Games
 * screen's text, or what the Facebook logger recorded.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.facebook.d1.v;
import com.google.android.gms.games.GamesActivity;
import com.ixraro.cyisdk.account.helper.GooglePlusHelper;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.listener.RequestListener;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.GameBridge;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialTest extends GameTest {

    private void init() throws Exception {
        GameBridge.initSDK("social");
        answer(400);
        // the login buttons the server offers
        waitFor(() -> String.valueOf(SPUtils.getVerLoginTypesArray(activity)).contains("twitter"));
    }

    /** Opens the login dialog and taps the button with this string's text. */
    private void loginWith(String button) throws Exception {
        // Logging out first makes every login start from the dialog, even when an earlier login in
        // the same test succeeded.
        GameBridge.logout();
        GameBridge.login();
        // The argument is a string resource name; resolving it to its loaded text lets the lookup
        // follow whatever translation the button shows.
        String text = activity.getString(activity.getResources().getIdentifier(button, "string", activity.getPackageName()));
        // A one-slot array lets the lambda below hand back the view it found, since a lambda can
        // only assign through a holder held in an effectively final local.
        View[] found = new View[1];
        waitFor(() -> {
            // Only the last window in the list, the one added most recently, is searched; the wait
            // repeats until a view holding the text appears there.
            ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            return (found[0] = find(windows.get(windows.size() - 1), text)) != null;
        });
        // A label with no listener of its own is replaced by its parent, and tapView climbs
        // further up if that parent is not clickable either.
        tapView(found[0].hasOnClickListeners() ? found[0] : (View) found[0].getParent());
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string, or null. For example, a dialog holding two matching labels yields the one met first.
     */
    private View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the screen last started for a result and hands its answer back, as Android does. */
    private void answerScreen() throws Exception {
        // peek leaves the request queued and get below removes it, so each call answers exactly
        // one started screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The target class is loaded from the intent's component name, so this works for any
        // screen the SDK starts.
        Class<? extends Activity> screen = Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity done = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // The finished screen's result code and result intent go back to the game's activity, as
        // Android would deliver them to onActivityResult.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void eachLoginButtonLogsIn() throws Exception {
        init();
        loginWith("cyisdk_login_use_facebook_login");
        // Each login answers state_code 300 with the cyid of the account it reached; three
        // distinct cyids show that each button used its own platform.
        String facebook = answer(300).getJSONObject("data").getString("cyid");
        loginWith("cyisdk_login_use_google_login");
        // Google sign-in opens a screen for a result, which must be answered before the login
        // answer can arrive.
        answerScreen();
        String google = answer(300).getJSONObject("data").getString("cyid");
        loginWith("cyisdk_login_use_twitter_login");
        String twitter = answer(300).getJSONObject("data").getString("cyid");
        assertFalse(facebook.equals(google) || google.equals(twitter) || twitter.equals(facebook));
    }

    @Test
    public void bindAccountBindsEachPlatform() throws Exception {
        init();
        loginWith("cyisdk_login_use_twitter_login");
        // The binds start from a twitter login, whose answer is consumed here so that the bind
        // answers come next.
        answer(300);
        GameBridge.bindAccount("facebook");
        assertEquals("facebook", answer(3010).getJSONObject("data").getString("platform"));
        GameBridge.bindAccount("google");
        answerScreen();
        // The google bind answers with the platform googleplus, not google.
        assertEquals("googleplus", answer(3010).getJSONObject("data").getString("platform"));
        GameBridge.bindAccount("twitter");
        assertEquals("twitter", answer(3010).getJSONObject("data").getString("platform"));
    }

    @Test
    public void leavingTheGoogleScreenFailsTheBind() throws Exception {
        init();
        loginWith("cyisdk_login_use_twitter_login");
        answer(300);
        GameBridge.bindAccount("google");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Instead of running the sign-in screen, the request is answered with RESULT_CANCELED and
        // no data, as when the player backs out. The bind must then answer state_code 3011 with
        // err_code 12501.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        JSONObject data = answer(3011).getJSONObject("data");
        assertEquals(12501, data.getInt("err_code"));
        assertEquals("Google login was cancelled.", data.getString("message"));
    }

    @Test
    public void googleWithoutServerClientIdFailsTheLogin() throws Exception {
        init();
        // Signed out, then the meta-data gone, as in a game whose manifest lacks it.
        GooglePlusHelper.getInstance().logout(activity, false);
        // Removing the key from the shadow's package info changes what the app reads from its
        // manifest meta-data for the rest of this test.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("google.plus.server_client_id");
        // The helper of a fresh process, which has built no sign-in client yet.
        Constructor<GooglePlusHelper> create = GooglePlusHelper.class.getDeclaredConstructor();
        // The constructor is private, so reflection builds a second helper beside the one shared
        // through getInstance.
        create.setAccessible(true);
        GooglePlusHelper google = create.newInstance();
        List<String> failures = new ArrayList<>();
        // The listener records every callback. The assertion runs straight after login with no
        // wait, so the failure, code 99999, must be reported synchronously.
        google.login(activity, false, new RequestListener<String>() {
            public void onSuccess(int code, String data) {
                failures.add("success " + data);
            }

            public void onFailed(int code, String msg) {
                failures.add(code + " " + msg);
            }
        });
        assertEquals(Arrays.asList("99999 Google login failed."), failures);
        google.logout(activity, false);
    }

    @Test
    public void facebookFriendsAreThoseWhoPlay() throws Exception {
        init();
        // Leo logs in with Facebook on his own device; Ava never played.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/foreign/account/third/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("type=5&openid=100000000000002&loginname=Leo".getBytes("UTF-8"));
        }
        // The cyid the server gave that player, which the friend entry must carry.
        String leo = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data").getString("cyid");
        GameBridge.getFacebookFriends();
        // Only the friend who logged in is returned, with openId, cyid and name; the invite test
        // shows a second friend id that never logged in and is left out here.
        JSONArray friends = answer(13301).getJSONArray("data");
        assertEquals(1, friends.length());
        assertEquals("100000000000002", friends.getJSONObject(0).getString("openId"));
        assertEquals(leo, friends.getJSONObject(0).getString("cyid"));
        assertEquals("Leo Berg", friends.getJSONObject(0).getString("name"));
    }

    @Test
    public void fbShareSharesASavedImage() throws Exception {
        init();
        // An 8 by 8 PNG written to the cache directory gives the share a real image file to read.
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GameBridge.FbShare("https://example.com/boxhw", image.getPath(), "stage1");
        // Success is an answer with state_code 13201; if it never comes, the test fails on
        // time-out.
        answer(13201);
    }

    @Test
    public void fbInviteAnswersTheRequestAndFriends() throws Exception {
        init();
        GameBridge.FbInvite("Come and play", "stage1");
        JSONObject data = answer(13101).getJSONObject("data");
        // The invite answers state_code 13101 with a non-empty request id and the ids of both
        // friends, in this order.
        assertFalse(data.getString("requestId").isEmpty());
        assertEquals("[\"100000000000002\",\"100000000000003\"]", data.getJSONArray("friendsIdList").toString());
    }

    @Test
    public void twitterShareOpensTheComposer() throws Exception {
        init();
        GameBridge.twitterShare("New record!", "https://example.com/boxhw", "/sdcard/shot.png");
        // The composer may be started asynchronously, so 200 ms of looper time pass before the
        // started intent is read.
        settle(200);
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("New record!", composer.getStringExtra("text"));
        assertEquals("https://example.com/boxhw", composer.getStringExtra("url"));
        // The image path becomes a file Uri extra, while text and url go in as plain string
        // extras.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), composer.getParcelableExtra("image"));
        ComposerActivity screen = Robolectric.buildActivity(ComposerActivity.class, composer).setup().get();
        // Clicking the view labelled Tweet on the built composer posts the tweet, which the game
        // learns as state_code 13401.
        find(screen.getWindow().getDecorView(), "Tweet").performClick();
        answer(13401);
    }

    @Test
    public void playGamesKeepsTheBestScoreAndAchievements() throws Exception {
        init();
        loginWith("cyisdk_login_use_google_login");
        answerScreen();
        answer(300);
        CYISDKPlatform platform = CYISDKPlatform.getInstance();
        List<String> results = new CopyOnWriteArrayList<>();
        ISDKCallback<String> callback = new ISDKCallback<String>() {
            public void onSuccess(String result) {
                results.add(result);
            }

            public void onError(ISDKException e) {
                results.add("error " + e.getMessage());
            }
        };
        // The second, lower score for board_1 must not replace 300: the board later shows the best
        // score, not the last one.
        platform.submitScore(activity, game("board_1", "achievementScore", "300"), callback);
        platform.submitScore(activity, game("board_1", "achievementScore", "200"), callback);
        platform.unlockAchievement(activity, game("first_win", null, null), callback);
        Bundle coins = game("coins", null, null);
        coins.putInt("achievementStep", 5);
        platform.incrementAchievement(activity, coins, callback);
        // All four callbacks have already run by this line, each reporting success, before any
        // waiting.
        assertEquals(Arrays.asList("", "", "", ""), results);
        // Gives pending work half a second before the screens are opened.
        settle(500);
        platform.showLeaderBoards(activity, callback);
        assertEquals("Leaderboards\nboard_1: 300", gamesScreen());
        platform.showAchievements(activity, callback);
        // Both the unlocked achievement and the increment of 5 appear, one per line.
        assertEquals("Achievements\ncoins: 5\nfirst_win: unlocked", gamesScreen());
    }

    /**
     * Builds the Bundle the platform reads: always achievementID, plus one extra string such as
     * achievementScore; with a null key, that extra entry is put under null.
     */
    private Bundle game(String id, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("achievementID", id);
        bundle.putString(key, value);
        return bundle;
    }

    /** The text of the Games screen the game opened. */
    private String gamesScreen() {
        // Both show calls start the Games screen for a result, and each call to gamesScreen takes
        // one pending request off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(GamesActivity.class, shown).setup().get();
        // The screen's text is the first child of its content view, a TextView, and the assertions
        // compare it line by line.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void fbRequestDataReadsTheRequestsTheGameWasOpenedWith() throws Exception {
        init();
        loginWith("cyisdk_login_use_facebook_login");
        answer(300);
        // An intent carrying request_ids, followed by a pause and a resume, presents the activity
        // as opened from a Facebook request; getFbRequestData must then return that request's
        // data.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://boxhw.example/?request_ids=700000000000001")));
        controller.pause().resume();
        List<String> data = new CopyOnWriteArrayList<>();
        CYISDKPlatform.getInstance().getFbRequestData(activity, new ISDKCallback<String>() {
            public void onSuccess(String result) {
                data.add(result);
            }

            public void onError(ISDKException e) {
                data.add("error " + e.getMessage());
            }
        });
        waitFor(() -> !data.isEmpty());
        assertEquals("gift:50", data.get(0));
    }

    @Test
    public void facebookEventIsLogged() throws Exception {
        init();
        // Clearing drops the events logged during init, so the event below is at index 0.
        v.logged.clear();
        GameBridge.facebookEvent("fb_mobile_level_achieved", "{\"level\":3}");
        // Parameter values are logged as strings: the number 3 becomes "3".
        assertEquals("{\"event\":\"fb_mobile_level_achieved\",\"parameters\":{\"level\":\"3\"}}", v.logged.get(0));
    }
}
