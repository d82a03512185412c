// Stand-in for the Facebook SDK's ShareDialog, which can't be had here. No dialog is shown: the
// content is posted at once as the signed-in user (or the user of the stand-in's file), and the
// new post's id reaches the callback manager as the dialog's result would. Photos must have a
// picture.
package com.facebook.share.d;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Graph;
import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.share.c.e_2;
import com.facebook.share.c.g_2;
import com.facebook.share.c.n;
import com.facebook.share.c.o;

public class b_2 {

    private final int requestCode;
    private c0 callbackManager;

    public b_2(Activity activity) {
        this(activity, 0xface + 1);
    }

    protected b_2(Activity activity, int requestCode) {
        // The activity is not kept, while ShareDialog uses it to launch the dialog.
        this.requestCode = requestCode;
    }

    /** Whether content of this kind can be shared: links and photos. */
    public static boolean o(Class<? extends e_2> type) {
        return type == g_2.class || type == o.class;
    }

    /** Registers the callback for the shares that follow. */
    public void h(c0 manager, final e0<com.facebook.share.a> callback) {
        callbackManager = manager;
        manager.register(requestCode, new c0.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data.hasExtra("error")) {
                    callback.onError(new g0(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new com.facebook.share.a(data.getStringExtra("post_id")));
                }
            }
        });
    }

    /** Shares the content. */
    public void j(e_2 content) {
        Intent answer = new Intent();
        String error = null;
        if (content instanceof o) {
            if (((o) content).getPhotos().isEmpty()) {
                error = "Must specify at least one Photo in SharePhotoContent.";
            }
            for (n photo : ((o) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    error = "SharePhoto does not have a Bitmap or ImageUrl specified";
                }
            }
        }
        if (error != null) {
            answer.putExtra("error", error);
        } else {
            String postId = Graph.user().optString("id") + "_" + Graph.newId();
            answer.putExtra("post_id", postId);
            System.out.println("facebook: post " + postId + (content instanceof o
                    ? " with " + ((o) content).getPhotos().size() + " photo(s)" : "") + " link " + content.getContentUrl());
        }
        if (callbackManager != null) {
            callbackManager.post(requestCode, Activity.RESULT_OK, answer);
        }
    }
}
