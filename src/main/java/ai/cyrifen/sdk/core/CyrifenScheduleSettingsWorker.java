package ai.cyrifen.sdk.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * One-time work enqueued by SettingsManager.scheduleRefresh: replaces itself with the daily fetch.
 */
public class CyrifenScheduleSettingsWorker extends Worker {

    public CyrifenScheduleSettingsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // May run in a fresh process, so it initialises what it uses first.
        ai.cyrifen.sdk.core.SettingsManager.init(getApplicationContext());
        ai.cyrifen.sdk.core.SettingsManager.schedulePeriodicFetch();
        return Result.success();
    }
}
