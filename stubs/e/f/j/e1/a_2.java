// Stand-in for the Honor analytics SDK (com.hihonor.hianalytics), not served by any registry here: its
// collector configuration, under the obfuscated name app/analytics/HiAnalyticsHelper imports. a_3 is
// its builder: x sets the value the caller passes (its app key), r builds.
package e.f.j.e1;

public class a_2 {
    private final String value;

    private a_2(String value) {
        this.value = value;
    }

    public static class a_3 {
        private String value;

        public a_3 x(String value) {
            this.value = value;
            return this;
        }

        public a_2 r() {
            return new a_2(value);
        }
    }
}
