/*
 * Base class for the tests. Before each test it starts the local server, clears the recorded Unity
 * messages, registers the MBI service binder and launches the game's launcher activity; after each
 * test it stops the server. Answers are read in order from UnityPlayer.sent through a per-test
 * cursor, so a test must request them in the order they are sent, and any it skips are gone for
 * good. waitFor drives the main looper while polling, and settle, tapView and views build on it to
 * give asynchronous work time and to reach what is on screen.
 */
package testsupport;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.ixraro.common.basesdk.mbi.service.MBIService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test as the game does: the stand-in server up, the launcher activity started, and the
 * answers read from what reaches UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /**
     * Controls the launched activity's lifecycle; tests use it to pause, stop or destroy the game.
     */
    protected ActivityController<? extends Activity> controller;
    protected Activity activity;
    /**
     * Index of the next unread entry in UnityPlayer.sent. JUnit makes a new instance for each
     * test, so it starts at 0 while sent is cleared in startGame.
     */
    private int read;
    /**
     * Static, so the double-tap spacing holds across every test in the same process, not only
     * within one test.
     */
    private static long lastTap;

    @Before
    public void startGame() throws Exception {
        StubServer.start();
        // Cleared before launch so messages from an earlier test cannot be read as answers.
        UnityPlayer.sent.clear();
        // Registered before the activity starts, so that the activity's bind to MBIService
        // receives this binder.
        bindMbiService();
        Class<? extends Activity> launcher = Class.forName("com.pelrilia.boxhw.GYHWUnityActivity").asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher).setup();
        activity = controller.get();
    }

    /** Android hands a bound service's binder to its connection; Robolectric is told which one. */
    public static void bindMbiService() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MBIService.class),
                Robolectric.setupService(MBIService.class).onBind(null));
    }

    @After
    public void stopGame() {
        StubServer.stop();
    }

    /** Taps as a player does, once the dialogs' shared guard against double taps has passed. */
    protected void tapView(View v) {
        // Waits until 1600 ms have passed since the last tap; for example, a tap 400 ms after the
        // previous one first settles for 1200 ms.
        settle(Math.max(0, lastTap + 1600 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        // Climbs to the nearest clickable ancestor, so tapping a label inside a clickable row taps
        // the row.
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the dialog react before the test looks again.
        settle(300);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each round idles the main looper, running what it has queued, then sleeps 10 ms so other
        // threads can post more; on time-out, the failure lists every message sent to Unity.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; sent so far: " + UnityPlayer.sent);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper and the worker threads run for a while. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The next answer sent to the game after those already read, as JSON. */
    protected JSONObject nextAnswer() throws Exception {
        waitFor(() -> UnityPlayer.sent.size() > read);
        String line = UnityPlayer.sent.get(read++);
        // Each entry is read from after its first space, and everything from there on must be a
        // JSON object.
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    /** The next answer with this state_code, skipping others. */
    protected JSONObject answer(int stateCode) throws Exception {
        while (true) {
            JSONObject json = nextAnswer();
            // Answers without a state_code count as -1 and are skipped like any other mismatch, so
            // asking for a code that never comes fails after ten seconds.
            if (json.optInt("state_code", -1) == stateCode) {
                return json;
            }
        }
    }

    /** The shown views of the front window: those under a hidden view are left out. */
    protected List<View> views() {
        List<View> list = new ArrayList<>();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Searches from the last window back, taking the first shown one as the front window.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).isShown()) {
                collect(windows.get(i), list);
                break;
            }
        }
        return list;
    }

    private void collect(View v, List<View> list) {
        // A view that is not VISIBLE is skipped together with its whole subtree; the rest are
        // added in pre-order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        list.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), list);
            }
        }
    }
}
