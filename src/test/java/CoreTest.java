import com.ixraro.cyisdk.game.unity.GameBridge;
import com.ixraro.cyisdk.game.unity.ResultCode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import testsupport.GameTest;

public class CoreTest extends GameTest {

    @Test
    public void initAnswersSuccess() throws Exception {
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
    }

    @Test
    public void gettersGiveTheConfiguredValues() throws Exception {
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
        assertEquals("1500000001", GameBridge.getAppkey());
        assertEquals("4002", GameBridge.getChannelId());
        assertEquals("4002001", GameBridge.getMediaChannelId());
        assertEquals("1.3.2.6_Third", GameBridge.getSDKVersion());
        assertEquals(0, GameBridge.getMode());
        assertFalse(GameBridge.isLog());
        // The address the server saw, from ip.json.
        waitFor(() -> "127.0.0.1".equals(GameBridge.getIp()));
        String deviceId = GameBridge.getDeviceId();
        assertTrue(deviceId.length() > 0);
        assertEquals(deviceId, GameBridge.getDeviceId());
    }
}
