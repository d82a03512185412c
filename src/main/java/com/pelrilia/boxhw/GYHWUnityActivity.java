/*
 * The launch activity for the Unity game. On creation it keeps the screen on and registers itself
 * with PlatformAPIController and the notch helper. It then forwards camera and gallery results
 * back to script through PlatformAPIController.callVoidLuaFunction.
 */
package com.pelrilia.boxhw;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixraro.cyisdk.game.unity.UnityActivity;

/**
 * Android 入口activity，扩展UnityActivity接口
 */
public class GYHWUnityActivity extends UnityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持不熄屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before script calls reach PlatformAPIController, since those calls do nothing
        // while its stored activity is null.
        PlatformAPIController.initActivity(this);
        AdjustAndroidNotchScreen.init(this);
    }
    /**
     * onStart 时实现全面屏
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Calls the focus handler directly so that its window setup also runs on every start, not
        // only when focus changes.
        onWindowFocusChanged(true);
    }

    // 拍照（11086）和选图（11087）的结果交回脚本
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11086 and 11087 must match the request codes used in PlatformAPIController. The camera
        // branch ignores data and passes the fixed file path that the capture was told to write
        // to.
        if (resultCode == RESULT_OK && requestCode == 11086)
            PlatformAPIController.callVoidLuaFunction("doOpenCamera", getExternalFilesDir("ttlkcameraphoto") + "/ttlkuseravatar.png");
        else if (resultCode == RESULT_OK && requestCode == 11087 && data != null)
            PlatformAPIController.callVoidLuaFunction("doOpenPhoto", data.getDataString());
    }

}
