// The program's start: launches GYHWUnityActivity under Robolectric with the stand-in server, then
// does the Unity script's part. It reads one line at a time from standard input:
//   <Class> <method> [args...]   a public method of GameBridge, PlatformAPIController,
//                                AdjustAndroidNotchScreen or CYISDKPlatform, called by name; an
//                                argument with spaces goes in single quotes. A context takes any
//                                word; an interface (a callback) takes a word and prints each call
//                                made on it as "<word>.<method> <arguments>"; an enum its constant's
//                                name; a Bundle key=value pairs joined by "," (key:int=n an int,
//                                a|b a String array); an ArrayList items joined by ","; a Uri its text
//   views                        the views of the front window, by index, with text or hint
//   tap <n>                      taps view n
//   type <n> <text>              types text into view n
//   result <code> [key=value..]  answers the newest activity started for a result; data=<uri>
//                                gives the answer's data
//   grant <permission...>        the player allows these permissions in the system settings
//   started                      the newest activity started, with its data and extras
//   png <file>                   saves a PNG of the front window
//   push <title> <body> [k=v..]  a push message with data pairs, as Firebase hands it to the app
//   notification                 taps the newest notification: the game starts from its intent
// and prints each return value and every UnitySendMessage.
package start;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixraro.cyisdk.core.exception.ISDKException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Package prefixes tried in order for a command's class word, with the first loadable class
     * winning; for example, GameBridge resolves in the unity package before the others are tried.
     */
    static final String[] PACKAGES = {"com.ixraro.cyisdk.game.unity.", "com.pelrilia.boxhw.", "com.ixraro.cyisdk.game."};

    /**
     * Runs this class through JUnit, so the Robolectric runner builds the Android environment
     * before run executes. Any failure traces are printed, and the exit status is 1 on failure,
     * otherwise 0.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The activity the commands act on; the notification command replaces it with the one started
     * from the tapped notification.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        // What the stand-ins for the analytics, AppsFlyer and customer-service SDKs were handed.
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                // Only log lines from these three tags are echoed, indented, so they read as part
                // of the preceding command's output.
                if (line.matches(".*\\b(FirebaseAnalytics|AppsFlyer|CSManager): .*")) {
                    super.println("  " + line);
                }
            }
        };
        // The server and the MBI binder must be in place before the launcher activity is created,
        // as in GameTest.
        StubServer.start();
        testsupport.GameTest.bindMbiService();
        // The launcher activity of the manifest, by name.
        Class<? extends Activity> launcher = Class.forName("com.pelrilia.boxhw.GYHWUnityActivity").asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher).setup();
        activity = controller.get();
        // Lets start-up work finish before the first command is read.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a script can carry comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A failing command prints its cause after !! and the loop carries on. An
                // InvocationTargetException from a reflected call is unwrapped, so the game's own
                // exception is what shows.
                command(split(line));
            } catch (Throwable t) {
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                System.out.println("!! " + cause);
            }
            // Settling after every command lets asynchronous answers print before the next line is
            // read.
            settle();
        }
        // At the end of input, the activity is torn down and settled so its closing messages print
        // before the server stops.
        controller.pause().stop().destroy();
        settle();
        StubServer.stop();
    }

    private void command(List<String> words) throws Exception {
        String verb = words.get(0);
        // The list is built before the verb is known, so tap and type index the same pre-order
        // list that views printed, as long as the window has not changed in between.
        List<View> views = views();
        switch (verb) {
            case "views":
                for (int i = 0; i < views.size(); i++) {
                    View v = views.get(i);
                    String text = "";
                    if (v instanceof TextView) {
                        CharSequence t = ((TextView) v).getText();
                        CharSequence hint = ((TextView) v).getHint();
                        // Non-empty text is shown quoted, otherwise the hint after the word hint,
                        // otherwise nothing; an empty view with no hint prints only its class
                        // name.
                        text = (t != null && t.length() > 0) ? "\"" + t + "\"" : hint != null ? "hint \"" + hint + "\"" : "";
                    }
                    System.out.println("  [" + i + "] " + v.getClass().getSimpleName() + " " + text);
                }
                return;
            case "tap":
                View target = views.get(Integer.parseInt(words.get(1)));
                // performClick reports whether a click listener ran, and callOnClick is tried only
                // when it reports that none did.
                if (!target.performClick()) {
                    target.callOnClick();
                }
                return;
            case "type":
                ((EditText) views.get(Integer.parseInt(words.get(1)))).setText(words.size() > 2 ? words.get(2) : "");
                return;
            case "result":
                ShadowActivity shadow = shadowOf(activity);
                // Removes the pending request from the shadow's queue, so each result command
                // answers a different request.
                ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
                Intent data = new Intent();
                // The words after the code are key=value pairs: data sets the Intent's data Uri,
                // and every other key becomes a String extra. For example, result 0 token=abc
                // answers with code 0 and the extra token set to abc.
                for (Map.Entry<String, String> pair : pairs(words.subList(2, words.size())).entrySet()) {
                    if (pair.getKey().equals("data")) {
                        data.setData(Uri.parse(pair.getValue()));
                    } else {
                        data.putExtra(pair.getKey(), pair.getValue());
                    }
                }
                shadow.receiveResult(asked.intent, Integer.parseInt(words.get(1)), data);
                return;
            case "grant":
                // Grants the listed permissions on the application shadow, so later permission
                // checks pass.
                shadowOf(activity.getApplication()).grantPermissions(words.subList(1, words.size()).toArray(new String[0]));
                return;
            case "started":
                // peek leaves the intent queued, so started can be repeated without consuming it.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                System.out.println("  " + next + (next != null && next.getExtras() != null ? " " + next.getExtras() : ""));
                return;
            case "png":
                View root = frontWindow();
                // Width and height are raised to at least 1 because Bitmap.createBitmap rejects
                // zero sizes, as a window that has not been laid out yet would give.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words.get(1))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved " + words.get(1));
                return;
            case "push":
                // Word 1 is the title, word 2 the body and the rest are data pairs; for example,
                // push Event Hi sendId=s-1 delivers title Event, body Hi and sendId s-1.
                FirebaseMessagingService.deliver(activity, words.get(1), words.get(2), pairs(words.subList(3, words.size())));
                return;
            case "notification":
                List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                // The last notification in the list is taken as the newest.
                Notification newest = shown.get(shown.size() - 1);
                System.out.println("  " + newest.extras.get(Notification.EXTRA_TITLE) + ": " + newest.extras.get(Notification.EXTRA_TEXT));
                // Starting the launcher's class with the notification's saved intent plays the
                // player's tap, and later commands act on this new activity.
                activity = Robolectric.buildActivity(activity.getClass(), shadowOf(newest.contentIntent).getSavedIntent()).setup().get();
                return;
            default:
                call(words);
        }
    }

    /**
     * Resolves the class through PACKAGES, then tries each public method with the right name and
     * argument count until one accepts the converted words. A non-static method is called on
     * getInstance() when the class has one, otherwise on a new no-argument instance, and a
     * non-void result is printed after =.
     */
    private void call(List<String> words) throws Exception {
        Class<?> cls = null;
        for (String p : PACKAGES) {
            try {
                cls = Class.forName(p + words.get(0));
                break;
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (cls == null) {
            throw new ClassNotFoundException(words.get(0));
        }
        List<String> args = words.subList(2, words.size());
        // Overloads taking fewer Strings go first, so that a word a Uri can't take falls to a String.
        List<Method> methods = new ArrayList<>(Arrays.asList(cls.getMethods()));
        // getMethods has no set order. The stable sort puts, for example, a method taking a Uri
        // before one taking a String, so a word with no scheme is refused by the Uri conversion
        // and then taken as a String.
        methods.sort(Comparator.comparing(m -> Collections.frequency(Arrays.asList(m.getParameterTypes()), String.class)));
        IllegalArgumentException refused = null;
        for (Method m : methods) {
            int n = m.getParameterCount();
            boolean varargs = m.isVarArgs();
            // A varargs method with n parameters accepts n-1 or more words: with n = 2, one word
            // leaves the array empty and three words give it two entries. Otherwise, the count
            // must match exactly.
            if (!m.getName().equals(words.get(1)) || (varargs ? args.size() < n - 1 : args.size() != n)) {
                continue;
            }
            Object[] values = new Object[n];
            Class<?>[] types = m.getParameterTypes();
            try {
                for (int i = 0; i < n; i++) {
                    if (varargs && i == n - 1) {
                        // All remaining words go into the last parameter as a String array,
                        // whatever its declared element type.
                        values[i] = args.subList(i, args.size()).toArray(new String[0]);
                    } else {
                        values[i] = value(types[i], args.get(i));
                    }
                }
            } catch (IllegalArgumentException e) {
                refused = e;
                continue;
            }
            Object target = null;
            if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                try {
                    // Singletons are reached through their static getInstance; a class without one
                    // needs a public no-argument constructor.
                    target = cls.getMethod("getInstance").invoke(null);
                } catch (NoSuchMethodException e) {
                    target = cls.getConstructor().newInstance();
                }
            }
            Object result = m.invoke(target, values);
            if (m.getReturnType() != void.class) {
                System.out.println("  = " + result);
            }
            return;
        }
        if (refused != null) {
            throw refused;
        }
        throw new NoSuchMethodException(words.get(0) + "." + words.get(1) + " with " + args.size() + " arguments");
    }

    /**
     * Converts one word to a parameter type; any type not handled below, String included, receives
     * the word itself.
     */
    private Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            // Boolean.parseBoolean gives true only for the word true in any case; any other word
            // gives false, not an error.
            return Boolean.parseBoolean(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type.isAssignableFrom(Activity.class)) {
            return activity;
        } else if (type.isEnum()) {
            return Enum.valueOf(type.asSubclass(Enum.class), text);
        } else if (type == Uri.class) {
            Uri uri = Uri.parse(text);
            // A word without a scheme is refused, which lets the sort's later String overload take
            // it instead.
            if (uri.getScheme() == null) {
                throw new IllegalArgumentException("not a uri: " + text);
            }
            return uri;
        } else if (type == ArrayList.class) {
            // Splits on commas with no trimming; for example, a,b gives two items.
            return new ArrayList<>(Arrays.asList(text.split(",")));
        } else if (type == Bundle.class) {
            // key=value pairs joined by ",": key:int=n puts an int, values joined by "|" a String array.
            Bundle bundle = new Bundle();
            // For example, n:int=3,tags=a|b,name=x gives an int n of 3, a String array tags
            // holding a and b, and a String name of x.
            for (Map.Entry<String, String> pair : pairs(Arrays.asList(text.split(","))).entrySet()) {
                String key = pair.getKey();
                String v = pair.getValue();
                if (key.endsWith(":int")) {
                    bundle.putInt(key.substring(0, key.length() - 4), Integer.parseInt(v));
                } else if (v.contains("|")) {
                    bundle.putStringArray(key, v.split("\\|"));
                } else {
                    bundle.putString(key, v);
                }
            }
            return bundle;
        } else if (type.isInterface()) {
            // As a Unity script hands a proxy: each call made on it is printed under the word.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods are answered on the proxy itself: equals by identity and
                    // hashCode by identity hash. Anything else reaching this branch, which for a
                    // proxy is toString, returns the word.
                    return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : text;
                }
                StringBuilder line = new StringBuilder("  " + text + "." + method.getName());
                for (Object arg : a == null ? new Object[0] : a) {
                    // An ISDKException argument prints its error code and message, and every other
                    // argument its toString, after word.method; the call then returns null.
                    line.append(' ').append(arg instanceof ISDKException ? "ISDKException " + ((ISDKException) arg).getErrCode() + " " + ((ISDKException) arg).getMessage() : arg);
                }
                System.out.println(line);
                return null;
            });
        }
        return text;
    }

    /** Lets the main looper and the worker threads run until nothing has happened for a while. */
    private void settle() throws InterruptedException {
        // quietSince resets whenever the main looper had work queued. Settling ends once the
        // looper has stayed idle for more than 1500 ms, or after 20 s in total even if the work
        // never stops.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                return;
            }
            // Sleeping between rounds gives worker threads time to post to the main looper.
            Thread.sleep(20);
        }
    }

    private View frontWindow() {
        // The last shown window in the list is the front one; when no window is shown, the
        // activity's decor view is used.
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).isShown()) {
                return windows.get(i);
            }
        }
        return activity.getWindow().getDecorView();
    }

    private List<View> views() {
        List<View> out = new ArrayList<>();
        collect(frontWindow(), out);
        return out;
    }

    private void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views, clickable views and images are listed, in pre-order, which keeps the
        // indices that views prints to the ones tap and type can use; hidden subtrees are skipped
        // entirely.
        if (v instanceof TextView || v.isClickable() || v instanceof android.widget.ImageView) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** key=value words as a map, in their order. */
    private static Map<String, String> pairs(List<String> words) {
        // Insertion order is kept, so data pairs and extras follow the order of the words; a
        // repeated key keeps its first position but takes the later value.
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String kv : words) {
            // Splits at the first =, so a=b=c gives key a and value b=c. A word without = throws,
            // and the command loop prints the error after !!.
            pairs.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return pairs;
    }

    /**
     * Splits on spaces and keeps a single-quoted run as one word without its quotes; for example,
     * GameBridge login 'a b' c gives four words. A quote only opens a word at the word's start, so
     * it's stays whole, and an unclosed quote takes the rest of the line.
     */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
            } else if (line.charAt(i) == '\'') {
                int end = line.indexOf('\'', i + 1);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = line.indexOf(' ', i);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }
}
