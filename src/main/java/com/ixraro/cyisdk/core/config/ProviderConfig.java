/*
 * Reads the mode and log switch from a content provider published by another package. When no
 * answer comes, it falls back to RELEASE with logging off.
 */
package com.ixraro.cyisdk.core.config;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ProviderConfig {

    private static final String Context_Switch_SP_NAME = "ContextSwitch_SP_Name";
    private static final String Context_Switch_SP_MODE_NAME = "ContextSwitch_SP_Mode_Name";
    private static final String Context_Switch_SP_LOG_NAME = "ContextSwitch_SP_Log_Name";

    private final Mode mode;
    private final boolean log;

    /**
     * A null bundle, or one without the keys, gives mode code 0, which Mode.valueOf maps to
     * RELEASE, and log false; a bundle holding mode 2 gives PRE_RELEASE.
     */
    public ProviderConfig(Context context) {
        Bundle bundle = contentBundle(context);
        mode = Mode.valueOf(bundle == null ? 0 : bundle.getInt(
            Context_Switch_SP_MODE_NAME, 0));
        log = bundle != null && bundle.getBoolean(Context_Switch_SP_LOG_NAME, false);
    }

    @SuppressLint("NewApi")
    private static Bundle contentBundle(Context context) {
        Bundle bundle = null;
        try {
            Uri providerUri = Uri
                    .parse("content://com.ixraro.mgp.packager.contextswitch.model.provider.ContextSwitchProvider");
            // ContentResolver.call exists only from API 11, so older devices skip the query and
            // get a null bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ContentResolver contentResolver = context
                        .getContentResolver();
                bundle = contentResolver.call(providerUri,
                        Context_Switch_SP_NAME, "", null);
            }

        } catch (Exception e) {
            // Any failure, such as no provider answering at that URI, is logged and becomes a null
            // bundle.
            Log.e("InitUtill","contentBundle exception");
        }
        return bundle;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isLog() {
        return log;
    }
}
