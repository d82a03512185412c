// Stand-in for Twitter Kit's TwitterCore, which can't be had here: the active session, and the API
// client whose account service answers with the user of user.json beside this file.
package d.d.e.a.a;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class w {

    private static final String FILE = "stubs/d/d/e/a/a/user.json";
    private static final w instance = new w();

    private final SessionManager sessions = new SessionManager();

    /** The kit's core. */
    public static w j() {
        return instance;
    }

    /** The session manager. */
    public SessionManager k() {
        return sessions;
    }

    /** The API client of the active session. */
    public ApiClient d() {
        return new ApiClient(sessions.d());
    }

    /** The user of the file, read each time. */
    public static JSONObject user() {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(FILE)), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("can't read " + FILE, e);
        }
    }

    public static class SessionManager {
        /**
         * The active session is held only in memory, unlike Twitter Kit, which persists sessions
         * in shared preferences.
         */
        private z active;

        /** The active session, null when nobody is signed in. */
        public synchronized z d() {
            return active;
        }

        public synchronized void set(z session) {
            active = session;
        }

        /** Clears the active session. */
        public synchronized void a() {
            active = null;
        }
    }

    public static class ApiClient {
        private final z session;

        ApiClient(z session) {
            this.session = session;
        }

        /** The account service. */
        public AccountService d() {
            return new AccountService(session);
        }
    }

    public static class AccountService {
        private final z session;

        AccountService(z session) {
            this.session = session;
        }

        /** The session's user; the email only when asked for. */
        public Call<d.d.e.a.a.b0.o> verifyCredentials(final Boolean includeEmail, final Boolean includeEntities, final Boolean skipStatus) {
            return new Call<d.d.e.a.a.b0.o>() {
                @Override
                d.d.e.a.a.b0.o execute() {
                    JSONObject json = user();
                    // No request is sent: the user comes from the local file, or a 401 x is thrown
                    // when no session is active or its user id differs from the file's id.
                    if (session == null || session.userId != json.optLong("id")) {
                        throw new x("401 Unauthorized: Could not authenticate you.");
                    }
                    d.d.e.a.a.b0.o user = new d.d.e.a.a.b0.o();
                    user.p = json.optLong("id");
                    user.q = String.valueOf(user.p);
                    user.r = json.optString("name");
                    user.u = json.optString("screen_name");
                    user.s = json.optString("profile_image_url");
                    user.l = json.optString("created_at");
                    user.m = json.optString("description");
                    user.n = Boolean.TRUE.equals(includeEmail) ? json.optString("email") : null;
                    user.o = json.optInt("friends_count");
                    return user;
                }
            };
        }
    }

    /** A call to the API. */
    public abstract static class Call<T> {
        abstract T execute();

        /** Sends the call; the callback gets the answer on the main thread. */
        public void k(final c_2<T> callback) {
            // Unlike Twitter Kit, execute runs on the main thread here, and only an x reaches
            // failure; any other exception escapes the Runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    T data;
                    try {
                        data = execute();
                    } catch (x e) {
                        callback.failure(e);
                        return;
                    }
                    callback.success(new l<T>(data));
                }
            });
        }
    }
}
