// Stand-in for Twitter Kit's Twitter, which can't be had here: it keeps the config the kit was
// initialized with.
package d.d.e.a.a;

public class o {

    static u config;

    /** Initializes the kit. */
    public static void j(u config) {
        o.config = config;
        System.out.println("twitter: initialized for key " + config.authConfig.consumerKey);
    }
}
