// Stand-in for Twitter Kit's TweetComposer, which can't be had here: its builder opens the
// stand-in composer (ComposerActivity) with the text, link and picture.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class l {

    /** The builder. */
    public static class a {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public a(Context context) {
            this.context = context;
        }

        /** Sets the picture. */
        public a d(Uri image) {
            this.image = image;
            return this;
        }

        /** Sets the link. */
        public a g(URL url) {
            this.url = url;
            return this;
        }

        /** Sets the text. */
        public a f(String text) {
            this.text = text;
            return this;
        }

        /** Opens the composer. */
        public void e() {
            // This always opens the composer screen here. Twitter Kit opens the Twitter app's
            // share screen when the app is installed, and otherwise a browser.
            Intent intent = new Intent(context, ComposerActivity.class);
            intent.putExtra("text", text);
            intent.putExtra("url", url == null ? null : url.toString());
            intent.putExtra("image", image);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
