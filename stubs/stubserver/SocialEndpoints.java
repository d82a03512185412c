// Part of the stand-in server (see StubServer): the social endpoints. GetCyidByFBID answers, for a
// list of third-party ids, the cyids of those that logged in or were bound (as the account
// endpoints keep them).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialEndpoints {

    static void register(StubServer server) {
        server.route("/foreign/account/third/cyids", call -> {
            String openid = call.param("openid");
            if (!openid.startsWith("[") || !openid.endsWith("]")) {
                return AccountEndpoints.fail(100, "openid must be a list [id,...]");
            }
            JSONArray info = new JSONArray();
            for (String id : openid.substring(1, openid.length() - 1).split(",")) {
                String cyid = AccountEndpoints.cyidOf(call.param("type"), id.trim());
                if (cyid != null) {
                    info.put(new JSONObject().put("userId", id.trim()).put("cyid", cyid));
                }
            }
            StubServer.log("cyids of " + openid + ": " + info);
            return new JSONObject().put("code", 0).put("info", info);
        });
    }
}
