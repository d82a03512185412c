// Stand-in for Gson under the obfuscated name the code calls (toJson is t, fromJson is l): it hands
// on to the real Gson.
package d.b.d;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class f_2 {

    private final Gson gson = new Gson();

    public String t(Object src) {
        return gson.toJson(src);
    }

    public <T> T l(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
