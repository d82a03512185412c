// Stand-in for Twitter Kit's tweet composer screen, which can't be had here: it shows the text,
// link and picture; "Tweet" posts it and announces UPLOAD_SUCCESS with the new tweet's id, and
// leaving it announces TWEET_COMPOSE_CANCEL, as the kit's upload does.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import d.d.e.a.a.z;

public class ComposerActivity extends Activity {

    private static final String ACTION = "com.twitter.sdk.android.tweetcomposer.";

    private boolean sent;

    /** The builder of the composer's intent. */
    public static class a {
        private final Context context;
        private z session;
        private Uri image;
        private String text;

        public a(Context context) {
            this.context = context;
        }

        /** Sets the session to tweet from. */
        public a c(z session) {
            this.session = session;
            return this;
        }

        /** Sets the picture. */
        public a b(Uri image) {
            this.image = image;
            return this;
        }

        /** Sets the text. */
        public a d(String text) {
            this.text = text;
            return this;
        }

        /** The intent that opens the composer. */
        public Intent a() {
            Intent intent = new Intent(context, ComposerActivity.class);
            intent.putExtra("text", text);
            intent.putExtra("image", image);
            // A missing session gives a null user here, whereas Twitter Kit's builder refuses to
            // build without a session.
            intent.putExtra("user", session == null ? null : session.getUserName());
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        String url = getIntent().getStringExtra("url");
        text.setText(getIntent().getStringExtra("text") + (url == null ? "" : " " + url));
        layout.addView(text);
        Uri image = getIntent().getParcelableExtra("image");
        if (image != null) {
            ImageView picture = new ImageView(this);
            picture.setImageURI(image);
            layout.addView(picture);
        }
        Button tweet = new Button(this);
        tweet.setText("Tweet");
        tweet.setOnClickListener(v -> {
            // Nothing is posted here. The id is random and success is always announced, so
            // UPLOAD_FAILURE, which the kit sends when posting fails, never comes.
            long id = new Random().nextLong() & Long.MAX_VALUE;
            System.out.println("twitter: tweet " + id + ": " + text.getText());
            announce("UPLOAD_SUCCESS", id);
        });
        layout.addView(tweet);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        announce("TWEET_COMPOSE_CANCEL", 0);
    }

    private void announce(String action, long tweetId) {
        if (!sent) {
            sent = true;
            Intent intent = new Intent(ACTION + action);
            intent.setPackage(getPackageName());
            intent.putExtra("EXTRA_TWEET_ID", tweetId);
            sendBroadcast(intent);
        }
        finish();
    }
}
