// Part of the stand-in for the Facebook SDK, which can't be had here: the Graph API behind it. It
// knows one user, the one in user.json beside this file, with that user's friends and app
// requests, and it keeps the game requests sent while the program runs.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

public final class Graph {

    private static final String FILE = "stubs/com/facebook/user.json";
    private static final Random random = new Random();
    private static final JSONArray sentRequests = new JSONArray();
    private static JSONObject user;

    private Graph() {
    }

    /** The user of the file, read once. */
    public static synchronized JSONObject user() {
        if (user == null) {
            try {
                user = new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("can't read " + FILE, e);
            }
        }
        return user;
    }

    /** A new numeric id, as Facebook gives to posts and requests. */
    public static String newId() {
        return String.valueOf(100000000000000L + (random.nextLong() & 0xffffffffffffL));
    }

    /** Keeps a game request sent by the user, so that the Graph answers its id. */
    public static synchronized JSONObject sendRequest(String message, String data, JSONArray to) throws JSONException {
        JSONObject from = new JSONObject().put("id", user().getString("id")).put("name", user().getString("name"));
        JSONObject request = new JSONObject().put("id", newId()).put("message", message).put("from", from).put("to", to);
        if (data != null) {
            request.put("data", data);
        }
        sentRequests.put(request);
        System.out.println("facebook: game request " + request);
        return request;
    }

    /** The answer to a GET of the path with this token, as the Graph API's JSON. */
    static synchronized JSONObject answer(u token, String path, Bundle parameters) throws JSONException {
        if (token == null) {
            return error(2500, "OAuthException", "An active access token must be used to query information about the current user.");
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        path = path.startsWith("/") ? path.substring(1) : path;
        JSONObject me = user();
        if (path.equals("me")) {
            return pick(me, fields == null ? "id,name" : fields);
        }
        if (path.equals("me/friends")) {
            JSONArray friends = me.getJSONArray("friends");
            JSONArray data = new JSONArray();
            for (int i = 0; i < friends.length(); i++) {
                data.put(pick(friends.getJSONObject(i), fields == null ? "id,name" : fields));
            }
            return new JSONObject().put("data", data)
                    .put("summary", new JSONObject().put("total_count", friends.length()));
        }
        // Any other path is looked up as an id among the file's app requests and the requests sent
        // while running, and the whole stored object comes back whatever fields were asked for,
        // whereas the Graph API would apply the fields parameter.
        JSONArray[] lists = {me.getJSONArray("apprequests"), sentRequests};
        for (JSONArray list : lists) {
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("id").equals(path)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return error(100, "GraphMethodException", "Unsupported get request. Object with ID '" + path + "' does not exist.");
    }

    /** The fields asked for; a picture comes as {"data":{"url":...}}. */
    private static JSONObject pick(JSONObject person, String fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : fields.split(",")) {
            field = field.trim();
            if (!person.has(field)) {
                continue;
            }
            if (field.equals("picture")) {
                // Only the url is given here, whereas the Graph API's picture data also carries
                // height, width and is_silhouette.
                out.put(field, new JSONObject().put("data", new JSONObject().put("url", person.getString(field))));
            } else {
                out.put(field, person.get(field));
            }
        }
        return out;
    }

    private static JSONObject error(int code, String type, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code));
    }
}
