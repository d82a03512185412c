// Part of the stand-in server (see StubServer): the pay endpoints. The goods list comes from its
// own small catalogue (the same product ids as the stand-in Play Store's listing,
// stubs/play-store.json); create order issues a new order id with the orderSign the client checks;
// verify order decodes the receipt and accepts a paid purchase only for an order it issued, to that
// account, for that product.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class PayEndpoints {

    /**
     * The goods list ignores every request parameter and always returns these four products.
     */
    private static final String CATALOGUE = "["
            + "{\"goods_id\":\"1001\",\"goods_register_id\":\"boxhw.gems.60\",\"goods_name\":\"60 Gems\",\"goods_price\":\"0.99\",\"type\":0},"
            + "{\"goods_id\":\"1002\",\"goods_register_id\":\"boxhw.gems.330\",\"goods_name\":\"330 Gems\",\"goods_price\":\"4.99\",\"type\":0},"
            + "{\"goods_id\":\"1003\",\"goods_register_id\":\"boxhw.points.100\",\"goods_name\":\"100 Points\",\"goods_price\":\"1.99\",\"type\":12},"
            + "{\"goods_id\":\"1004\",\"goods_register_id\":\"boxhw.vip.month\",\"goods_name\":\"VIP Month\",\"goods_price\":\"2.99\",\"type\":11}]";

    /** The orders issued, by order id. */
    private static Map<String, JSONObject> orders;
    private static int issued;

    static void register(StubServer server) {
        orders = new HashMap<>();
        issued = 0;
        server.route("/billing/cyou/goods/list.json", call -> CATALOGUE);
        server.route("/billing/cyou/order/create.json", call -> {
            JSONObject body = call.json();
            String account = body.optString("account_id");
            if (account.isEmpty()) {
                throw error(call, 400, 4001, "Please log in first.");
            }
            if (goods(body.optString("goods_register_id")) == null) {
                throw error(call, 400, 4002, "Unknown goods.");
            }
            String orderId = "CY" + System.currentTimeMillis() + String.format("%04d", ++issued);
            orders.put(orderId, body);
            String sign = md5(md5(account + "|" + orderId + "|" + call.headers.getFirst("channel_id")).substring(0, 10));
            StubServer.log("order " + orderId + " for " + account + ": " + body.optString("goods_register_id"));
            return new JSONObject().put("order_id", orderId).put("orderSign", sign);
        });
        server.route("/billing/cyou/order/googleplay/verify.json", call -> {
            JSONObject body = call.json();
            // The receipt is only Base64-decoded: no signature is checked and Google Play is not
            // asked whether the purchase exists.
            JSONObject receipt = new JSONObject(new String(Base64.getDecoder().decode(body.getString("receipt")), StandardCharsets.UTF_8));
            JSONObject purchase = new JSONObject(receipt.getString("data"));
            JSONObject order = orders.get(purchase.optString("obfuscatedAccountId"));
            if (order == null || !order.optString("account_id").equals(body.optString("account_id"))
                    || !order.optString("goods_register_id").equals(purchase.optString("productId"))) {
                throw error(call, 400, 4003, "No such order.");
            }
            if (purchase.optInt("purchaseState") != 1) {
                throw error(call, 400, 4004, "The purchase is not paid.");
            }
            StubServer.log("order " + purchase.optString("obfuscatedAccountId") + " paid: " + purchase.optString("orderId"));
            return new JSONObject().put("message", "success");
        });
    }

    private static JSONObject goods(String registerId) throws Exception {
        JSONArray catalogue = new JSONArray(CATALOGUE);
        for (int i = 0; i < catalogue.length(); i++) {
            if (catalogue.getJSONObject(i).getString("goods_register_id").equals(registerId)) {
                return catalogue.getJSONObject(i);
            }
        }
        return null;
    }

    private static StubServer.Reply error(StubServer.Call call, int status, int code, String message) throws Exception {
        return new StubServer.Reply(status, new JSONObject().put("request", call.path).put("error_code", code)
                .put("sys_message", message).put("client_message", message).toString());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
