/*
 * Checks three things: UserActivityTracker's registration with activity recognition, the intent
 * service that stores the newest detected activity, and TrackingRestarter's periodic work. The
 * recognition client and the work queue are single shared objects, so setUp calls
 * TestSupport.resetStatics before each test. The tests play the device by handing an
 * ActivityTransitionResult to the service directly.
 */
package ai.cyrifen.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.cyrifen.sdk.TestSupport;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTrackerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    /** The registered activity types, each checked to be an ENTER transition. */
    private List<Integer> registeredTypes() {
        List<Integer> types = new ArrayList<>();
        // getTransitionRequest is null when nothing is registered, so call this helper only after
        // a start has registered transitions.
        for (ActivityTransition transition : ActivityRecognition.getClient(app).getTransitionRequest().getTransitions()) {
            assertEquals(ActivityTransition.ACTIVITY_TRANSITION_ENTER, transition.getTransitionType());
            types.add(transition.getActivityType());
        }
        return types;
    }

    @Test
    public void startRegistersFiveEnterTransitionsForTheServiceAndStopRemovesThem() {
        UserActivityTracker.start(app);
        // The list is compared in order, so the registration must keep the order STILL,
        // ON_BICYCLE, WALKING, RUNNING, IN_VEHICLE.
        assertEquals(Arrays.asList(DetectedActivity.STILL, DetectedActivity.ON_BICYCLE, DetectedActivity.WALKING,
                DetectedActivity.RUNNING, DetectedActivity.IN_VEHICLE), registeredTypes());
        ActivityRecognitionClient client = ActivityRecognition.getClient(app);
        assertEquals(UserActivityIntentService.class.getName(),
                shadowOf(client.getPendingIntent()).getSavedIntent().getComponent().getClassName());
        // Activity recognition adds its result extras to the PendingIntent it is given, which
        // needs a mutable PendingIntent.
        assertFalse(shadowOf(client.getPendingIntent()).isImmutable());

        UserActivityTracker.stop(app);
        // The client clears its registration only for a PendingIntent equal to the registered one.
        // A null here therefore shows that stop built an equal intent to the one start used.
        assertNull(client.getTransitionRequest());
    }

    @Test
    public void serviceStoresTheNewestTransitionAndNullClearsIt() {
        // The result goes in as an extra named after ActivityTransitionResult, which is where
        // extractResult looks. The two events are in order oldest first, so RUNNING is the newer.
        Intent intent = new Intent(app, UserActivityIntentService.class).putExtra(ActivityTransitionResult.class.getName(),
                new ActivityTransitionResult(Arrays.asList(
                        new ActivityTransitionEvent(DetectedActivity.WALKING), new ActivityTransitionEvent(DetectedActivity.RUNNING))));
        Robolectric.buildService(UserActivityIntentService.class).create().get().onHandleIntent(intent);
        // The newest event, RUNNING, wins over the earlier WALKING.
        assertEquals(DetectedActivity.RUNNING, UserActivityTracker.loadUserActivity().getType());

        // Storing null clears the activity, and a later load gives type UNKNOWN rather than null.
        UserActivityTracker.storeUserActivity(null);
        assertEquals(DetectedActivity.UNKNOWN, UserActivityTracker.loadUserActivity().getType());
    }

    /** Starts the restarter and returns the interval of the one request it leaves. */
    private long restartInterval(Settings settings) {
        // The same tag is asserted to hold exactly one request after each of three calls in a row,
        // so each startTracking replaces the request left by the previous one.
        TrackingRestarter.startTracking(settings);
        List<WorkRequest> work = WorkManager.getInstance().getWorkRequestsByTag("cyrifen_restart_tracking");
        assertEquals(1, work.size());
        assertEquals(TrackingRestartWorker.class, work.get(0).workerClass);
        return work.get(0).intervalMillis;
    }

    @Test
    public void restarterReplacesItsWorkWhoseRunStartsTracking() throws Exception {
        // Expected intervals: 6 hours with no settings, 2 hours for idleTimeout 1800 seconds, and
        // 4 hours for refreshTimeout 14400 seconds.
        assertEquals(TimeUnit.HOURS.toMillis(6), restartInterval(null));
        assertEquals(TimeUnit.HOURS.toMillis(2), restartInterval(Settings.fromJsonString("{\"idleTimeout\":1800}")));
        assertEquals(TimeUnit.HOURS.toMillis(4), restartInterval(Settings.fromJsonString("{\"refreshTimeout\":14400}")));

        // Running the restart worker must register all five transition types again.
        new TrackingRestartWorker(app, null).doWork();
        assertEquals(5, registeredTypes().size());
    }
}
