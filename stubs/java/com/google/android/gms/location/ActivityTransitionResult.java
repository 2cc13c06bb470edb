// Stand-in for Google Play services' ActivityTransitionResult. The device's delivery is played by
// putting a result into the Intent as a Serializable extra named after this class.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

public class ActivityTransitionResult implements Serializable {
    private final List<ActivityTransitionEvent> transitionEvents;

    public ActivityTransitionResult(List<ActivityTransitionEvent> transitionEvents) {
        this.transitionEvents = transitionEvents;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(ActivityTransitionResult.class.getName());
    }

    /** Null where the intent holds no result. */
    public static ActivityTransitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityTransitionResult) intent.getSerializableExtra(ActivityTransitionResult.class.getName()) : null;
    }

    /** Oldest first. */
    public List<ActivityTransitionEvent> getTransitionEvents() {
        return transitionEvents;
    }
}
