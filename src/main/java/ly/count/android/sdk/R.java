package ly.count.android.sdk;

/**
 * [R.java] This provides stubs for some of the Android R Java Class
 */
public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }
        public static final int star_rating_layout; /** Stand Int for the R.layout.star_rating_layout resource **/

        static {
            star_rating_layout = 2131558866;
        }
    }

    public static final class id {
        private id() {
        }
        public static final int ratingBar; /** Stand Int for the R.id.ratingBar resource **/

        static {
            ratingBar = 2131363934;
        }
    }
}
