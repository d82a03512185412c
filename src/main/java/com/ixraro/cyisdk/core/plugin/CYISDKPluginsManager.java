/*
 * Singleton that starts optional third-party SDK plugins once and then passes events on to them.
 * For each plugin, initPluginMember requires both a configuration value from AppInfoUtil and that
 * the plugin class is present, then builds it by reflection through a (Context, ISDKCallback)
 * constructor and calls initPlugin. Only the CrashSight and AppsFlyer plugins are kept in
 * pluginList, so only they receive firebaseOnNewToken and updateUserId. The customer service
 * manager is started through its static getInstance and init, and the Google ad plugin is
 * initialized but not kept. AppInfoUtil.init must run first; otherwise every configuration check
 * sees empty values and no plugin starts.
 */
package com.ixraro.cyisdk.core.plugin;

import android.content.Context;

import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.config.OnlineConfigRequestListener;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.core.utils.AppInfoUtil;
import com.ixraro.cyisdk.core.utils.ClassExecuteUtils;
import com.ixraro.cyisdk.core.utils.LogUtil;
import com.ixraro.cyisdk.core.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CYISDKPluginsManager {

    private OnlineConfigRequestListener mConfigListener;

    /**
     * shared already gets an instance from its initializer, so this normally returns that instance
     * directly; the locked double check only creates one if the field is null.
     */
    public static CYISDKPluginsManager getInstance() {
        if (shared == null) {
            synchronized (CYISDKPluginsManager.class) {
                if (shared == null) {
                    shared = new CYISDKPluginsManager();
                }
            }
        }
        return shared;
    }

    public void setOnlineConfigListener(OnlineConfigRequestListener configListener) {
        mConfigListener = configListener;
    }

    public OnlineConfigRequestListener getOnlineConfigListener() {
        return mConfigListener;
    }

    private static CYISDKPluginsManager shared = new CYISDKPluginsManager();

    /**
     * Plugins that receive token and user updates, in the order they were started: CrashSight
     * before AppsFlyer.
     */
    private List<CYPluginModule> pluginList = new ArrayList<>();

    /**
     * Set only after every plugin attempt has finished, whether it succeeded or not, so a second
     * call does nothing even if all plugins failed.
     */
    private boolean initStatus = false;

    public void initPluginMember(Context context) {
        if (initStatus) {
            return;
        }

        //crashsight
        if (!StringUtils.isEmpty(AppInfoUtil.getCrashSightAppId()) && ClassExecuteUtils.isClass(AppInfoUtil.getCrashSightPluginName())) {
            // getConstructor finds only public constructors, so the plugin class must declare a
            // public (Context, ISDKCallback) one; it gets a null callback, and any reflection or
            // init failure is logged and the plugin is skipped.
            try {
                Class<?> classType = Class.forName(AppInfoUtil.getCrashSightPluginName());
                Constructor<?> constructor = classType.getConstructor(Context.class, ISDKCallback.class);
                constructor.setAccessible(true);
                CYPluginModule plugin = (CYPluginModule) constructor.newInstance(context, null);
                plugin.initPlugin();
                pluginList.add(plugin);
            } catch (Exception ex) {
                LogUtil.e(ex.toString());
                ex.printStackTrace();
            }
        }

        // Customer service starts only when an app ID is configured and its class exists; it is
        // driven through a static getInstance and an init(Context, ISDKCallback) method rather
        // than through CYPluginModule, so it is never added to pluginList.
        if (!StringUtils.isEmpty(AppInfoUtil.getCustomreServiceAppID()) && ClassExecuteUtils.isClass(AppInfoUtil.getCustomerServicePluginName())) {
            ISDKCallback callback = new ISDKCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    LogUtil.d("Customer service plugin init result: " + data);
                }

                @Override
                public void onError(ISDKException err) {

                }
            };
            String className = AppInfoUtil.getCustomerServicePluginName();
            Method method = ClassExecuteUtils.getMethod(className, "init", Context.class, ISDKCallback.class);
            Object manager = ClassExecuteUtils.getClassObject(className, "getInstance");
            ClassExecuteUtils.invokeMethod(method, manager, context, callback);
        }

        //自动初始化google广告插件
        if (AppInfoUtil.getEnableGoogleAd() && ClassExecuteUtils.isClass(AppInfoUtil.getGoogleAdPluginInitName())) {
            // The ad plugin gets a logging callback and is initialized, but it is not added to
            // pluginList, so it receives no token or user updates.
            ISDKCallback callback = new ISDKCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    LogUtil.d("Google AD plugin init result: " + data);
                }

                @Override
                public void onError(ISDKException err) {

                }
            };
            try {
                Class<?> classType = Class.forName(AppInfoUtil.getGoogleAdPluginInitName());
                Constructor<?> constructor = classType.getConstructor(Context.class, ISDKCallback.class);
                constructor.setAccessible(true);
                CYPluginModule plugin = (CYPluginModule) constructor.newInstance(context, callback);
                plugin.initPlugin();
            } catch (Exception ex) {
                LogUtil.e(ex.toString());
                ex.printStackTrace();
            }
        }


        //appflyer
        if (!StringUtils.isEmpty(AppInfoUtil.getAppsFlyerDevkey()) && ClassExecuteUtils.isClass(AppInfoUtil.getAppsFlyerPluginName())) {
            // Same reflective path as CrashSight, enabled by a non-empty AppsFlyer dev key.
            try {
                Class<?> classType = Class.forName(AppInfoUtil.getAppsFlyerPluginName());
                Constructor<?> constructor = classType.getConstructor(Context.class, ISDKCallback.class);
                constructor.setAccessible(true);
                CYPluginModule plugin = (CYPluginModule) constructor.newInstance(context, null);
                plugin.initPlugin();
                pluginList.add(plugin);

            } catch (Exception ex) {
                LogUtil.e(ex.toString());
                ex.printStackTrace();
            }
        }
        initStatus = true;
    }

    /**
     * Hands the new push token to each kept plugin in list order; an exception from one plugin is
     * not caught here, so the plugins after it are not reached.
     */
    public void firebaseOnNewToken(String token) {
        if (pluginList == null) {
            LogUtil.d("CYISDKPluginsManager firebaseOnNewToken pluginList is null");
            return;
        }

        for (CYPluginModule plugin : pluginList) {
            plugin.onFirebaseNewToken(token);
        }
    }

    /**
     * Sends the user ID to each kept plugin; a failure in one is printed and the loop goes on to
     * the next.
     */
    public void updateUserId(String userId) {
        if (pluginList == null) {
            LogUtil.d("CYISDKPluginsManager updateAccountInfo pluginList is null");
            return;
        }

        for (CYPluginModule plugin : pluginList) {
            try {
                plugin.onUpdateUser(userId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
