// Stand-in for AndroidX WorkManager's Constraints. A null network type means none is required.
package androidx.work;

public final class Constraints {
    public final boolean requiresBatteryNotLow;
    public final NetworkType requiredNetworkType;

    Constraints(Builder builder) {
        requiresBatteryNotLow = builder.requiresBatteryNotLow;
        requiredNetworkType = builder.requiredNetworkType;
    }

    public static final class Builder {
        private boolean requiresBatteryNotLow;
        /**
         * WorkManager's builder starts this field at NetworkType.NOT_REQUIRED; here it starts
         * null.
         */
        private NetworkType requiredNetworkType;

        public Builder setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
            this.requiresBatteryNotLow = requiresBatteryNotLow;
            return this;
        }

        public Builder setRequiredNetworkType(NetworkType requiredNetworkType) {
            this.requiredNetworkType = requiredNetworkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
