/*
 * Checks Cyrifen.start and Cyrifen.stop against the server that SettingsServerTest provides. Valid
 * credentials report true and put three things in place. A blank password reports false and starts
 * nothing.
 */
package ai.cyrifen.sdk.core;

import static ai.cyrifen.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ai.cyrifen.sdk.SettingsServerTest;
import ai.cyrifen.sdk.data.models.CyrifenConfiguration;

import androidx.work.WorkManager;

import com.google.android.gms.location.ActivityRecognition;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class CyrifenTest extends SettingsServerTest {

    /** How many of the refresh, the restarter and the transition registration are in place. */
    private int started() {
        // Each tag adds its count of enqueued requests, and a registered transition request adds
        // 1. After a full start the expected total is 1 + 1 + 1 = 3.
        WorkManager workManager = WorkManager.getInstance();
        return workManager.getWorkRequestsByTag("cyrifen_sync_settings_work").size()
                + workManager.getWorkRequestsByTag("cyrifen_restart_tracking").size()
                + (ActivityRecognition.getClient(app).getTransitionRequest() == null ? 0 : 1);
    }

    @Test
    public void startWithValidCredentialsStartsEverythingAndStopRemovesIt() throws Exception {
        AtomicReference<Boolean> enabled = new AtomicReference<>();
        Cyrifen.start(app, new CyrifenConfiguration().withCredentials("user", "secret"), enabled::set);
        assertEquals(true, await(enabled::get));
        // Three means one settings request, one restart request and one transition registration.
        // The stop below must bring the count back to 0.
        assertEquals(3, started());
        assertNotNull(SettingsManager.getSettings());

        Cyrifen.stop(app);
        assertEquals(0, started());
    }

    @Test
    public void blankPasswordReportsFalseAndStartsNothing() {
        AtomicReference<Boolean> enabled = new AtomicReference<>();
        Cyrifen.start(app, new CyrifenConfiguration().withCredentials("user", " "), enabled::set);
        // No await here: the callback must already have fired with false before start returned.
        assertEquals(false, enabled.get());
        assertEquals(0, started());
    }
}
