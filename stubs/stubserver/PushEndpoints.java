// Part of the stand-in server (see StubServer): the push endpoints, where the app registers its
// push token and sends the receipt of each push message; both are kept.
package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushEndpoints {

    /** The token registrations received, oldest first. */
    public static final List<JSONObject> registrations = new CopyOnWriteArrayList<>();

    /** The push receipts received, oldest first. */
    public static final List<JSONObject> receipts = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        registrations.clear();
        receipts.clear();
        server.route("/push/register", call -> {
            JSONObject body = call.json();
            registrations.add(body);
            StubServer.log("push token " + body.optString("token") + " of device " + body.optString("code"));
            return new JSONObject().put("code", 0).put("msg", "ok");
        });
        server.route("/push/reply", call -> {
            JSONObject body = call.json();
            receipts.add(body);
            StubServer.log("push receipt of sendId " + body.optString("sendId"));
            return new JSONObject().put("code", 0).put("msg", "ok");
        });
    }
}
