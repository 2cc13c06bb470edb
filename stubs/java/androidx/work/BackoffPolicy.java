// Stand-in for AndroidX WorkManager's BackoffPolicy.
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL
}
