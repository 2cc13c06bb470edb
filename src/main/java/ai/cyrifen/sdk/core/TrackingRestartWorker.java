/*
 * Uses the application context, which outlives the worker, and reports success whenever the
 * tracker's start returns, so WorkManager does not retry a run.
 */
package ai.cyrifen.sdk.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Periodic work enqueued by TrackingRestarter: registers the activity transitions again.
 */
public class TrackingRestartWorker extends Worker {

    public TrackingRestartWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        ai.cyrifen.sdk.core.UserActivityTracker.start(getApplicationContext());
        return Result.success();
    }
}
