// Stand-in for Twitter Kit's TwitterAuthConfig, which can't be had here: the app's consumer key
// and secret.
package d.d.e.a.a;

public class r {

    final String consumerKey;
    final String consumerSecret;

    public r(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
