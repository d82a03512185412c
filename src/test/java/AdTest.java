/*
 * Drives the ad and banner features through GameBridge and CYISDKPlatform and reads the results
 * back as coded events. Each ad test first inits the SDK, then starts the ad plugin again so it
 * reads the stub server's AD switch, and waits until the online-config listener has reported and
 * ADPlugin's enable flag matches the switch. Ad events all come under one outer code, and the data
 * of each carries its own code, message and result, so load, show and reward are checked by the
 * order of those inner codes. Banner tests find the dialog through ShadowDialog and tell its pages
 * apart by the colour of one pixel.
 */
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.ixraro.cyisdk.advert.ADPlugin;
import com.ixraro.cyisdk.banner.R;
import com.ixraro.cyisdk.banner.entity.Banner;
import com.ixraro.cyisdk.banner.entity.BannerDialog;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.GameBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.AdEndpoints;
import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdTest extends GameTest {

    /**
     * Collects each online-config report string in the order it arrives; the tests parse one of
     * them as JSON.
     */
    private final List<String> configReports = new ArrayList<>();

    /**
     * Inits the SDK with the server's AD switch at the given value. The plugin manager starts the ad
     * plugin once per process, so the plugin is started again here, as the manager does, for this
     * test's switch to be read; the listener then hears from it.
     */
    private void initWithAdSwitch(String value) throws Exception {
        AdEndpoints.adSwitch = value;
        CYISDKPlatform.getInstance().setOnlineConfigRequestListener(configReports::add);
        GameBridge.initSDK("demo");
        answer(400);
        new ADPlugin(activity, null).initPlugin();
        // Both conditions are needed: a report alone does not prove the flag has been updated, so
        // the wait also holds until getAdEnable is true for "YES" and false for any other value.
        waitFor(() -> !configReports.isEmpty() && ADPlugin.getAdEnable() == value.equals("YES"));
    }

    /** The data of the next ad event: {"code", "message", "result"}. */
    private JSONObject adEvent() throws Exception {
        // All ad events share the outer code 10001, so the kind of event is read from the inner
        // data code, not from this one.
        return answer(10001).getJSONObject("data");
    }

    @Test
    public void listedAdLoadsThenShowsAndRewards() throws Exception {
        initWithAdSwitch("YES");
        // Takes the latest report, since more than one may have been added by the time the wait
        // ends.
        JSONObject report = new JSONObject(configReports.get(configReports.size() - 1));
        assertEquals("ad", report.getString("type"));
        assertEquals(0, report.getInt("code"));

        // Loading a unit the server lists answers with inner code 100 and echoes the slot id back
        // in the result.
        GameBridge.initAd("rewarded_coins");
        JSONObject loaded = adEvent();
        assertEquals(100, loaded.getInt("code"));
        assertEquals("rewarded_coins", loaded.getJSONObject("result").getString("slotId"));

        GameBridge.showAd("rewarded_coins");
        List<Integer> codes = new ArrayList<>();
        JSONObject reward = null;
        // Reads events until code 150; the loop has no other exit, so it relies on a 150 arriving.
        for (JSONObject event = adEvent(); ; event = adEvent()) {
            codes.add(event.getInt("code"));
            // Code 170 is the event whose result carries the reward, so it is kept for the checks
            // after the loop.
            if (event.getInt("code") == 170) {
                reward = event.getJSONObject("result");
            }
            if (event.getInt("code") == 150) {
                break;
            }
        }
        // The whole sequence must match in order; an event after the 150 would never be read,
        // because the loop stops there.
        assertEquals(Arrays.asList(130, 120, 180, 170, 150), codes);
        assertEquals("coins", reward.getString("reward_type"));
        assertEquals(100, reward.getInt("reward_count"));
    }

    @Test
    public void onlineConfigIsReportedWithNoNetwork() throws Exception {
        GameBridge.initSDK("demo");
        answer(400);
        CYISDKPlatform.getInstance().setOnlineConfigRequestListener(configReports::add);
        // Removing the active network before the plugin starts shows that the config report still
        // arrives without a connection; the listener is set first so that report is not missed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new ADPlugin(activity, null).initPlugin();
        waitFor(() -> !configReports.isEmpty());
        assertEquals("ad", new JSONObject(configReports.get(0)).getString("type"));
    }

    @Test
    public void unlistedAdFailsToLoad() throws Exception {
        initWithAdSwitch("YES");
        // A unit id the server does not list makes loading fail with inner code 110; the message
        // is also the assertion text, so a failure prints it.
        GameBridge.initAd("no_such_unit");
        JSONObject failed = adEvent();
        assertEquals(110, failed.getInt("code"));
        assertTrue(failed.getString("message"), failed.getString("message").contains("No fill"));
    }

    @Test
    public void adSwitchNoKeepsAdsSilent() throws Exception {
        try {
            initWithAdSwitch("NO");
            // Even with ads switched off, the config report itself carries code 0.
            assertEquals(0, new JSONObject(configReports.get(configReports.size() - 1)).getInt("code"));
            // Number of lines sent to the Unity side before the calls; with the switch at NO,
            // initAd and showAd must add none.
            int sent = UnityPlayer.sent.size();
            GameBridge.initAd("rewarded_coins");
            GameBridge.showAd("rewarded_coins");
            // Gives any queued event time to be sent before the count is compared, so a late event
            // would still be caught.
            settle(500);
            assertEquals(sent, UnityPlayer.sent.size());
        } finally {
            // The switch is process-wide: leave it on for the tests that follow.
            AdEndpoints.adSwitch = "YES";
            // The plugin is started again with the switch back on, and the wait holds until
            // getAdEnable is true, so the next test does not begin with ads disabled.
            new ADPlugin(activity, null).initPlugin();
            waitFor(ADPlugin::getAdEnable);
        }
    }

    /**
     * Returns the colour of pixel (1,1) of the dialog's image, or 0 when the drawable is not a
     * bitmap or its bitmap has been recycled.
     */
    private int shownColor(Dialog dialog) {
        Drawable drawable = ((ImageView) dialog.findViewById(R.id.imgview)).getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // The dialog recycles a page once the next one is set.
        return bitmap == null || bitmap.isRecycled() ? 0 : bitmap.getPixel(1, 1);
    }

    @Test
    public void bannerShowsFirstImageAndPagesOnClose() throws Exception {
        GameBridge.initSDK("demo");
        answer(400);
        List<String> messages = new ArrayList<>();
        // Messages the banner hands back when a page is tapped are collected here.
        CYISDKPlatform.getInstance().showBanner(activity, messages::add);
        // Waits both for the dialog to exist and for it to show the first page's colour, since the
        // image is set after the dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shownColor(ShadowDialog.getLatestDialog()) == AdEndpoints.BANNER_COLORS[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first banner shows its checkbox.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox).getVisibility());

        dialog.findViewById(R.id.buttonclose).performClick();
        // The page stays drawable until the next one takes its place.
        assertEquals(AdEndpoints.BANNER_COLORS[0], shownColor(dialog));
        // Closing the first page moves on to the second instead of dismissing the dialog.
        waitFor(() -> shownColor(dialog) == AdEndpoints.BANNER_COLORS[1]);
        // The second banner is forced (no checkbox) and hands its JSON to the caller when tapped.
        assertEquals(View.GONE, dialog.findViewById(R.id.checkbox).getVisibility());
        dialog.findViewById(R.id.imgview).performClick();
        assertEquals(Arrays.asList("{\"event\":\"login\"}"), messages);

        // Closing the last page dismisses the dialog and writes a date into the show_Banner
        // preferences.
        dialog.findViewById(R.id.buttonclose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("show_Banner", Context.MODE_PRIVATE).contains("date"));
    }

    @Test
    public void bannerWithAnUnreadableImageUrlDoesNotCrash() throws Exception {
        // Copy-on-write list, since the handler may be called on other threads while the test
        // thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception from any thread lands in crashes instead of ending the run; the
        // earlier handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Two pages with the same address string that cannot be parsed as a URL; the dialog
            // must get through them without an uncaught error.
            Banner unreadable = new Banner("not a url", true, 3, "", "{}", 1);
            new BannerDialog(activity, new Banner[]{unreadable, unreadable}, msg -> { });
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The wait holds until the checkbox is GONE, then settle gives background work time to
            // fail before crashes is checked.
            waitFor(() -> dialog.findViewById(R.id.checkbox).getVisibility() == View.GONE);
            settle(300);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
