/*
 * Exercises the device calls of PlatformAPIController and GameBridge after each test has inited
 * the SDK: hardware and locale getters, vibration, clipboard, browser, camera, photo picker, the
 * rating dialog and permission re-requests. Replies to the game are read either as coded answers
 * or as callVoidLuaFunction lines in UnityPlayer.sent that carry a JSON call. The permission
 * helpers chain a request, a denial of every permission, the explanation dialog and an optional
 * trip to the app's settings screen, so each outcome code can be reached.
 */
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;

import com.ixraro.cyisdk.game.unity.GameBridge;
import com.pelrilia.boxhw.AdjustAndroidNotchScreen;
import com.pelrilia.boxhw.PlatformAPIController;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends GameTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    @Before
    public void init() throws Exception {
        GameBridge.initSDK("demo");
        answer(400);
    }

    @Test
    public void deviceGettersAnswerTheDevice() {
        assertEquals(Build.MODEL, PlatformAPIController.getAndroidWareInfo("MODEL"));
        assertEquals(Build.BRAND, PlatformAPIController.getAndroidWareInfo("BRAND"));
        // The key is matched exactly: a lowercase name yields an empty string, not the model.
        assertEquals("", PlatformAPIController.getAndroidWareInfo("model"));
        assertEquals(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), PlatformAPIController.getLanguage());
        // Free space is in whole megabytes: the available bytes divided by 1048576, with the
        // remainder dropped.
        assertEquals(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / (1024 * 1024), PlatformAPIController.GetFreeDiskSpace());
        assertNull(PlatformAPIController.getApplicationMetaData("no.such.key"));
        assertEquals(0, AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight());
    }

    @Test
    public void vibrateRunsTheVibrator() {
        PlatformAPIController.doOnceVibrate(120);
        // The shadow vibrator records the duration asked for, in milliseconds.
        assertEquals(120, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void copyTextPutsItOnTheClipboard() {
        PlatformAPIController.CopyTextToClipBoard("code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openBrowserViewsTheUrl() {
        // An instance is made only for this call; the started intent must be a VIEW of the same
        // URL.
        new PlatformAPIController().openBrowser("http://127.0.0.1:18080/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18080/news", intent.getDataString());
    }

    @Test
    public void permissionReRequestWithAGrantedPermissionAnswersSuccess() throws Exception {
        // When the permission is already granted there is no dialog, and answer 1201 lists it
        // under grantedJson.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        GameBridge.permissionReRequest("Camera", "Needed for the avatar", "Settings", "Cancel", CAMERA);
        assertEquals(CAMERA, answer(1201).getJSONObject("data").getJSONArray("grantedJson").getString(0));
    }

    @Test
    public void permissionReRequestWithADeniedPermissionShowsTheDialogAndCancelAnswersCancel() throws Exception {
        // When it is denied, the dialog shows the rationale text passed to permissionReRequest,
        // and the negative button answers 1205 with the permission under deniedJson.
        AlertDialog dialog = deny(CAMERA);
        assertEquals("Needed for the avatar", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(CAMERA, answer(1205).getJSONObject("data").getJSONArray("deniedJson").getString(0));
    }

    @Test
    public void comingBackFromSettingsAnswersByWhatIsGrantedThen() throws Exception {
        // Coming back from settings with nothing granted and no rationale to show gives 1204.
        toSettingsAndBack(CAMERA);
        answer(1204);
        // From here the system would show a rationale for CAMERA, which turns the answer for a
        // permission still denied into 1203.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        toSettingsAndBack(CAMERA);
        answer(1203);
        // Partly granted: of CAMERA and AUDIO only AUDIO is granted in settings, which gives 1202
        // with AUDIO in grantedJson.
        toSettingsAndBack(AUDIO, CAMERA, AUDIO);
        assertEquals(AUDIO, answer(1202).getJSONObject("data").getJSONArray("grantedJson").getString(0));
        // Granting every permission asked for while in settings gives 1201.
        toSettingsAndBack(CAMERA, CAMERA);
        answer(1201);
    }

    @Test
    public void cameraWithThePermissionsGrantedShootsIntoItsFileAndTheResultReachesTheScript() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlatformAPIController.doOpenCamera();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // Request code 11086 marks the capture result when it comes back.
        assertEquals(11086, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI uses the app's FileProvider authority, so writing through the content
        // resolver reaches a file the app owns.
        assertEquals("com.pelrilia.boxhw.pelriliaFileProvider", output.getAuthority());
        ParcelFileDescriptor file = activity.getContentResolver().openFileDescriptor(output, "w");
        try (OutputStream out = new FileOutputStream(file.getFileDescriptor())) {
            out.write(new byte[]{1, 2, 3});
        }
        String path = activity.getExternalFilesDir("ttlkcameraphoto") + "/ttlkuseravatar.png";
        // Three bytes written through the URI turn up in ttlkcameraphoto/ttlkuseravatar.png, which
        // shows the file the URI maps to.
        assertEquals(3, new File(path).length());
        // A RESULT_OK for that intent makes the controller send the file path to the script.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        JSONObject call = script();
        assertEquals("doOpenCamera", call.getString("funName"));
        assertEquals(path, call.getString("param"));
    }

    @Test
    public void cameraWithoutThePermissionsOnlyAsksForThem() {
        PlatformAPIController.doOpenCamera();
        // Without the permissions it only asks, with request code 1: after the permission request
        // activity, nothing else has been started.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoReachesTheScript() throws Exception {
        // Only storage is granted here; the picker starts with ACTION_PICK.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlatformAPIController.doOpenPhoto();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The picked content URI reaches the script unchanged as the param.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        JSONObject call = script();
        assertEquals("doOpenPhoto", call.getString("funName"));
        assertEquals("content://media/external/images/media/7", call.getString("param"));
    }

    @Test
    public void goToRateWithDialogOpensTheStorePageAndCountsIt() {
        GameBridge.goToRateWithDialog(true);
        // The dialog is posted to the main looper, so the looper is idled before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.pelrilia.boxhw", shadowOf(activity).getNextStartedActivity().getDataString());
        GameBridge.goToRateWithDialog(false);
        // Without the dialog, the store page opens at once; both ways count as OK, so
        // getRateTimes("OK") is 2.
        assertEquals("market://details?id=com.pelrilia.boxhw", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(2, GameBridge.getRateTimes("OK"));
    }

    @Test
    public void getRateTimesCountsThePutOffs() {
        GameBridge.goToRateWithDialog(true);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Only the put-off is counted: "later" gives 1, while "ok" and "" give 0.
        assertEquals(1, GameBridge.getRateTimes("later"));
        assertEquals(0, GameBridge.getRateTimes("ok"));
        assertEquals(0, GameBridge.getRateTimes(""));
    }

    /** Asks for the permissions, the player denies those not granted, and the dialog comes up. */
    private AlertDialog deny(String... permissions) {
        GameBridge.permissionReRequest("Camera", "Needed for the avatar", "Settings", "Cancel", permissions);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must not be 1, 11086 or 11087; 1 and 11086 are the camera's codes seen
        // above.
        assertTrue(request.requestCode != 1 && request.requestCode != 11086 && request.requestCode != 11087);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Every requested permission comes back denied, whatever the shadow has granted, and the
        // result is fed straight to the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Idles the main looper so the dialog posted while handling the result exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Denies the permissions, goes to the settings screen, grants grantThere there and comes back. */
    private void toSettingsAndBack(String grantThere, String... permissions) {
        AlertDialog dialog = deny(permissions);
        // The positive button opens the app's details settings screen for a result.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.pelrilia.boxhw", settings.intent.getDataString());
        // A null grantThere comes back from settings with nothing changed.
        if (grantThere != null) {
            shadowOf(activity.getApplication()).grantPermissions(grantThere);
        }
        // The settings screen reports RESULT_CANCELED; the answer is decided by what is granted at
        // that moment, not by this result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * Java picks this fixed-arity overload for a single argument, so toSettingsAndBack(CAMERA)
     * denies CAMERA and grants nothing; with two or more arguments the first one is what gets
     * granted.
     */
    private void toSettingsAndBack(String permission) {
        toSettingsAndBack(null, permission);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so whatever the click posts has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last call the script got through callVoidLuaFunction. */
    private JSONObject script() throws Exception {
        // Takes the last line sent; it must be a callVoidLuaFunction line, and the JSON after the
        // first space is returned.
        String line = UnityPlayer.sent.get(UnityPlayer.sent.size() - 1);
        assertTrue(line, line.startsWith("PlatformAPIControllerBehaviour.callVoidLuaFunction "));
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }
}
