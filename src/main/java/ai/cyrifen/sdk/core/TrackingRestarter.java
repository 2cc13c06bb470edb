/*
 * Schedules a periodic TrackingRestartWorker whose interval in seconds comes from the Settings
 * timeouts, replacing any earlier schedule with the same tag. startTracking returns false only
 * when WorkManager is unavailable.
 */
package ai.cyrifen.sdk.core;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class TrackingRestarter {
    private static final String TAG = "j1";

    public static boolean startTracking(ai.cyrifen.sdk.core.Settings settings) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".startTrackingRestarter()");

        long repeatInterval = computeRepeatInterval(settings);
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "repeatInterval = " + repeatInterval + " seconds");

        boolean result = enqueueRestarter(repeatInterval);

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".startTrackingRestarter()");
        return result;
    }

    /**
     * Null settings give 6 h. If the refresh timeout is unset or shorter than the larger idle
     * timeout, three times that idle value is used, or 6 h when it is zero; otherwise the refresh
     * timeout is used. Example: refresh 600 s and idle 900 s give 2700 s, raised to the 7200 s
     * floor.
     */
    private static long computeRepeatInterval(ai.cyrifen.sdk.core.Settings settings) {
        if (settings == null) {
            return TimeUnit.HOURS.toSeconds(6);
        }

        long refreshTimeout = settings.getRefreshTimeout();
        long sdkIdle = Math.max(settings.getIdleTimeout(),
                TimeUnit.MILLISECONDS.toSeconds(settings.getIdleTimeoutMillis()));

        if (refreshTimeout <= 0 || refreshTimeout < sdkIdle) {
            if (sdkIdle > 0) {
                return clampMinInterval(sdkIdle * 3);
            } else {
                return TimeUnit.HOURS.toSeconds(6);
            }
        }

        return clampMinInterval(refreshTimeout);
    }

    /**
     * Every interval and every backoff passed through here is at least 2 h, that is 7200 s.
     */
    private static long clampMinInterval(long interval) {
        long minInterval = TimeUnit.HOURS.toSeconds(2);
        return Math.max(interval, minInterval);
    }

    private static boolean enqueueRestarter(long seconds) {
        WorkManager workManager = WorkManager.getInstance();
        if (workManager == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("WARNING", "WorkManager.getInstance() is null, can't start WorkManager");
            return false;
        }

        workManager.cancelAllWorkByTag("cyrifen_restart_tracking");

        // The backoff starts at half the interval, floored at 2 h; the only constraint is a
        // battery that is not low, with no network requirement.
        PeriodicWorkRequest trackingWorker = new PeriodicWorkRequest.Builder(
                TrackingRestartWorker.class, seconds, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
                        clampMinInterval(seconds / 2), TimeUnit.SECONDS)
                .setConstraints(buildConstraints())
                .addTag("cyrifen_restart_tracking")
                .build();
        workManager.enqueue(trackingWorker);

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "TrackingRestartWorker started");
        return true;
    }

    private static Constraints buildConstraints() {
        return new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();
    }
}
