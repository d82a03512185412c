/*
 * Checks the BI logging path: game events written through GameBridge land in the game log file,
 * and destroying the activity zips the logs and uploads them to the stub server, which records
 * each upload in CoreEndpoints.biLogs. A refused upload must leave its zip in place until a later
 * onDestroy sends it. The other tests cover the screen-off broadcast reaching the BI service's log
 * and the log directory set once the service has been stopped.
 */
import android.content.Intent;

import com.ixraro.common.basesdk.mbi.service.MBIService;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.GameBridge;
import com.ixraro.cyisdk.game.unity.ResultCode;
import com.ixraro.cyisdk.mbi.constant.MBIConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sdk.config.PathConfig;
import stubserver.CoreEndpoints;
import testsupport.GameTest;

public class BiTest extends GameTest {

    @Test
    public void gameEventIsLoggedAndUploaded() throws Exception {
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
        GameBridge.printGameEventLog("level_up");
        File log = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.LOGNAME.GAME);
        // The game log holds the event as a JSON field, so the quoted key and value are searched
        // for.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("\"event\":\"level_up\""));

        // Closing the game uploads the logs.
        controller.pause().stop().destroy();
        // Upload is proven twice: the server has seen the event, and the zip directory is emptied
        // afterwards.
        waitFor(() -> uploaded("level_up"));
        waitFor(() -> zipDir().list().length == 0);
    }

    @Test
    public void refusedUploadKeepsTheZipForTheNextUpload() throws Exception {
        // Makes the server refuse uploads, so the zip must stay on disk.
        CoreEndpoints.refuseUploads = true;
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
        GameBridge.printGameEventLog("boss_down");
        controller.pause().stop().destroy();
        waitFor(() -> CoreEndpoints.refused > 0);
        // Waits a little after the refusal, so any removal of the zip would already have happened;
        // exactly one zip must remain.
        settle(200);
        assertEquals(1, zipDir().list().length);

        CoreEndpoints.refuseUploads = false;
        // A second onDestroy retries the kept zip now that uploads are accepted.
        CYISDKPlatform.getInstance().onDestroy(activity);
        waitFor(() -> uploaded("boss_down"));
        waitFor(() -> zipDir().list().length == 0);
    }

    @Test
    public void screenOffReachesTheBiService() throws Exception {
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Success is a CYISDK_Cmbi log line ending with the service's screen-off text.
        waitFor(() -> ShadowLog.getLogsForTag("CYISDK_Cmbi").stream().anyMatch(l -> l.msg.endsWith("Screen 锁屏")));
    }

    @Test
    public void stoppedBiServiceUploadsFromTheDevicesLogDir() throws Exception {
        GameBridge.initSDK("demo");
        answer(ResultCode.INIT_SUCCESS.getCode());
        Robolectric.buildService(MBIService.class).create().destroy();
        // After the service is created and destroyed, the log directory ends in the device id
        // followed by log.
        assertTrue(PathConfig.Paths.logDir.endsWith(File.separator + GameBridge.getDeviceId() + File.separator + "log"));
    }

    /** Where the zips wait for upload; read only after init, which gives MBIConstant.DIR its paths. */
    private static File zipDir() {
        return new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR + MBIConstant.LOGNAME.LOG_PATH_FORZIP_DIR_ENDS);
    }

    private static boolean uploaded(String event) {
        // Iterates under the list's own lock, so an upload added at the same time cannot disturb
        // the scan of each upload's game log.
        synchronized (CoreEndpoints.biLogs) {
            for (Map<String, String> logs : CoreEndpoints.biLogs) {
                String log = logs.get(MBIConstant.LOGNAME.GAME);
                if (log != null && log.contains("\"event\":\"" + event + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }
}
