/*
 * Exercises SettingsManager against the SettingsServerTest server. The tests cover fetching and
 * storing the settings for the configured app version and falling back to stored defaults when
 * credentials are rejected. They also cover needsFetch's expiry check, the WorkManager schedule
 * and the settings worker. setUp saves a valid configuration before SettingsManager.init, so every
 * test begins with credentials. The in-memory copy sits in a static field named settings, which
 * tests clear with TestSupport.clear so the next read must come from storage.
 */
package ai.cyrifen.sdk.core;

import static ai.cyrifen.sdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.cyrifen.sdk.SettingsServerTest;
import ai.cyrifen.sdk.TestSupport;
import ai.cyrifen.sdk.data.SecureStorage;
import ai.cyrifen.sdk.data.models.CyrifenConfiguration;
import ai.cyrifen.sdk.managers.ConfigStore;

import androidx.work.NetworkType;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;

public class SettingsManagerTest extends SettingsServerTest {

    @Before
    public void setUp() {
        // ConfigStore writes through SecureStorage, so SecureStorage is initialised first.
        // SettingsManager.init runs last, after a configuration has been saved.
        SecureStorage.init(app);
        ConfigStore.saveConfiguration(new CyrifenConfiguration().withCredentials("user", "secret"));
        SettingsManager.init(app);
    }

    @Test
    public void startFetchesAndStoresTheSettingsOfItsAppVersionThenReadsThemFromStorage() throws Exception {
        // Puts a file named after app version 2.0 into the server's folder. The configuration
        // saved next names that version, so a reported false shows the settings came from this
        // file.
        Files.writeString(folder.getRoot().toPath().resolve("2.0.json"), "{\"enabled\":false,\"refreshTimeout\":3600}");
        ConfigStore.saveConfiguration(new CyrifenConfiguration().withCredentials("user", "secret").withAppVersion("2.0"));
        AtomicReference<Boolean> enabled = new AtomicReference<>();
        SettingsManager.start(enabled::set);
        assertEquals(false, await(enabled::get));

        // With the server gone and the cache cleared, the stored settings answer at once.
        server.stop(0);
        // With the server stopped and the cached copy cleared, the only source left is storage.
        // The callback is therefore expected to fire before start returns.
        TestSupport.clear(SettingsManager.class, "settings");
        enabled.set(null);
        SettingsManager.start(enabled::set);
        assertEquals(false, enabled.get());
        // refreshTimeout 3600 seconds from a fetch made moments ago has not expired, so no fetch
        // is needed.
        assertFalse(SettingsManager.needsFetch());
    }

    @Test
    public void wrongCredentialsGiveStoredDefaults() throws Exception {
        // The server rejects these credentials, yet start still reports true. The stored settings
        // hold defaults, for example refreshTimeout 0.
        ConfigStore.saveConfiguration(new CyrifenConfiguration().withCredentials("user", "wrong"));
        AtomicReference<Boolean> enabled = new AtomicReference<>();
        SettingsManager.start(enabled::set);
        assertEquals(true, await(enabled::get));
        TestSupport.clear(SettingsManager.class, "settings");
        // Clearing the cache first makes getSettings read back what start stored, not the
        // in-memory copy.
        assertEquals(0, SettingsManager.getSettings().getRefreshTimeout());
    }

    @Test
    public void fetchReportsFalseForAResponseWithoutParameters() throws Exception {
        // A 200 reply whose data object is empty. useApi points the SDK at this server for this
        // test only, and fetchSettings must report false.
        HttpServer bare = TestSupport.serve(200, "{\"data\":{}}", new HashMap<>());
        TestSupport.useApi(bare);
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        SettingsManager.fetchSettings(fetched::set);
        assertEquals(false, await(fetched::get));
        bare.stop(0);
    }

    @Test
    public void needsFetchFollowsExpiry() throws Exception {
        Storage storage = Storage.getInstance(app, "cyrifen_multi_process_storage");
        // Worked case: lastUpdated is two hours ago. With refreshTimeout 3600 seconds (one hour),
        // the settings expired an hour ago, so needsFetch gives true.
        long twoHoursAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2);
        storage.putString("cyrifen_settings", "{\"refreshTimeout\":3600,\"lastUpdated\":" + twoHoursAgo + "}").apply();
        assertTrue(SettingsManager.needsFetch());

        // The cache is cleared so needsFetch reads the new string. With refreshTimeout 10800
        // seconds (three hours), an hour remains, so it gives false.
        TestSupport.clear(SettingsManager.class, "settings");
        storage.putString("cyrifen_settings", "{\"refreshTimeout\":10800,\"lastUpdated\":" + twoHoursAgo + "}").apply();
        assertFalse(SettingsManager.needsFetch());
    }

    @Test
    public void refreshIsScheduledThenReplacedByTheDailyFetchUntilStopped() {
        // Only bounds are checked, so any initial delay strictly between 5 minutes and 31 hours
        // passes.
        SettingsManager.scheduleRefresh();
        List<WorkRequest> work = WorkManager.getInstance().getWorkRequestsByTag("cyrifen_sync_settings_work");
        assertEquals(1, work.size());
        assertEquals(CyrifenScheduleSettingsWorker.class, work.get(0).workerClass);
        long delay = work.get(0).initialDelayMillis;
        assertTrue(delay > TimeUnit.MINUTES.toMillis(5) && delay < TimeUnit.HOURS.toMillis(31));

        // WorkManager here runs nothing, so the worker is run directly. Afterwards the one-time
        // request must be gone, replaced by a single daily CyrifenSettingsWorker request that
        // needs a network.
        new CyrifenScheduleSettingsWorker(app, null).doWork();
        work = WorkManager.getInstance().getWorkRequestsByTag("cyrifen_sync_settings_work");
        assertEquals(1, work.size());
        assertEquals(CyrifenSettingsWorker.class, work.get(0).workerClass);
        assertEquals(TimeUnit.DAYS.toMillis(1), work.get(0).intervalMillis);
        assertEquals(NetworkType.CONNECTED, work.get(0).constraints.requiredNetworkType);

        // Cancelling by tag must leave no request of either kind.
        SettingsManager.stopSync();
        assertTrue(WorkManager.getInstance().getWorkRequestsByTag("cyrifen_sync_settings_work").isEmpty());
    }

    @Test
    public void settingsWorkerFetchesMissingSettings() throws Exception {
        // Storage holds no settings at this point, so the worker must fetch them. The await polls
        // storage until the string appears, then checks the server's refreshTimeout 3600 was
        // stored.
        new CyrifenSettingsWorker(app, null).doWork();
        Storage storage = Storage.getInstance(app, "cyrifen_multi_process_storage");
        assertTrue(await(() -> storage.getString("cyrifen_settings", null)).contains("\"refreshTimeout\":3600"));
    }
}
