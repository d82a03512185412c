// Stand-in for Google's AdWords conversion reporter (obfuscated d.b.a.a.a; reportWithConversionId
// is c): notes each conversion reported, and one that is not repeatable only once per install.
package d.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class a {

    public static void c(Context context, String conversionId, String label, String value, boolean repeatable) {
        SharedPreferences prefs = context.getSharedPreferences("google_conversion", Context.MODE_PRIVATE);
        String key = conversionId + "/" + label;
        if (!repeatable && prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        Log.i("GoogleConversion", "conversion " + key + " value " + value);
    }
}
