/*
 * Checks the SDK's basic values after GameBridge.initSDK: the init answer, the configured app key,
 * channel ids, version, mode and log flag, the IP and device id, the new-account sign and the
 * banner URL when the manifest has no meta-data.
 */
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.SignUtil;
import com.ixraro.cyisdk.game.unity.GameBridge;
import com.ixraro.cyisdk.game.unity.ResultCode;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Read twice to show the id stays the same across calls.
        assertEquals(deviceId, GameBridge.getDeviceId());
    }

    @Test
    public void newAccountSignCoversASingleParameter() throws Exception {
        // With one entry, the sign is the MD5 of "appId=7" followed directly by a fixed suffix,
        // with no separator or trailing ampersand.
        assertEquals(SignUtil.stringToMD5("appId=7YOUR_SIGN_KEY"),
                SignUtil.createNewAccountSign(activity, Collections.singletonMap("appId", "7")));
    }

    @Test
    public void manifestWithoutMetaDataGivesEmptyUrls() throws Exception {
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
        // Clears the package's meta-data after init, so getBannerUrl must fall back to an empty
        // string rather than fail.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", AppInfoUtil.getBannerUrl());
    }
}
