/*
 * Tests purchases through GameBridge and the points flow of CYISDKPlatform: the server's goods
 * catalogue, the store's local prices, paying, patching unfinished purchases and announcing point
 * goods paid later. Before each test PlayStore is reset and a user id and session are saved, then
 * the SDK is inited and logged in; each test then sets how the store settles the next payment.
 * Results come back as coded answers, and PlayStore.owned() shows whether a purchase was consumed
 * or is still held.
 */
import android.os.Bundle;

import com.android.billingclient.api.PlayStore;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.GameBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Purchases through GameBridge, after initSDK and a (saved) login, against the stand-in store. */
public class PayTest extends GameTest {

    /**
     * GEMS is consumed after payment, VIP stays owned as a subscription and POINTS goes through
     * the points flow; the three are told apart by goodsType.
     */
    private static final String GEMS = "{\"groupId\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Rin\",\"goodsId\":\"1001\","
            + "\"goodsRegistId\":\"boxhw.gems.60\",\"goodsName\":\"60 Gems\",\"goodsPrice\":\"0.99\",\"goodsNum\":\"1\",\"goodsType\":\"0\"}";
    private static final String POINTS = "{\"groupId\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Rin\",\"goodsId\":\"1003\","
            + "\"goodsRegistId\":\"boxhw.points.100\",\"goodsName\":\"100 Points\",\"goodsPrice\":\"1.99\",\"goodsNum\":\"1\",\"goodsType\":\"12\"}";
    private static final String VIP = "{\"groupId\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Rin\",\"goodsId\":\"1004\","
            + "\"goodsRegistId\":\"boxhw.vip.month\",\"goodsName\":\"VIP Month\",\"goodsPrice\":\"2.99\",\"goodsNum\":\"1\",\"goodsType\":\"11\"}";

    @Before
    public void initAndLogIn() throws Exception {
        PlayStore.reset();
        // Saves the user id and session before init so the login call below can use them.
        SPUtils.setCYIDSP(activity, "20001");
        SPUtils.setCYSIDSP(activity, "sid-20001");
        GameBridge.initSDK("demo");
        answer(400);
        GameBridge.login();
        answer(300);
    }

    @Test
    public void goodsDataListsTheServersCatalogue() throws Exception {
        GameBridge.goodsData();
        JSONArray goods = answer(800).getJSONObject("data").getJSONArray("goodlist");
        // The server lists four goods, the first being the gems product.
        assertEquals(4, goods.length());
        assertEquals("boxhw.gems.60", goods.getJSONObject(0).getString("goods_register_id"));
        assertEquals(11, goods.getJSONObject(3).getInt("type"));
    }

    @Test
    public void localGoodsListGivesTheStoresPrices() throws Exception {
        GameBridge.getLocalGoodsList();
        JSONArray details = answer(8010).getJSONArray("data");
        assertEquals(4, details.length());
        JSONObject gems = details.getJSONObject(0);
        assertEquals("boxhw.gems.60", gems.getString("productId"));
        assertEquals("$0.99", gems.getString("price"));
        // price_amount_micros is the price times one million: $0.99 gives 990000.
        assertEquals(990000, gems.getLong("price_amount_micros"));
        JSONObject vip = details.getJSONObject(3);
        // The fourth entry is a subscription, typed subs, not a one-time product.
        assertEquals("subs", vip.getString("type"));
        assertEquals("$2.99", vip.getString("price"));
    }

    @Test
    public void payEndsUnpaidWhenTheStoreIsNotPaid() throws Exception {
        GameBridge.pay(GEMS);
        // With no outcome set, the store does not pay; the error is 90002 and nothing is left
        // owned.
        assertEquals(90002, answer(101).getJSONObject("data").getInt("err_code"));
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void patchWithNothingOwnedSucceedsEmpty() throws Exception {
        GameBridge.patch();
        // Nothing to patch still succeeds, with an empty string as data.
        assertEquals("", answer(1010).getString("data"));
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() throws Exception {
        // The store pays at once; the purchase is verified and consumed, so nothing stays owned.
        PlayStore.setPaying(PlayStore.PURCHASED);
        GameBridge.pay(GEMS);
        JSONObject purchase = answer(100).getJSONObject("data");
        assertEquals("boxhw.gems.60", purchase.getString("productId"));
        assertTrue(purchase.getString("obfuscatedAccountId").startsWith("CY"));
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void unpaidPurchaseIsRefusedThenPatchDeliversItOncePaid() throws Exception {
        PlayStore.setPaying(PlayStore.PENDING);
        GameBridge.pay(GEMS);
        // A pending payment is refused with 400 and this message, yet the purchase stays owned for
        // later.
        JSONObject error = answer(101).getJSONObject("data");
        assertEquals(400, error.getInt("err_code"));
        assertEquals("The purchase is not paid.", error.getString("message"));
        assertEquals(1, PlayStore.owned().size());

        // Once settled, patch delivers the same purchase and consumes it.
        PlayStore.settlePending();
        GameBridge.patch();
        assertEquals("boxhw.gems.60", answer(1010).getJSONObject("data").getString("productId"));
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void subscriptionIsPaidWithoutServerVerificationAndNotBoughtTwice() throws Exception {
        PlayStore.setPaying(PlayStore.PURCHASED);
        GameBridge.pay(VIP);
        assertEquals("boxhw.vip.month", answer(100).getJSONObject("data").getString("productId"));
        // The subscription is delivered but not consumed, so it stays owned and a second pay fails
        // with 7.
        assertEquals(1, PlayStore.owned().size());

        GameBridge.pay(VIP);
        assertEquals(7, answer(101).getJSONObject("data").getInt("err_code"));
    }

    @Test
    public void pointGoodsPaidLaterAreAnnouncedCheckedAndPatched() throws Exception {
        PlayStore.setPaying(PlayStore.PENDING);
        GameBridge.pay(POINTS);
        answer(101);
        final List<String> told = new ArrayList<>();
        // Registered after pay but before the payment settles, so settling causes exactly one
        // notice.
        CYISDKPlatform.getInstance().initPointsBuy(activity, result -> told.add("points bought"));
        PlayStore.settlePending();
        waitFor(() -> told.size() == 1);

        Result check = new Result();
        CYISDKPlatform.getInstance().checkPointGoods(activity, check);
        // The settled points purchase is still not consumed, so checkPointGoods reports that a
        // patch is needed.
        assertEquals("Need Point Patch.", check.get());

        // Role data for the patch: the same uid, role and group the purchase was made with.
        Bundle role = new Bundle();
        role.putString("uid", "20001");
        role.putString("roleId", "r1");
        role.putString("groupId", "1");
        Result patch = new Result();
        CYISDKPlatform.getInstance().patchPointGoods(activity, role, patch);
        assertEquals("boxhw.points.100", new JSONObject(patch.get()).getString("productId"));
        assertTrue(PlayStore.owned().isEmpty());
    }

    /** An answer of a CYISDKPlatform call: the result, or "error <code>". */
    private class Result implements ISDKCallback<String> {

        /**
         * Volatile because a callback may set it on another thread while get polls it.
         */
        private volatile String value;

        @Override
        public void onSuccess(String result) {
            value = result;
        }

        @Override
        public void onError(ISDKException e) {
            value = "error " + e.getErrCode();
        }

        /**
         * Waits until either callback has set a value; onError turns the code into "error <code>",
         * so a failure shows in the assertion text.
         */
        String get() {
            waitFor(() -> value != null);
            return value;
        }
    }
}
