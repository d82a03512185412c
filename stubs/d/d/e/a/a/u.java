// Stand-in for Twitter Kit's TwitterConfig, which can't be had here.
package d.d.e.a.a;

import android.content.Context;

public class u {

    final r authConfig;

    private u(b_2 builder) {
        authConfig = builder.authConfig;
    }

    /** The builder. */
    public static class b_2 {
        private r authConfig;

        /**
         * The context is ignored and null is accepted here, whereas Twitter Kit's builder throws
         * on null.
         */
        public b_2(Context context) {
        }

        /** Sets the app's key and secret. */
        public b_2 b(r authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        /** Builds the config. */
        public u a() {
            return new u(this);
        }
    }
}
