// Part of the stand-in server (see StubServer): the system endpoints.
package stubserver;

import org.json.JSONObject;

class CoreEndpoints {

    static void register(StubServer server) {
        server.route("/billing/cyou/sys/ip.json", call -> new JSONObject().put("ip", call.remote));
    }
}
