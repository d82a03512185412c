// Stand-in for Twitter Kit's TwitterException, which can't be had here.
package d.d.e.a.a;

public class x extends RuntimeException {

    public x(String message) {
        super(message);
    }
}
