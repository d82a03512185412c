/*
 * The bridge between Unity script and Android services. It keeps the game activity in a static
 * field set by initActivity, and most calls do nothing while that field is null. It offers device
 * build info, manifest metadata, vibration, free disk space, clipboard, locale and browser calls.
 * Camera and gallery requests are started here, and their results come back through the activity's
 * onActivityResult, which hands them to script with callVoidLuaFunction.
 */
package com.pelrilia.boxhw;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;

import c.g.e.a;
import c.g.e.b_2;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;

/**
 * 与平台相关的接口管理，
 * 因为android与UnityActivity的API调用机制比较特别，
 * 通过当前activity单例的方式进行控制
 */
public class PlatformAPIController {
    /**
     * Assigned once from GYHWUnityActivity.onCreate. CopyTextToClipBoard dereferences it without a
     * null check.
     */
    private static GYHWUnityActivity s_pActivity = null;
    public static void initActivity(GYHWUnityActivity mainActivity) {
        s_pActivity = mainActivity;
    }
    /*接口从这里开始 */
    public static String getAndroidWareInfo(String with) {
        // An unrecognized or null key matches no branch and returns the empty string.
        String info = "";
        if ("MANUFACTURER".equals(with))
            info = android.os.Build.MANUFACTURER;
        else if ("BRAND".equals(with))
            info = android.os.Build.BRAND;
        else if ("DEVICE".equals(with))
            info = android.os.Build.DEVICE;
        else if ("MODEL".equals(with))
            info = android.os.Build.MODEL;
        else if ("DISPLAY".equals(with))
            info = android.os.Build.DISPLAY;
        else if ("PRODUCT".equals(with))
            info = android.os.Build.PRODUCT;
        else if ("FINGERPRINT".equals(with))
            info = android.os.Build.FINGERPRINT;
        else if ("CPU_ABI".equals(with))
            info = android.os.Build.CPU_ABI;
        else if ("CPU_ABI2".equals(with))
            info = android.os.Build.CPU_ABI2;
        else if ("ID".equals(with))
            info = android.os.Build.ID;
        else if ("TAGS".equals(with))
            info = android.os.Build.TAGS;
        else if ("BOOTLOADER".equals(with))
            info = android.os.Build.BOOTLOADER;
        else if ("HARDWARE".equals(with))
            info = android.os.Build.HARDWARE;

        return info;
    }
    public static String getApplicationMetaData(String name_metaData) {
        String metaDataValue = "";
        // Returns "" when no activity is set or when any exception occurs. Bundle.getString
        // returns null for a key that is absent, so a missing entry gives null rather than "".
        if (s_pActivity != null) {
            try {
                ApplicationInfo appInfo = s_pActivity
                        .getPackageManager()
                        .getApplicationInfo(
                                s_pActivity.getPackageName(),
                                PackageManager.GET_META_DATA);
                metaDataValue = appInfo.metaData.getString(name_metaData);
            } catch (Exception ex) {
            }
        }
        return metaDataValue;
    }

    /**
     * Requested as one group with code 1 by both open methods after a failed check. After the
     * request the method returns without opening anything, so the script has to call again.
     */
    private static String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    };
    // 权限读取code码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * These two codes are compared as literals in GYHWUnityActivity.onActivityResult and must stay
     * equal to them.
     */
    private static  final int REQUEST_OPEN_CAMERA_CODE = 11086;
    private static  final int REQUEST_OPEN_PHOTO_CODE = 11087;
    public static void doOpenCamera() {
        if(s_pActivity != null)
        {
            int P_REQUEST_EXTERNAL_STORAGE = a.a(s_pActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int P_CAMERA = a.a(s_pActivity, Manifest.permission.CAMERA);

            // Both results must equal PERMISSION_GRANTED; otherwise the branch below requests the
            // permissions.
            if (P_REQUEST_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && P_CAMERA == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //path是拍照成功后图片保存的路径
                String path = s_pActivity.getExternalFilesDir("ttlkcameraphoto") + "/ttlkuseravatar.png";
                File file = new File(path);
                Uri uri;
                //是否Android版本N或更高
                if (Build.VERSION.SDK_INT >= 24)
                {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //适配Android版本N:
                    //其中authority是在AndroidManifest里面配置的provider里的“authorities”属性。
                    String appAuthority = s_pActivity.getPackageName() + ".pelriliaFileProvider";
                    uri = b_2.c(s_pActivity, appAuthority, file);
                }
                else
                {
                    //适配Android版本N以下:
                    uri = Uri.fromFile(file);
                }
                // Because the capture writes to this file, the result handler reads the fixed path
                // instead of the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                s_pActivity.startActivityForResult(intent, REQUEST_OPEN_CAMERA_CODE);
            }
            else
            {
                androidx.core.app.a.q(s_pActivity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }
        }
    }
    public static void doOpenPhoto() {
        if(s_pActivity != null)
        {
            int P_REQUEST_EXTERNAL_STORAGE = a.a(s_pActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only the write-storage result is compared here; the camera grant is not needed for
            // picking.
            if(P_REQUEST_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
                Intent intentPic = new Intent(Intent.ACTION_PICK, null);
                intentPic.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                s_pActivity.startActivityForResult(intentPic, REQUEST_OPEN_PHOTO_CODE);
            }
            else {
                androidx.core.app.a.q(s_pActivity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
            }
        }
    }
    // 调用脚本的函数
    public static void callVoidLuaFunction(String funcName,String param) {
        // Builds a single-quoted object string. For example, ("doOpenPhoto", "abc") gives
        // {'funName' : 'doOpenPhoto','param' : 'abc'}. The values are inserted as they are, with
        // no escaping.
        UnityPlayer.UnitySendMessage("PlatformAPIControllerBehaviour", "callVoidLuaFunction",
            "{'funName' : '"+ funcName+ "'," + "'param' : '"+param+"'}");
    }

    public static void doOnceVibrate(long milliseconds) {
        // Uses Unity's current activity rather than s_pActivity, so it works even if initActivity
        // never ran.
        Activity playerActivity = UnityPlayer.currentActivity;
        if (playerActivity != null) {
            Vibrator vibrator = (Vibrator)playerActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        }
    }

    // 返回数据分区可用空间，单位MB
    public static long GetFreeDiskSpace() {
        try {

            File dataFile = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataFile.getPath());

            // Integer division floors to whole MB. For example, 1,572,864,000 available bytes
            // gives 1500. Any Throwable returns 1024 instead.
            return (statFs.getAvailableBytes() / (1024 * 1024));

        } catch (Throwable e) {
            return 1024;
        }
    }

    public static void CopyTextToClipBoard(String text)
    {
        ClipboardManager clipboard = (ClipboardManager)s_pActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);

    }
    public static String getLanguage() {
        // The result is always language_country. For example, zh/TW gives "zh_TW", and an empty
        // country gives "zh_". The switch below leaves both values as they are.
        String language = Locale.getDefault().getLanguage();
        Locale.getDefault().toLanguageTag();
        String country = Locale.getDefault().getCountry();
        switch (language) {
            case "zh": {
                switch (country) {
                    case "CN":
                    case "HK": //香港
                    case "MO": //澳门
                    case "TW": //台灣
                    {
                        break;
                    }
                }
            }
            break;
        }
        return language + "_" + country;
    }

    public void openBrowser(String url)
    {
        // An instance method that opens the URL with ACTION_VIEW, and only once initActivity has
        // stored an activity.
        if(s_pActivity != null)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            s_pActivity.startActivity(intent);
        }
    }
}
