// Stand-in for androidx core's NotificationCompat (obfuscated i_2): its Builder e_2 (setContentTitle
// is k, setSmallIcon u, setContentText j, setAutoCancel f, setSound v, setContentIntent i, build b)
// builds a real Notification on the given channel.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class i_2 {

    public static class e_2 {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public e_2(Context context, String channelId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        public e_2 k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public e_2 u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public e_2 j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public e_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @SuppressWarnings("deprecation")
        public e_2 v(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public e_2 i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
