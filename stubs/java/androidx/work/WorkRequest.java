// Stand-in for AndroidX WorkManager's WorkRequest: what was asked for, kept for reading.
package androidx.work;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public final Class<? extends Worker> workerClass;
    public final long initialDelayMillis;
    public final long intervalMillis;
    public final Constraints constraints;
    public final Set<String> tags;

    WorkRequest(Builder<?, ?> builder) {
        workerClass = builder.workerClass;
        initialDelayMillis = builder.initialDelayMillis;
        intervalMillis = builder.intervalMillis;
        constraints = builder.constraints;
        tags = builder.tags;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, W>, W extends WorkRequest> {
        final Class<? extends Worker> workerClass;
        /**
         * Holds only tags passed to addTag, whereas WorkManager's builder also adds the worker
         * class's name as a tag.
         */
        final Set<String> tags = new HashSet<>();
        long initialDelayMillis;
        long intervalMillis;
        Constraints constraints = new Constraints.Builder().build();

        Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public B setInitialDelay(long duration, TimeUnit unit) {
            initialDelayMillis = unit.toMillis(duration);
            return (B) this;
        }

        public B setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return (B) this;
        }

        /** Nothing runs here, so nothing is retried. */
        public B setBackoffCriteria(BackoffPolicy policy, long delay, TimeUnit unit) {
            return (B) this;
        }

        public B addTag(String tag) {
            tags.add(tag);
            return (B) this;
        }

        public abstract W build();
    }
}
