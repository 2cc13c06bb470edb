/*
 * Keeps one process-wide Settings object, cached in memory and persisted as a JSON string in
 * multi-process Storage, and schedules its refresh from the server. init must run first: it
 * creates the Storage and the Volley queue, and methods that call checkInitialised throw until
 * then. start and getSettings read the stored copy, and fetchSettings replaces both copies from
 * the API. scheduleRefresh, schedulePeriodicFetch and stopSync manage WorkManager jobs that share
 * one tag.
 */
package ai.cyrifen.sdk.core;

import ai.cyrifen.sdk.callbacks.CyrifenCompletionCallback;
import ai.cyrifen.sdk.managers.ConfigStore;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the cached Settings. They live in memory and in the shared multi-process
 * storage under "cyrifen_settings".
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SettingsManager {

    // Used both as the log prefix and as the Volley request tag, so cancelNetworkRequests drops
    // only requests made here.
    private static final String TAG = "j";

    private static RequestQueue requestQueue;
    private static ai.cyrifen.sdk.core.Settings settings;
    private static ai.cyrifen.sdk.core.Storage storage;

    // Storage doubles as the initialised flag; a later call only recreates the request queue if it
    // is missing and never replaces the Storage.
    public static void init(@NonNull Context context) {
        if (!isInitialised()) {
            ai.cyrifen.sdk.core.CyrifenLogger.init(context);
            ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "Initialising " + TAG);
            storage = ai.cyrifen.sdk.core.Storage.getInstance(context, "cyrifen_multi_process_storage");
            requestQueue = Volley.newRequestQueue(context);
        } else if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    private static boolean isInitialised() {
        return storage != null;
    }

    private static void checkInitialised() {
        if (!isInitialised())
            throw new IllegalStateException("CyrifenSettingsManager has not yet been initialised.");
    }

    // Replaces the cached settings only when parsing succeeds; an empty value or a JSONException
    // leaves the in-memory settings as they were, possibly null.
    private static void loadSettings() {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".loadSettings()");

        checkInitialised();
        String json = storage.getString("cyrifen_settings", "");
        if (json != null && !json.isEmpty()) {
            try {
                settings = ai.cyrifen.sdk.core.Settings.fromJsonString(json);
                ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS - DATA", settings.toString());
            } catch (JSONException e) {
                ai.cyrifen.sdk.core.CyrifenLogger.log("JSON_ERROR", "Failed to parse settings: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            ai.cyrifen.sdk.core.CyrifenLogger.log("WARNING", "No settings in local storage");
        }

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".loadSettings()");
    }

    private static void storeSettings(@NonNull ai.cyrifen.sdk.core.Settings value) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".storeSettings()");

        checkInitialised();
        ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS - DATA", value.toString());
        // The string written here is what loadSettings later parses with Settings.fromJsonString,
        // so toString must yield that JSON form.
        storage.putString("cyrifen_settings", value.toString()).apply();

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".storeSettings()");
    }

    // Reports through callback whether server settings were parsed and saved: true only when the
    // body holds data.parameters and Settings.fromJson returns non-null. A missing key, a parse
    // error or a network error gives false. If the request queue is null, the method returns
    // without calling the callback at all.
    public static void fetchSettings(final CyrifenCompletionCallback callback) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".fetchSettings()");

        String appVersion = ConfigStore.getAppVersion();
        Map<String, String> params = new HashMap<>();
        params.put("app_version", appVersion);

        // With an app version known, the versioned endpoint is used, and the same params feed both
        // the URL and the auth header; endpoint is only the label used in logs.
        final String url = appVersion == null ?
                ai.cyrifen.sdk.constants.ApiEndpoints.SETTINGS.getUrl() : ai.cyrifen.sdk.constants.ApiEndpoints.SETTINGS_APP_VERSION.getUrl(params);
        final String authHeader = appVersion == null ?
                ai.cyrifen.sdk.constants.ApiEndpoints.SETTINGS.getAuthHeader() : ai.cyrifen.sdk.constants.ApiEndpoints.SETTINGS_APP_VERSION.getAuthHeader(params);
        final String endpoint = appVersion == null ? "settings" : "settings/:app_version";

        JsonObjectRequest settingsRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url,
                null,
                (JSONObject response) -> {
                    ai.cyrifen.sdk.core.CyrifenLogger.logNetworkResponse(ai.cyrifen.sdk.constants.RequestMethod.GET, endpoint, response, false);
                    if (!response.has("data")) {
                        callback.onCompleted(false);
                        return;
                    }
                    try {
                        JSONObject data = response.getJSONObject("data");
                        if (!data.has("parameters")) {
                            callback.onCompleted(false);
                            return;
                        }

                        JSONObject parametersJson = data.getJSONObject("parameters");

                        ai.cyrifen.sdk.core.Settings apiSettings = ai.cyrifen.sdk.core.Settings.fromJson(parametersJson);
                        if (apiSettings == null) {
                            callback.onCompleted(false);
                            return;
                        }

                        // The fresh copy is stamped, persisted and then cached, so storage and
                        // memory hold the same settings after a success.
                        apiSettings.markUpdated();
                        storeSettings(apiSettings);
                        settings = apiSettings;

                        callback.onCompleted(true);
                    } catch (JSONException e) {
                        ai.cyrifen.sdk.core.CyrifenLogger.log("JSON_ERROR", TAG + ".fetchSettings(): " + e.getMessage());
                        e.printStackTrace();
                        callback.onCompleted(false);
                    }
                }, error -> {
            ai.cyrifen.sdk.core.CyrifenLogger.logNetworkError(ai.cyrifen.sdk.constants.RequestMethod.GET, endpoint, error);
            callback.onCompleted(false);
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley sends the request, for a GET with an empty body
                // whose hash is passed along with the precomputed auth header.
                return ai.cyrifen.sdk.core.ApiClient.buildHeaders(storage, "GET", "", ai.cyrifen.sdk.core.ApiClient.hashBody(""), authHeader);
            }
        };

        settingsRequest.setTag(TAG)
                .setRetryPolicy(ai.cyrifen.sdk.core.ApiClient.RETRY_POLICY)
                .setShouldCache(false);

        if (requestQueue == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("ERROR", "Failed to make API call, requestQueue is NULL");
            ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".fetchSettings()");
            return;
        }
        ai.cyrifen.sdk.core.CyrifenLogger.logNetworkRequest(ai.cyrifen.sdk.constants.RequestMethod.GET, endpoint);
        requestQueue.add(settingsRequest);
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".fetchSettings()");
    }

    // Cancels only Volley requests tagged with TAG; WorkManager jobs stay scheduled.
    static void cancelNetworkRequests() {
        ai.cyrifen.sdk.core.CyrifenLogger.log(ai.cyrifen.sdk.core.CyrifenLogger.NONE, TAG + ".cancelNetworkRequests()");
        if (requestQueue != null) requestQueue.cancelAll(TAG);
    }

    // Schedules one delayed run of CyrifenScheduleSettingsWorker at the next sync time. It shares
    // its tag with schedulePeriodicFetch, so calling either one cancels the other's pending work.
    static void scheduleRefresh() {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".schedule()");

        checkInitialised();
        WorkManager workManager = WorkManager.getInstance();
        if (workManager == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("ERROR", "WorkManager.getInstance() is NULL");
            return;
        }

        workManager.cancelAllWorkByTag("cyrifen_sync_settings_work");

        // A delay of zero or less is replaced by a full day, so the work is never enqueued for a
        // moment already past.
        long delay = nextSyncTime() - System.currentTimeMillis();
        if (delay <= 0) {
            delay = TimeUnit.DAYS.toMillis(1);
        }

        ai.cyrifen.sdk.core.CyrifenLogger.log(ai.cyrifen.sdk.core.CyrifenLogger.NONE, TAG + " should trigger around " + (System.currentTimeMillis() + delay));

        // This one-off request has no constraints, unlike the periodic fetch below.
        OneTimeWorkRequest worker = new OneTimeWorkRequest.Builder(ai.cyrifen.sdk.core.CyrifenScheduleSettingsWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("cyrifen_sync_settings_work")
                .build();
        workManager.enqueue(worker);

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".schedule()");
    }

    // Replaces any tagged settings work with a daily CyrifenSettingsWorker that runs only while
    // the battery is not low and a network is connected.
    static void schedulePeriodicFetch() {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".scheduleFetch()");

        checkInitialised();
        WorkManager workManager = WorkManager.getInstance();
        if (workManager == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("ERROR", "WorkManager.getInstance() is NULL");
            return;
        }

        workManager.cancelAllWorkByTag("cyrifen_sync_settings_work");

        PeriodicWorkRequest worker = new PeriodicWorkRequest.Builder(ai.cyrifen.sdk.core.CyrifenSettingsWorker.class, 1, TimeUnit.DAYS)
                .setConstraints(buildConstraints())
                .addTag("cyrifen_sync_settings_work")
                .build();
        workManager.enqueue(worker);

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".scheduleFetch()");
    }

    // Cancels both kinds of settings work, since they share one tag; unlike the scheduling
    // methods, it does not require init.
    static void stopSync() {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".stop()");

        WorkManager workManager = WorkManager.getInstance();
        if (workManager == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("ERROR", "WorkManager.getInstance() is NULL");
            return;
        }
        workManager.cancelAllWorkByTag("cyrifen_sync_settings_work");

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".stop()");
    }

    // Reports settings.isEnabled() through completion, not whether a fetch worked. Stored settings
    // are used as they are, even if expired. With none stored, the server is asked, and on failure
    // default settings are stamped and used; the result is persisted before completion runs.
    public static void start(final CyrifenCompletionCallback completion) {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".start()");

        loadSettings();
        if (settings == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS", "Settings are null");
            ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "Fetching settings from server...");
            fetchSettings(fetchedSettings -> {
                ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS", "Settings " + (fetchedSettings ? "successfully fetched" : "failed to fetch"));
                if (!fetchedSettings) {
                    ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "Use default settings");
                    settings = ai.cyrifen.sdk.core.Settings.defaultSettings();
                    settings.markUpdated();
                }
                // After a successful fetch, this writes again the settings that fetchSettings
                // already stored.
                storeSettings(settings);
                completion.onCompleted(settings.isEnabled());
            });
            ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".start()");
            return;
        }

        ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS", "Loaded settings from local storage");
        completion.onCompleted(settings.isEnabled());

        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".start()");
    }

    // Loads lazily from storage on first use and can still return null when nothing valid is
    // stored; loadSettings throws if init was never called.
    public static ai.cyrifen.sdk.core.Settings getSettings() {
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".getSettings()");

        if (settings == null) {
            ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW", "Settings are NULL, loading settings...");
            loadSettings();
            ai.cyrifen.sdk.core.CyrifenLogger.log("SETTINGS - DATA", settings == null ? "null" : settings.toString());
        }

        ai.cyrifen.sdk.core.CyrifenLogger.log(ai.cyrifen.sdk.core.CyrifenLogger.NONE, "Settings haven't changed");
        ai.cyrifen.sdk.core.CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".getSettings()");
        return settings;
    }

    // True when there are no settings or when Settings.isExpired says so; it does not contact the
    // server itself.
    public static boolean needsFetch() {
        ai.cyrifen.sdk.core.Settings settings = getSettings();
        return (settings == null || settings.isExpired());
    }

    private static Constraints buildConstraints() {
        return new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    // Picks a time in the first seven hours of the current UTC day and moves it one day later if
    // it is not at least five minutes ahead. Example: at 10:00 UTC with a random offset of 3 h,
    // 03:00 today is past, so 03:00 tomorrow is returned.
    private static long nextSyncTime() {
        checkInitialised();

        long period = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();

        // Integer division floors now to a whole multiple of one day, which is the last UTC
        // midnight.
        long midnight = now / period * period;
        long nextSchedule = midnight + randomDelay();

        if (nextSchedule <= (now + TimeUnit.MINUTES.toMillis(5))) {
            nextSchedule += period;
        }

        return nextSchedule;
    }

    // Returns a random whole number of seconds from 0 to 25199, below 7 h, as milliseconds; the
    // modulo by one day never changes a value that small.
    private static long randomDelay() {
        Random random = new Random(System.currentTimeMillis());
        long maxHours = TimeUnit.HOURS.toSeconds(7);
        long randSeconds = random.nextInt((int) maxHours);
        randSeconds %= TimeUnit.DAYS.toSeconds(1);
        return TimeUnit.SECONDS.toMillis(randSeconds);
    }
}
