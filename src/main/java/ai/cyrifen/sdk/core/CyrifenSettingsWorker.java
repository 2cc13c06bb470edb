package ai.cyrifen.sdk.core;

import ai.cyrifen.sdk.data.SecureStorage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Daily work enqueued by SettingsManager.schedulePeriodicFetch: fetches the settings when they
 * are missing or expired.
 */
public class CyrifenSettingsWorker extends Worker {

    public CyrifenSettingsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // May run in a fresh process: the fetch reads the credentials from SecureStorage.
        SecureStorage.init(getApplicationContext());
        ai.cyrifen.sdk.core.SettingsManager.init(getApplicationContext());
        if (ai.cyrifen.sdk.core.SettingsManager.needsFetch()) {
            ai.cyrifen.sdk.core.SettingsManager.fetchSettings(success ->
                    ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS", "Scheduled fetch " + (success ? "succeeded" : "failed")));
        }
        return Result.success();
    }
}
