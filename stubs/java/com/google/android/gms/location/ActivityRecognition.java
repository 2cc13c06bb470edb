// Stand-in for Google Play services' activity recognition entry point, a device service that
// is not here. Like the device's service, one client holds the registration for the app.
package com.google.android.gms.location;

import android.content.Context;

public final class ActivityRecognition {
    private static ActivityRecognitionClient client;

    public static synchronized ActivityRecognitionClient getClient(Context context) {
        if (client == null) {
            client = new ActivityRecognitionClient();
        }
        return client;
    }
}
