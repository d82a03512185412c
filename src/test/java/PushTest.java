/*
 * Checks the push, analytics and customer-service calls of GameBridge from start to finish. Each
 * test drives a bridge call and then reads the result in one of four places: the game's answers by
 * state_code, the requests PushEndpoints recorded on the server, the notifications held by the
 * NotificationManager shadow, or the log lines the plugins wrote. Every test starts after the SDK
 * was initialised. Because answer consumes the queue in order, each test must ask for answers in
 * the order the code sends them.
 */
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixraro.cyisdk.game.unity.GameBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.PushEndpoints;
import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends GameTest {

    @Before
    public void initSDK() throws Exception {
        GameBridge.initSDK("demo");
        answer(400);
    }

    /**
     * Each call needs a fresh answer with state_code 14101, because answer never rereads one it
     * has already passed; the token comes from that answer's data object.
     */
    private String firebaseToken() throws Exception {
        GameBridge.getFirebaseToken();
        return answer(14101).getJSONObject("data").getString("firebase_token");
    }

    /**
     * Returns only the message text of each entry for that tag, in the order it was logged.
     */
    private List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Delivers a message to the app as Firebase would, with the title and body fixed and one data
     * pair, sendId, which the receipts echo back.
     */
    private void push(String sendId) {
        FirebaseMessagingService.deliver(activity, "Event", "Double drops today", Collections.singletonMap("sendId", sendId));
    }

    @Test
    public void firebaseTokenIsAnsweredAndRegisteredWithTheServer() throws Exception {
        String token = firebaseToken();
        // Registration arrives after the token answer, so the test polls the recorded requests
        // instead of checking at once.
        waitFor(() -> !PushEndpoints.registrations.isEmpty());
        JSONObject registration = PushEndpoints.registrations.get(0);
        assertEquals(token, registration.getString("token"));
        assertEquals("2", registration.getString("system"));
        // The token is made once per install: asked again, the same one, registered only once.
        assertEquals(token, firebaseToken());
        // Gives a second registration, if one were sent, time to arrive before the count is
        // checked.
        settle(300);
        assertEquals(1, PushEndpoints.registrations.size());
    }

    @Test
    public void messageWhileTheGameRunsReachesTheGameAndTheServerGetsItsReceipt() throws Exception {
        String token = firebaseToken();
        // Called before the push; the test then expects the message as an answer with state_code
        // 14106, and a receipt carrying both the sendId and the token registered above.
        GameBridge.receiveFirebaseMessage();
        push("s-101");
        JSONObject data = answer(14106).getJSONObject("data");
        assertEquals("Double drops today", data.getString("msg"));
        assertEquals("Event", data.getString("title"));
        waitFor(() -> !PushEndpoints.receipts.isEmpty());
        assertEquals("s-101", PushEndpoints.receipts.get(0).getString("sendId"));
        assertEquals(token, PushEndpoints.receipts.get(0).getString("token"));
    }

    @Test
    public void startFromATappedNotificationSendsItsReceipt() throws Exception {
        firebaseToken();
        // With the activity destroyed, the same kind of push must become a system notification and
        // send no receipt yet, as the checks below require.
        controller.pause().stop().destroy();
        push("s-202");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Double drops today", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(PushEndpoints.receipts.isEmpty());

        // The intent saved in the notification's PendingIntent is what Android would launch on a
        // tap. Starting the activity with it, then initialising and asking for messages again,
        // must produce the receipt for s-202.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(activity.getClass(), tapped).setup();
        GameBridge.initSDK("demo");
        answer(400);
        GameBridge.receiveFirebaseMessage();
        waitFor(() -> !PushEndpoints.receipts.isEmpty());
        assertEquals("s-202", PushEndpoints.receipts.get(0).getString("sendId"));
    }

    @Test
    public void uninstallTrackingMessageIsNotShown() throws Exception {
        firebaseToken();
        GameBridge.receiveFirebaseMessage();
        // This message carries only the af-uinstall-tracking data pair; after half a second there
        // may be neither a receipt nor a notification.
        FirebaseMessagingService.deliver(activity, "Event", "silent", Collections.singletonMap("af-uinstall-tracking", "true"));
        settle(500);
        assertTrue(PushEndpoints.receipts.isEmpty());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void firebaseEventIsLoggedWithItsValuesAsText() {
        // The JSON values come out in the log as Java map text, so the number 5 and the boolean
        // true appear unquoted.
        GameBridge.firebaseEvent("level_up", "{\"level\":5,\"vip\":true}");
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_up {level=5, vip=true}"));
    }

    @Test
    public void eachAppsFlyerCallLogsItsEvent() {
        String json = "{\"level\":\"7\"}";
        GameBridge.appsflyerEventStartPurchase(json);
        GameBridge.appsflyerCustomEvent("open_chest", json);
        GameBridge.appsflyerEventPurchaseCompletion("4.5", json);
        GameBridge.appsflyerEventLevelAchieved(json);
        GameBridge.appsflyerEventTutorialCompletion(json);
        GameBridge.appsflyerEventAchievementUnlocked(json);
        GameBridge.appsflyerEventLogin(json);
        GameBridge.appsflyerEventCompleteRegistration(json);
        // Keeps the lines that start with logEvent and takes the second space-separated word, the
        // event name; for example, the open_chest line yields open_chest. The expected list shows
        // that appsflyerEventStartPurchase logs af_add_to_wishlist and that the calls keep their
        // order.
        List<String> names = logs("AppsFlyer").stream().filter(l -> l.startsWith("logEvent "))
                .map(l -> l.split(" ")[1]).collect(Collectors.toList());
        assertEquals(java.util.Arrays.asList("af_add_to_wishlist", "open_chest", "af_purchase", "af_level_achieved",
                "af_tutorial_completion", "af_achievement_unlocked", "af_login", "af_complete_registration"), names);
        // The purchase line holds the price argument as af_revenue, together with the JSON's level
        // and a cyid entry.
        assertTrue(logs("AppsFlyer").stream().anyMatch(l -> l.startsWith("logEvent af_purchase {af_revenue=4.5, cyid=, level=7}")));
    }

    @Test
    public void purchaseCompletionWithABadPriceIsDropped() {
        // A price that is not a number produces no af_purchase line at all.
        GameBridge.appsflyerEventPurchaseCompletion("free", "{}");
        assertTrue(logs("AppsFlyer").stream().noneMatch(l -> l.startsWith("logEvent af_purchase")));
    }

    @Test
    public void eachCustomerServiceCallReachesThePlugin() {
        // The language and customer info set here must be reused by enterCustomerService, as its
        // expected line shows. userId, userName and userTags come from the JSON, and extend stays
        // null because the JSON has none.
        GameBridge.setCustomerServiceLanguage("JA");
        GameBridge.setCustomerInfo("{\"userId\":\"u1\",\"userName\":\"Ann\",\"userTags\":\"vip\"}");
        GameBridge.recordCriticalOperationLogOnCustomreService("bought gems");
        GameBridge.enterCustomerService("e1", "Hello");
        List<String> logs = logs("CSManager");
        assertTrue(logs.contains("setCustomerInfo userId=u1, userName=Ann, userTags=vip, extend=null"));
        assertTrue(logs.contains("recordCriticalOperationLog bought gems"));
        assertTrue(logs.contains("updateServicelanguage JA"));
        assertTrue(logs.stream().anyMatch(l -> l.startsWith("enterCustomerService e1 'Hello' for userId=u1, userName=Ann, userTags=vip, extend=null in JA")));
    }

    @Test
    public void networkCheckAnswersWhetherTheAddressAnswers() throws Exception {
        // An address that answers gives state_code 9000, echoing the address back; one on port 1,
        // where nothing listens, gives state_code 9001 with err_code 99999.
        GameBridge.setCustomerServiceNetworkCheck("127.0.0.1:18080");
        assertEquals("127.0.0.1:18080", answer(9000).getJSONObject("data").getString("address"));
        GameBridge.setCustomerServiceNetworkCheck("http://127.0.0.1:1/");
        assertEquals(99999, answer(9001).getJSONObject("data").getInt("err_code"));
    }
}
