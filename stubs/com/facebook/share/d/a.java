// Stand-in for the Facebook SDK's MessageDialog, which can't be had here: like the stand-in share
// dialog, the content is sent at once and the new message's id comes back.
package com.facebook.share.d;

import android.app.Activity;

public class a extends b_2 {

    public a(Activity activity) {
        super(activity, 0xface + 3);
    }
}
