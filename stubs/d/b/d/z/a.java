// Stand-in for Gson's TypeToken under the obfuscated name the code calls: an anonymous subclass
// captures its type argument, which getType gives back.
package d.b.d.z;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {

    private final Type type;

    protected a() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
