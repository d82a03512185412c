/*
 * Base class for plugins loaded by reflection: it stores the context and an optional callback and
 * offers no-op hooks that subclasses override. A subclass needs a public (Context, ISDKCallback)
 * constructor so that CYISDKPluginsManager can build it.
 */
package com.ixraro.cyisdk.core.plugin;

import android.content.Context;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.utils.LogUtil;

public class CYPluginModule {

    protected Context mContext;

    protected ISDKCallback<String> mCallback;

    public CYPluginModule(Context context, ISDKCallback<String> callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The default implementation only logs, at error level; subclasses replace it with their real
     * startup.
     */
    public void initPlugin() {
        LogUtil.e("CYPluginModule initPlugin");
    }

    public void onFirebaseNewToken(String token) {

    }

    public void onUpdateUser(String userId){
    	
    }
}
