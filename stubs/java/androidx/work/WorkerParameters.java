// Stand-in for AndroidX WorkManager's WorkerParameters; the project reads none of them.
package androidx.work;

public final class WorkerParameters {
}
