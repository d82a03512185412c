/*
 * Handles incoming Firebase push messages and token refreshes for the app. For each message it
 * drops those carrying the "af-uinstall-tracking" key, then takes a sendId and the body and title
 * from t1(). When a process named after the package is running and GcmManager.isInit is set, it
 * broadcasts the text to PushReceiver and posts a receipt via FirebaseTokenRegistration.
 * Otherwise, or when broadcasting throws, it posts a system notification that opens the launcher
 * activity. New tokens go to the plugin manager and then to GcmTokenHelper.
 */
package com.ixraro.cyisdk.gcm.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.i_2;

import com.ixraro.cyisdk.core.plugin.CYISDKPluginsManager;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;
import com.ixraro.cyisdk.gcm.helper.GcmTokenHelper;
import com.ixraro.cyisdk.gcm.manager.GcmManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.s0;

import java.util.List;

public class FirebaseReceiveMsgListenerService extends FirebaseMessagingService {

	private static final String TAG = "FirebaseReceiveMsg"; // 接收消息 tag

	/**
	 * Uses the launcher activity's class name as the notification channel id and name. If no
	 * launcher activity belongs to this package, it logs and returns without notifying.
	 */
	private void sendNotification(String sendId,String title, String msg) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
        String className = "";
        // Takes the first launcher activity of this package in the order the package manager
        // returns them.
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo info = apps.get(i);
            ActivityInfo activity = info.activityInfo;
            if (activity.packageName.equals(getPackageName())) {
                className = activity.name;
                break;
            }
        }
        if(StringUtils.isEmpty(className)){
            LogUtil.e("FirebaseReceiveMsgListenerService get className is null");
            return;
        }
		try {
            // The sendId and message extras reach the activity when the user taps the
            // notification.
            Intent intentToNotify = new Intent(this, Class.forName(className));
            intentToNotify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToNotify.putExtra("sendId",sendId);
            intentToNotify.putExtra("message", msg);

			PendingIntent pendingIntent = null;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there. With request code 0 and FLAG_UPDATE_CURRENT, each new notification overwrites
            // the extras of the one shared PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
						intentToNotify, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
                pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */,
						intentToNotify, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// Channels exist only from API 26, and a notification posted to a missing channel is
			// not shown there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(className, className, NotificationManager.IMPORTANCE_DEFAULT);
				notificationChannel.canBypassDnd();
				notificationChannel.enableLights(true);
				notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
				notificationChannel.setLightColor(Color.RED);
				notificationChannel.canShowBadge();
				notificationChannel.enableVibration(true);
				notificationChannel.getAudioAttributes();
				notificationChannel.getGroup();
				notificationChannel.setBypassDnd(true);
				notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
				notificationChannel.shouldShowLights();
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// notification builder: title, small icon, text, auto cancel, sound, content intent
			i_2.e_2 notificationBuilder = new i_2.e_2(this, className);
			notificationBuilder.k(title);
			notificationBuilder.u(AppInfoUtil.getIcon(FirebaseReceiveMsgListenerService.this));
			notificationBuilder.j(msg);
			notificationBuilder.f(true);
			notificationBuilder.v(defaultSoundUri);
			notificationBuilder.i(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Every notification uses id 0, so a new message replaces the one already shown rather
			// than stacking.
			notificationManager.notify(0 /* ID of notification */, notificationBuilder.b());
			Log.d("ISDK", TAG + " ========sendNotification title: " + title+", msg: "+msg);
		} catch (ClassNotFoundException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns true once any listed process has exactly the package name, without checking its
	 * importance. A null process list gives false.
	 */
	public boolean isRunningForeground() {
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
		if (appProcessInfoList == null) {
			return false;
		}
		for (RunningAppProcessInfo processInfo : appProcessInfoList) {
			if (processInfo.processName.equals(getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		Log.d("ISDK","FirebaseReceiveMsgListenerService is destroy");
		super.onDestroy();
	}

	@Override
	public void onMessageReceived(s0 message) {
		Log.d("ISDK","receive push message from firbase");
		//判断是否是af 卸载回调的消息，如果是，不再接收
		if (message.s1().size() > 0 && (message.s1().containsKey("af-uinstall-tracking"))) {
			return;
		}
		// "0" is kept only when s1() is empty. Otherwise sendId is whatever s1().get("sendId")
		// returns.
		String sendId="0";
		if(message.s1().size()>0){
			sendId = message.s1().get("sendId");
		}
		// When t1() is null, nothing further happens for this message.
		if (message.t1() != null) {
			String body=message.t1().a();
			String title=message.t1().c();
			if(StringUtils.isEmpty(body)){
				body="";
			}
			if(StringUtils.isEmpty(title)){
				title="";
			}
			String errMsg="";
			if(!isRunningForeground()||!GcmManager.isInit){
				errMsg = "App is not Running Foreground or GcmManager is not init";
			}else{
				LogUtil.d( "App is Running Foreground");
				try{
					Intent pushIntent = new Intent("android.intent.action.ISDK_PUSH_BROADCAST");
					// The explicit component limits delivery to that receiver class inside this
					// package.
					pushIntent.setComponent(new ComponentName(getPackageName(), "com.ixraro.cyisdk.gcm.receiver.PushReceiver"));
					pushIntent.putExtra("msg", body);
					pushIntent.putExtra("title", title);

					sendBroadcast(pushIntent);
					LogUtil.d("send pushMessage to app");

					// Reads the token from the same preferences file and key that
					// FirebaseTokenRegistration.replyServer uses.
					SharedPreferences sp = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
					String token = sp.getString("pushToken", "");
					FirebaseTokenRegistration.sendReceiverMsgToServer(this, sendId, token);
					// Returning here skips the notification, so a receipt is sent only when the
					// broadcast path succeeds.
					return;
				}catch (Exception e){
					// Any exception from broadcasting or reporting falls through to the
					// notification path.
					errMsg = "sendBroadcast error: "+e.toString();
				}
			}
			Log.e("ISDK", errMsg);
			sendNotification(sendId, title, body);
		}
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		LogUtil.d("Firebase Refreshed token: " + token);
		CYISDKPluginsManager.getInstance().firebaseOnNewToken(token);
		// The plugin manager is told of the token before GcmTokenHelper stores it.
		GcmTokenHelper.updateToken(this,token);
	}

}
