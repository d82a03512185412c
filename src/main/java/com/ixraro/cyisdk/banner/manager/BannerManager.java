/*
 * Fetches banner data from the server and shows it in a dialog, unless shared preferences hold
 * today's date together with a true flag. show reads those two values, then posts to the banner
 * URL through HttpUtil and gives the raw response body to JSONUtil.getBanners. For each parsed
 * banner it sends one BI log line, and then it builds a BannerDialog with the caller's callback.
 */
package com.ixraro.cyisdk.banner.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixraro.cyisdk.banner.entity.Banner;
import com.ixraro.cyisdk.banner.entity.BannerDialog;
import com.ixraro.cyisdk.banner.util.JSONUtil;
import com.ixraro.cyisdk.core.callback.ISDKMsgCallback;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.HttpUtil;
import com.ixraro.cyisdk.core.utils.SPUtils;
import com.ixraro.cyisdk.core.utils.SystemUtils;
import com.ixraro.cyisdk.mbi.manager.MBILogManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class BannerManager {
	private static BannerManager instance = new BannerManager();
	
	/**
	 * Returns the eagerly created singleton; the locked double check only builds a new one if the
	 * field has been set to null.
	 */
	public static BannerManager getInstance() {
		if(instance == null){
			synchronized (BannerManager.class) {
				if(instance==null){
					instance = new BannerManager();
				}
			}
		}
		return instance;
	}

	public void show(final Context context,
			final ISDKMsgCallback bannerCallback) {
		Log.e("DEMO", "get banner msg success and show banner " + SystemUtils.getDate());
		SharedPreferences sp = context.getSharedPreferences("show_Banner",Context.MODE_PRIVATE);
		boolean isChecked = sp.getBoolean("show", false);
		int date = sp.getInt("date", 0);
		Log.e("DEMO", "date = " + date + ", isChecked :" + isChecked);
		// The request is skipped only when the stored date equals SystemUtils.getDate() and the
		// "show" flag is true. A missing flag reads as false, so with nothing stored the request
		// is made.
		if (date == SystemUtils.getDate() && isChecked) {
			
		}else{
			HttpUtil.post(context, AppInfoUtil.getBannerUrl(), "",new JSONObject(), false, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					Log.d("isdk", "get banner from server:onStart");
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.d("isdk", "get banner msg onFailure");
				}
	
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Log.d("isdk", "get banner msg success and show banner responseBody: "+new String(responseBody));
					Banner[] banner = JSONUtil.getBanners(responseBody);
					// A null array means the body did not yield a data list; then no BI line is
					// sent and no dialog appears.
					if (banner != null) {
						//BI:展示横幅
						for(int i=0;i<banner.length;i++){
							// The BI flags are sent as "1" or "0" strings: a forced banner gets
							// isDonwLoad 1, and a click URL longer than one character gets
							// hasButton 1, so "" or "#" gives 0.
							int isDonwLoad =0,hasButton=0;
							if(banner[i].getIsForced()){
								isDonwLoad =1;
							}
							if(banner[i].getClickUrl().length()>1){
								hasButton =1;
							}
							MBILogManager.printBannerOpenLog(context, "", SPUtils.getCYIDSP(context), banner[i].getId()+"", isDonwLoad+"", hasButton+"");
						}
						
						new BannerDialog(context, banner,bannerCallback);
					} 
				}
			});
	
		}
	}
}
