// Stand-in for the Facebook Messenger SDK's MessengerUtils, which can't be had here: it hands the
// picture to the Messenger app with a send intent.
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public final class a {

    public static final a INSTANCE = new a();

    private a() {
    }

    /** Shares the picture to Messenger, for a result under this request code. */
    public void a(Activity activity, int requestCode, b_2 params) {
        // Skips MessengerUtils' check that Messenger is installed, and its app id and metadata
        // extras.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.orca");
        intent.setType(params.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
