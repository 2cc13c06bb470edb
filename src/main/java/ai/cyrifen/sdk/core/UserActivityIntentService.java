/*
 * Handles activity recognition deliveries on the IntentService worker thread. Intents without a
 * transition result are only logged; otherwise the tracker is initialised and the last listed
 * transition is stored as the current activity.
 */
package ai.cyrifen.sdk.core;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

import java.util.List;

/**
 * Receives the activity transitions registered by UserActivityTracker and stores the newest one.
 */
@SuppressWarnings("deprecation")
public class UserActivityIntentService extends IntentService {
    private static final String TAG = "UserActivityIntentService";

    public UserActivityIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".onHandleIntent()");
        if (ActivityTransitionResult.hasResult(intent)) {
            // Initialised here so its state is ready even when this service is the first SDK code
            // to run in the process.
            ai.cyrifen.sdk.core.UserActivityTracker.init(this);
            List<ActivityTransitionEvent> events = ActivityTransitionResult.extractResult(intent).getTransitionEvents();
            ActivityTransitionEvent newest = events.get(events.size() - 1);
            // Stamped with the time of handling, not the event's own elapsed-realtime timestamp.
            ai.cyrifen.sdk.core.UserActivityTracker.storeUserActivity(
                    new ai.cyrifen.sdk.core.UserActivity(newest.getActivityType(), System.currentTimeMillis()));
        }
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".onHandleIntent()");
    }
}
