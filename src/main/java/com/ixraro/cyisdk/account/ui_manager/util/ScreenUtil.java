/*
 * Reads the default display's metrics and turns them into scale factors against fixed reference
 * sizes (385 or 361 units on the short side, 360 and 640 in the second getSize). Orientation is
 * decided by comparing width with height. Each call queries the WindowManager again, so results
 * follow rotation.
 */
package com.ixraro.cyisdk.account.ui_manager.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 
 * @ClassName: ScreenUtil
 * @Description: 会根据手机的实际分辨率比例做自适应的工具类
 * 
 * 
 */
public class ScreenUtil {

	/**
	 * 屏幕密度（0.75,1,1.5,2,3）
	 * 
	 * @param ctx
	 * @return
	 */
	static public float getDeviceDensity(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager winManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		winManager.getDefaultDisplay().getMetrics(dm);
		// Logs the density at error level on every call.
		Log.e("TAG", "metrics.density:" + dm.density);
		return dm.density;
	}

	/**
	 * 
	 * getFontSize(计算字体的大小， 横竖屏不一样的比例)
	 */
	public static float getFontSize(Context ctx) {
		float oSize = ctx.getResources().getConfiguration().fontScale;// 获取系统字体大小比率（系统字体大小调节设置即对应调整）
		float mDensity = getDeviceDensity(ctx);
		float sAbsoluteFontSize = 3 / mDensity; // 获取绝对字体大小
		// For density 3, font scale 1 and a 1080-wide portrait screen this gives 3/3 × 1080/385 ≈
		// 2.81. At font scale 1.3 it gives ≈ 2.16, so a larger system font yields a smaller value.
		return sAbsoluteFontSize / oSize * getSize(ctx);

	}

	/**
	 * 
	 * @param ctx
	 *            上下文
	 * @return
	 */
	public static float getHeight(Context ctx) {
		return getScreenHeight(ctx);
	}

	private static float getScreenHeight(Context ctx) {
		return getScreenSize(ctx).heightPixels;
	}

	/**
	 * Builds a fresh DisplayMetrics each call, so callers may keep or change the returned object.
	 */
	public static DisplayMetrics getScreenSize(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	private static float getScreenWidth(Context ctx) {
		return getScreenSize(ctx).widthPixels;
	}

	/**
	 * @Title: getSize
	 * @Description: 根据当前手机的横竖屏来自动计算比例
	 * @param ctx
	 * @return float 返回类型
	 */
	public static float getSize(Context ctx) {
		// A square screen counts as portrait. For 1920×1080, 1080/361 ≈ 2.99; for 1080×1920,
		// 1080/385 ≈ 2.81.
		if (getScreenWidth(ctx) > getScreenHeight(ctx))
			return getScreenHeight(ctx) / 361f; // 横屏的比例是361f；竖屏是385F
		else
			return getScreenWidth(ctx) / 385f; // 横屏的比例是361f；竖屏是385F
	}

	/**
	 * 
	 * @param ctx
	 * @param isFont 未使用
	 * @return
	 */
	public static float getSize(Context ctx, boolean isFont) {
		float mSize;
		if (getScreenWidth(ctx) > getScreenHeight(ctx)) {
			// 宽高比超过 16:9 时按高度计算
			if (getScreenWidth(ctx) / getScreenHeight(ctx) > 16 / 9.0) {
				mSize = getScreenHeight(ctx) / 360;
			} else {
				mSize = getScreenWidth(ctx) / 640;
			}
		} else
			mSize = getScreenWidth(ctx) / 360;

		return mSize;
	}

	/**
	 * 
	 * @param ctx
	 *            上下文
	 * @return
	 */
	public static float getWidth(Context ctx) {
		return getScreenWidth(ctx);
	}

	/**
	 * 
	 * 判断是否是竖屏手机
	 * @param ctx 上下文 
	 * @return	true竖屏；false横屏
	 */
	public static boolean isVertical(Context ctx){
		System.out.println("width："+getWidth(ctx)+" ,hight："+getHeight(ctx));
		// Equal width and height returns false.
		return getWidth(ctx)<getHeight(ctx);
	}
	
}
