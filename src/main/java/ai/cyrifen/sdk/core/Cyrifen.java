/*
 * Starts and stops the SDK as a whole. start sets up logging and SecureStorage, rejects an invalid
 * configuration, stores a valid one, then initialises Realm and the settings manager and lets the
 * settings decide whether tracking runs. stop shuts down the running parts: network requests,
 * settings sync, the restart work and activity tracking.
 */
package ai.cyrifen.sdk.core;

import ai.cyrifen.sdk.callbacks.CyrifenCompletionCallback;
import ai.cyrifen.sdk.data.SecureStorage;
import ai.cyrifen.sdk.data.models.CyrifenConfiguration;
import ai.cyrifen.sdk.managers.ConfigStore;
import ai.cyrifen.sdk.managers.RealmManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;

/**
 * The host app's entry point: starts the SDK with its configuration, and stops it.
 */
public class Cyrifen {

    private static final String TAG = "Cyrifen";

    /**
     * Reports false for an invalid configuration. Otherwise reports whether the settings enable
     * the SDK: if so, the settings refresh, the tracking restarter and activity tracking start;
     * if not, everything is stopped.
     */
    public static void start(@NonNull final Context context, CyrifenConfiguration configuration, @NonNull final CyrifenCompletionCallback completion) {
        ai.cyrifen.sdk.core.CyrifenLogger.init(context);
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".start()");

        // Initialised before the validity check, so it is ready on both the rejecting and the
        // accepting path.
        SecureStorage.init(context);
        if (!ConfigStore.isValid(configuration)) {
            completion.onCompleted(false);
            ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".start()");
            return;
        }
        // Stored before the managers below are initialised and the settings are requested.
        ConfigStore.saveConfiguration(configuration);
        RealmManager.init(context);
        ai.cyrifen.sdk.core.SettingsManager.init(context);
        ai.cyrifen.sdk.core.SettingsManager.start(enabled -> {
            if (enabled) {
                ai.cyrifen.sdk.core.SettingsManager.scheduleRefresh();
                ai.cyrifen.sdk.core.TrackingRestarter.startTracking(ai.cyrifen.sdk.core.SettingsManager.getSettings());
                ai.cyrifen.sdk.core.UserActivityTracker.start(context);
            } else {
                stop(context);
            }
            // Called only after the enable or disable branch has run, so the host hears true only
            // once the refresh, the restarter and the tracker have been started.
            completion.onCompleted(enabled);
        });

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".start()");
    }

    /**
     * Clears no stored configuration or settings; a later start saves the configuration again.
     */
    public static void stop(@NonNull Context context) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".stop()");

        ai.cyrifen.sdk.core.SettingsManager.cancelNetworkRequests();
        ai.cyrifen.sdk.core.SettingsManager.stopSync();
        // The tag has to match the one the restart work was enqueued under, or this call cancels
        // nothing.
        WorkManager.getInstance().cancelAllWorkByTag("cyrifen_restart_tracking");
        ai.cyrifen.sdk.core.UserActivityTracker.stop(context);

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".stop()");
    }
}
