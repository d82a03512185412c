// Stand-in for androidx.core's ContextCompat under its obfuscated name: the permission check.
package c.g.e;

import android.content.Context;
import android.os.Process;

public class a {

    /** Whether this process holds the permission: PackageManager.PERMISSION_GRANTED or DENIED. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
