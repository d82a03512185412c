/*
 * Hosts the Unity player and connects it to the SDK. On create, it registers itself and a result
 * listener with GameBridge. It forwards lifecycle, permission and activity results to the
 * CYISDKPlatform singleton after the Unity base has handled them, and it delivers each result
 * string to the engine as a message to a named scene object.
 */
package com.ixraro.cyisdk.game.unity;

import android.content.Intent;
import android.os.Bundle;

import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity {

    /**
     * UnitySendMessage targets a GameObject by name, so the scene must contain an object with
     * exactly this name for callbacks to arrive.
     */
    public static final String CALLBACK_OBJ_NAME = "cysdk_cb_obj";

    public static final String CB_COMMON_RESULT = "onCommonResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity and listener are set before the launch intent is passed on, so both are in
        // place when the platform sees it.
        GameBridge.setActivity(this);
        GameBridge.setCallback(new OnSdkResultListener() {
            @Override
            public void onResult(String args) {
                sendCallback(args);
            }
        });
        CYISDKPlatform.getInstance().getIntent(this, getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CYISDKPlatform.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CYISDKPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYISDKPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYISDKPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CYISDKPlatform.getInstance().onDestroy(this);
    }

    public void sendCallback(String args) {
        sendCallback(CB_COMMON_RESULT, args);
    }

    public void sendCallback(String funcName, String args) {
        // A null result is sent as an empty string, so the engine method always receives a string.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJ_NAME, funcName, args == null ? "" : args);
    }
}
