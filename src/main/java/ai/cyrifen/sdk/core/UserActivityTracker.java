/*
 * Registers for Play services activity-transition updates, delivered through a PendingIntent to
 * UserActivityIntentService, and persists the last UserActivity as a JSON string in multi-process
 * Storage. init sets up the Storage and the recognition client once. Load and store throw until
 * init has run, while start and stop call it themselves. start also initialises SettingsManager
 * before asking for updates.
 */
package ai.cyrifen.sdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class UserActivityTracker {
    public static final String TAG = "k1";

    /**
     * Each type here yields one ENTER transition in the request, and no EXIT transitions are
     * requested, so only entering one of these five activities is reported.
     */
    private static int[] activityTypes = new int[] {
            DetectedActivity.STILL,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.IN_VEHICLE
    };

    private static ai.cyrifen.sdk.core.Storage storage;
    private static ActivityRecognitionClient client;

    /**
     * Repeated calls do nothing once both Storage and client exist, so start and stop can call it
     * every time.
     */
    public static void init(@NonNull Context context) {
        if (isInitialised())
            return;

        storage = ai.cyrifen.sdk.core.Storage.getInstance(context, "cyrifen_multi_process_storage");
        client = ActivityRecognition.getClient(context);
    }

    private static boolean isInitialised() {
        return storage != null && client != null;
    }

    private static void checkInitialised() {
        if (!isInitialised()) {
            throw new IllegalStateException(TAG + " has not yet been initialised.");
        }
    }

    public static ai.cyrifen.sdk.core.UserActivity loadUserActivity() {
        ai.cyrifen.sdk.core.CyrifenLogger.log("STORAGE", "Loading UserActivity");
        checkInitialised();
        // A missing entry is passed to UserActivity.fromJson as an empty string.
        String json = storage.getString("user_activity", "");
        ai.cyrifen.sdk.core.UserActivity oldActivity = ai.cyrifen.sdk.core.UserActivity.fromJson(json);
        ai.cyrifen.sdk.core.CyrifenLogger.log("STORAGE - DATA", oldActivity.toString());
        return oldActivity;
    }

    public static void storeUserActivity(ai.cyrifen.sdk.core.UserActivity activity) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("STORAGE", "Storing UserActivity");
        checkInitialised();
        // A null activity deletes the stored entry instead of writing a value, so a later load
        // sees the same empty string as before any store.
        if (activity == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("STORAGE - DATA", "null");
            storage.remove("user_activity").apply();
        } else {
            ai.cyrifen.sdk.core.CyrifenLogger.log("STORAGE - DATA", activity.toString());
            storage.putString("user_activity", activity.toString()).apply();
        }
    }

    /**
     * Calling init here makes sure client is set before it is used below.
     */
    public static void start(Context context) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".start()");
        init(context);
        SettingsManager.init(context);
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "Requesting User Activity Transition updates");
        // The task's listeners only log the outcome; start returns before the task completes and
        // reports no failure to its caller.
        Task<Void> task = client.requestActivityTransitionUpdates(
                buildTransitionRequest(),
                buildPendingIntent(context));
        task.addOnSuccessListener(unused -> ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "UAT success"));
        task.addOnFailureListener(e -> ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "UAT failure: " + e.getMessage()));
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".start()");
    }

    public static void stop(Context context) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".stop()");
        init(context);
        // Removal matches the registration because buildPendingIntent rebuilds an equal
        // PendingIntent, with the same service component and request code 0.
        client.removeActivityTransitionUpdates(buildPendingIntent(context));
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".stop()");
    }

    private static PendingIntent buildPendingIntent(Context context) {
        Intent intent = new Intent(context, UserActivityIntentService.class);
        int flag = 0;
        // Play services adds the transition result to this intent, so it must stay mutable.
        // FLAG_MUTABLE exists only from API 31; older versions are mutable with no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getService(context, 0, intent, flag);
    }

    /**
     * Keeps the order of activityTypes, with one transition for each entry.
     */
    private static ActivityTransitionRequest buildTransitionRequest() {
        List<ActivityTransition> transitions = new ArrayList<>();
        for (int activityType: activityTypes) {
            transitions.add(buildTransition(activityType));
        }
        return new ActivityTransitionRequest(transitions);
    }

    private static ActivityTransition buildTransition(int activityType) {
        return new ActivityTransition.Builder()
                .setActivityType(activityType)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build();
    }
}
