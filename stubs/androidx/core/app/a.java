// Stand-in for androidx.core's ActivityCompat under its obfuscated name: asking for permissions.
package androidx.core.app;

import android.app.Activity;

public class a {

    /** Asks the system for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void q(Activity activity, String[] permissions, int requestCode) {
        // Requires API 23, unlike ActivityCompat, which has its own fallback for older levels.
        activity.requestPermissions(permissions, requestCode);
    }
}
