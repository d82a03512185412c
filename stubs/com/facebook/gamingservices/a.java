// Stand-in for the Facebook SDK's GameRequestDialog, which can't be had here. No dialog is shown:
// the request goes at once from the user of the stand-in's file to the recipients given, or, when
// none are given, to all of that user's friends as if all were picked, and the new request's id
// and its recipients reach the callback manager as the dialog's result would.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Graph;
import com.facebook.c0;
import com.facebook.e0;
import com.facebook.g0;
import com.facebook.share.c.c_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a {

    private static final int REQUEST_CODE = 0xface + 2;

    private c0 callbackManager;

    /**
     * The activity is ignored in this stub, whereas the real dialog launches its screen from it.
     */
    public a(Activity activity) {
    }

    /** Result: the request id and its recipients. */
    public static class f_2 {
        private final String requestId;
        private final List<String> recipients;

        public f_2(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        /** The request id. */
        public String a() {
            return requestId;
        }

        /** The recipients. */
        public List<String> b() {
            return recipients;
        }
    }

    /** Registers the callback for the requests that follow. */
    public void h(c0 manager, final e0<f_2> callback) {
        callbackManager = manager;
        manager.register(REQUEST_CODE, new c0.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data.hasExtra("error")) {
                    callback.onError(new g0(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new f_2(data.getStringExtra("request"), data.getStringArrayListExtra("to")));
                }
            }
        });
    }

    /** Sends the request. */
    public void j(c_2 content) {
        Intent answer = new Intent();
        try {
            ArrayList<String> to = new ArrayList<String>();
            if (content.getRecipients() != null) {
                to.addAll(content.getRecipients());
            } else {
                JSONArray friends = Graph.user().getJSONArray("friends");
                for (int i = 0; i < friends.length(); i++) {
                    to.add(friends.getJSONObject(i).getString("id"));
                }
            }
            JSONObject request = Graph.sendRequest(content.getMessage(), content.getData(), new JSONArray(to));
            answer.putExtra("request", request.getString("id"));
            answer.putStringArrayListExtra("to", to);
        } catch (Exception e) {
            answer.putExtra("error", String.valueOf(e));
        }
        if (callbackManager != null) {
            callbackManager.post(REQUEST_CODE, Activity.RESULT_OK, answer);
        }
    }
}
