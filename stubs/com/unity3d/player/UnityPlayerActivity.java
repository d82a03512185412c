// Stand-in for the Unity engine's player activity, which is not rebuilt here: a plain Activity
// that makes itself the current one, as the engine does for its plug-ins.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
