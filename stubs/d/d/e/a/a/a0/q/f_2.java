// Stand-in for Twitter Kit's UrlUtils, which can't be had here.
package d.d.e.a.a.a0.q;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class f_2 {

    /** The text URL-encoded, "" for null. */
    public static String e(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
