// Stand-in for AndroidX WorkManager's PeriodicWorkRequest.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {

    PeriodicWorkRequest(Builder builder) {
        super(builder);
    }

    public static final class Builder extends WorkRequest.Builder<Builder, PeriodicWorkRequest> {
        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit unit) {
            super(workerClass);
            // Stored as given, whereas WorkManager raises intervals below fifteen minutes to
            // fifteen minutes.
            intervalMillis = unit.toMillis(repeatInterval);
        }

        @Override
        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
