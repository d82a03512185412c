/*
 * Works out the height in pixels of a screen notch for the Unity side, keeping the result in the
 * static mNotchHeight, where -1 means not yet computed. init stores the activity in mContext,
 * which every helper reads. On API 28 and above, init also posts a runnable that reads the display
 * cutout and fills in mNotchHeight. hasIphoneAdjustNotchScreenHeight returns that cached value on
 * API 28 and above. On older systems it picks a vendor-specific probe by Build.BRAND (reflection,
 * a system feature or a system property) and otherwise falls back to the screen's aspect ratio.
 */
package com.pelrilia.boxhw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.List;

public class AdjustAndroidNotchScreen {
    /**
     * Flag passed to the vendor feature query in hasNotchInScreenAtVoio; ROUNDED_IN_SCREEN_VOIO is
     * not passed anywhere in the shown code.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角


    private static final String sTag = "AdjustNotchScreen";
    /**
     * Set only by init, and only while mNotchHeight is still negative. Every helper dereferences
     * it without a null check, so init must run before any of them.
     */
    private static Activity mContext = null;

    // -1 表示尚未计算
    private static int mNotchHeight = -1;


    /**
     * 获取导航栏高度
     */
    private static int getNavigationBarHeight() {
        // Looks up the platform dimension by name; returns 0 when the resource id is 0, meaning
        // the resource does not exist.
        int resourceId = mContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight() {
        // Same lookup as the navigation bar one; several brand branches below use this value
        // directly as the notch height.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }



    /**
     * Does nothing until init has stored an activity. The work is posted to the decor view so that
     * it runs on the UI thread after pending layout, when root insets are more likely to be
     * attached.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void getNotchParams() {
        if(mContext != null)
        {
            final View decorView = mContext.getWindow().getDecorView();
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                    // Insets are null while the view is detached; returning here leaves
                    // mNotchHeight at -1, so the height stays uncomputed.
                    if (rootWindowInsets == null) {
                        Log.d(sTag,"rootWindowInsets为空了");
                        return;
                    }
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        Log.d(sTag, "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                        Log.d(sTag, "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                        Log.d(sTag, "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                        Log.d(sTag, "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                        // 获取刘海屏信息
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // A cutout with no bounding rectangles counts as no notch and caches 0.
                        if (rects == null || rects.size() == 0) {
                            Log.d(sTag, "不是刘海屏");
                            mNotchHeight = 0;
                            return;
                        } else {
                            Log.d(sTag, "刘海屏数量:" + rects.size());
                            // The stored height is the top safe inset, not the height of any
                            // bounding rectangle, so a cutout placed on a side edge still yields
                            // whatever top inset the system reports.
                            mNotchHeight = displayCutout.getSafeInsetTop();
                        }
                        for (Rect rect : rects) {
                            Log.d(sTag, "刘海屏区域：" + rect);
                        }
                    } else
                    {
                        // Caches 0 so that later callers stop seeing -1.
                        Log.d(sTag, "设备不支持getDisplayCutout()");
                        mNotchHeight = 0;
                        return;
                    }
                }
            });
        }
    }
    /**
     * 华为刘海屏
     */
    public static boolean hasNotchInHuawei() {
        // Loads a vendor utility class by name and calls its static hasNotchInScreen. Any
        // exception, including a missing class on other devices, leaves the result false.
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = Boolean.TRUE.equals(get.invoke(HwNotchSizeUtil));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Vivo刘海屏判断
     *
     * @return 是否有刘海
     */
    public static boolean hasNotchInScreenAtVoio() {
        // Calls the vendor's static isFeatureSupport with the notch flag. Each failure is logged
        // and false is returned from the finally block.
        boolean ret = false;
        try {
            ClassLoader classLoader = mContext.getClassLoader();
            Class FtFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = Boolean.TRUE.equals(get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO));
        } catch (ClassNotFoundException e) {
            Log.d(sTag, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(sTag, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d(sTag, "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
    /**
     * OPPO刘海屏判断
     */
    public static boolean hasNotchInOppo() {
        // True only when the package manager reports the vendor-specific system feature.
        return mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 小米刘海屏判断
     */
    public static boolean hasNotchInXiaomi() {
        // The property must read exactly "1"; any other value, or a failed lookup, gives false.
        boolean ret = getProperty("ro.miui.notch", "0").equals("1");
        Log.d(sTag, "hasNotchInXiaomi" +ret);
        return ret;
    }
    /**
     * Reaches the hidden SystemProperties.get(String, String) through reflection. If reflection
     * throws, defaultValue is returned unchanged.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method m_get = clazz.getMethod("get", new Class<?>[] {String.class, String.class});
            value = (String) m_get.invoke(clazz, new Object[] {key, "unknown" });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 获取华为刘海屏尺寸，刘海屏的高度是返回值[1]
     */
    public static int[] getNotchSizeHuawei() {
        // Starts as {0, 0} so that callers can read index 1 even when the reflective call fails.
        int[] ret = new int[] { 0, 0 };
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(sTag, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(sTag, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.d(sTag, "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * The first call lazily runs init with Unity's current activity. On API 28 and above the value
     * comes from the posted runnable, so a call made before it has run returns -1. On older
     * systems the brand chain runs again on every call.
     */
    public static int hasIphoneAdjustNotchScreenHeight() {
        if(mNotchHeight == -1) {
            init(UnityPlayer.currentActivity);
        }
        try {
            String brand = Build.BRAND;//手机品牌
            String model = Build.MODEL;  // 手机型号
            String display = Build.DISPLAY;  // 显示屏参数
            Log.d(sTag,"brand:" +brand);
            Log.d(sTag,"model:" +model);
            Log.d(sTag,"displayStr:" +display);
            int sdkVersion = Build.VERSION.SDK_INT;//SDK 版本
            Log.d(sTag,"model:" +String.valueOf(sdkVersion));
            if(sdkVersion >=Build.VERSION_CODES.P) {
                Log.d(sTag,"刘海高度 mNotchHeight:" + String.valueOf(mNotchHeight));
                return mNotchHeight;
            }
            // Brand tests use exact, case-sensitive equals, and the first matching branch wins.
            // For example, a brand that matches but whose probe returns false drops through to the
            // later else-if tests.
            int holeSize = 0;
            if (brand.equals("Xiaomi") && hasNotchInXiaomi()) {
                holeSize = getStatusBarHeight();
                Log.d(sTag,"Xiaomi notchHeight:" +String.valueOf(holeSize));
            }
            else if (((brand.equals("vivo")) && (hasNotchInScreenAtVoio()))
                    || ((brand.equals("OPPO")) && (hasNotchInOppo())))
            {
                holeSize = getStatusBarHeight();
            } else if ((brand.equals("HUAWEI") || brand.equals("HONOR")) && (hasNotchInHuawei()))
            {
                int[] notchSize = getNotchSizeHuawei();
                holeSize = notchSize[1];
                Log.d(sTag,"HUAWEI notchHeight:" +String.valueOf(holeSize));
            } else if (!brand.equals("samsung"))
            {
                Display dis = mContext.getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                dis.getRealSize(outPoint);
                int width = outPoint.x;
                int heigth = outPoint.y;
                System.out.println("width-display :" + width);
                System.out.println("heigth-display :" + heigth);

                // The long side over the short one, in either orientation: 1080x2340 (19.5:9)
                // gives 2.17 and so 44, while 1080x2160 (2:1) gives 0.
                holeSize = ((float) Math.max(heigth, width) / Math.min(heigth, width) > 2) ? 44 : 0;
            }
            // Cached for the next call. If an exception is thrown before this line, the previous
            // value, possibly -1, is what gets returned.
            mNotchHeight = holeSize;
            Log.d(sTag,"刘海高度 notchHeight:" + String.valueOf(mNotchHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNotchHeight;
    }
    public static void init(Activity context)  {
        // Once a height of 0 or more is cached, later calls change nothing, not even mContext.
        if(mNotchHeight >=0) return;
        mContext = context;
        int sdkVersion = Build.VERSION.SDK_INT;//SDK 版本
        Log.d(sTag,"init model:" +String.valueOf(sdkVersion));
        // Below API 28, init only stores the activity; the height is filled in later by
        // hasIphoneAdjustNotchScreenHeight.
        if(sdkVersion >=Build.VERSION_CODES.P) {
            getNotchParams();
        }
    }

    public void checkPhoneType()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;  // 手机型号
        String displayStr = Build.DISPLAY;  // 显示屏参数
        String brandStr = Build.BRAND;  // 手机品牌

        String deviceInfo = "Product: " + Build.PRODUCT;
        deviceInfo += ", CPU_ABI: " + Build.CPU_ABI;
        deviceInfo += ", TAGS: " + Build.TAGS;
        deviceInfo += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
        deviceInfo += ", MODEL: " + model;
        deviceInfo += ", SDK: " + Build.VERSION.SDK;
        deviceInfo += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        deviceInfo += ", DEVICE: " + Build.DEVICE;
        deviceInfo += ", DISPLAY: " + displayStr;
        deviceInfo += ", BRAND: " + brandStr;
        deviceInfo += ", BOARD: " + Build.BOARD;
        deviceInfo += ", FINGERPRINT: " + Build.FINGERPRINT;
        deviceInfo += ", ID: " + Build.ID;
        deviceInfo += ", MANUFACTURER: " + manufacturer;
        deviceInfo += ", USER: " + Build.USER;

    }
}
