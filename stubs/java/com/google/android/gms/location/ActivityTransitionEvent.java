// Stand-in for Google Play services' ActivityTransitionEvent: one detected activity.
package com.google.android.gms.location;

import java.io.Serializable;

public class ActivityTransitionEvent implements Serializable {
    private final int activityType;

    public ActivityTransitionEvent(int activityType) {
        this.activityType = activityType;
    }

    public int getActivityType() {
        return activityType;
    }
}
