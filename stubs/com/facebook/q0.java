// Stand-in for the Facebook SDK's GraphResponse, which can't be had here: the Graph's JSON
// answer, or its error.
package com.facebook;

import org.json.JSONObject;

public class q0 {

    private final JSONObject body;

    q0(JSONObject body) {
        this.body = body;
    }

    /** The error, null when the request succeeded. */
    public g0 b() {
        JSONObject error = body.optJSONObject("error");
        // Keeps only the message, while the SDK's error also carries a code and type.
        return error == null ? null : new g0(error.optString("message"));
    }

    /** The answer as JSON, null on an error. */
    public JSONObject c() {
        return body.has("error") ? null : body;
    }

    /** The raw answer. */
    public String e() {
        return body.toString();
    }

    @Override
    public String toString() {
        return "GraphResponse " + body;
    }
}
