// Stand-in for Google Play services' ActivityRecognitionClient: it keeps the registered request
// and PendingIntent and detects nothing; a test plays the device.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

public class ActivityRecognitionClient {
    private ActivityTransitionRequest transitionRequest;
    private PendingIntent pendingIntent;

    ActivityRecognitionClient() {
    }

    public synchronized Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent intent) {
        transitionRequest = request;
        pendingIntent = intent;
        return new Task<>(null);
    }

    /** Removes the registration made with an equal PendingIntent. */
    public synchronized Task<Void> removeActivityTransitionUpdates(PendingIntent intent) {
        if (intent.equals(pendingIntent)) {
            transitionRequest = null;
            pendingIntent = null;
        }
        return new Task<>(null);
    }

    /** The registered request, or null. */
    public synchronized ActivityTransitionRequest getTransitionRequest() {
        return transitionRequest;
    }

    public synchronized PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
