// Stand-in for Twitter Kit's Result, which can't be had here: the data (a) answered.
package d.d.e.a.a;

public class l<T> {

    public final T a;

    public l(T data) {
        a = data;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
