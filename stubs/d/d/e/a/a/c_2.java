// Stand-in for Twitter Kit's Callback, which can't be had here.
package d.d.e.a.a;

public abstract class c_2<T> {

    public abstract void success(l<T> result);

    public abstract void failure(x exception);
}
