// Stand-in for Google Play services' ActivityTransitionRequest.
package com.google.android.gms.location;

import java.util.List;

public class ActivityTransitionRequest {
    private final List<ActivityTransition> transitions;

    /**
     * No checks here; Play services rejects a null or duplicated transition list.
     */
    public ActivityTransitionRequest(List<ActivityTransition> transitions) {
        this.transitions = transitions;
    }

    public List<ActivityTransition> getTransitions() {
        return transitions;
    }
}
