/*
 * A bound Android service whose binder gives local clients the service object itself. While alive
 * it only logs its creation. On destruction it cancels any timer and timer task it holds, passes
 * itself to UploadHelper.upload, and then runs the platform teardown. Start requests are handled
 * as the base Service handles them.
 */
package com.ixraro.common.basesdk.mbi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.sdk.util.Logger;
import app.sdk.util.UploadHelper;

import java.util.Timer;
import java.util.TimerTask;

public class MBIService extends Service {
    private java.util.Timer timer = null;
    private java.util.TimerTask timerTask = null;
    private int period = 1;
    private boolean stopped = false;
    private boolean connected = false;
    private boolean running = false;

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * getService returns the enclosing instance directly, so it is only usable by clients in the
     * same process.
     */
    public class LocalBinder extends Binder {
        public MBIService getService() {
            return MBIService.this;
        }
    }

    /**
     * Each cancel is guarded by a null check, so calling this before any timer exists does
     * nothing.
     */
    public void stopTimers() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        Logger.logInfo("MBIService onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("MBIService onDestroy");
        stopTimers();
        UploadHelper.upload(MBIService.this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
