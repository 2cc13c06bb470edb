/*
 * Holds the remote settings and decides when they need fetching again. fromJson starts from the
 * defaults and applies update, which reads each key with the current value as fallback; toJson
 * writes the same five keys, so a stored copy round-trips, lastUpdated included.
 */
package ai.cyrifen.sdk.core;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's remote settings. Timeouts are in seconds, except idleTimeoutMillis; zero means unset.
 * They expire refreshTimeout seconds after markUpdated.
 */
public class Settings extends BaseModel {
    /**
     * Defaults to true, so settings JSON without an enabled key leaves the SDK enabled.
     */
    private boolean enabled = true;
    private long refreshTimeout;
    private long idleTimeout;
    private long idleTimeoutMillis;
    /**
     * Epoch milliseconds; 0 until markUpdated runs or a stored value is loaded.
     */
    private long lastUpdated;

    /**
     * Null for null JSON. Absent keys keep their defaults.
     */
    public static Settings fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Settings settings = defaultSettings();
        settings.update(json);
        return settings;
    }

    public static Settings fromJsonString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

    public static Settings defaultSettings() {
        return new Settings();
    }

    public void markUpdated() {
        lastUpdated = System.currentTimeMillis();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExpired() {
        // With refreshTimeout 3600 and lastUpdated at T, this turns true at T + 3,600,000 ms; with
        // refreshTimeout 0 it is true as soon as the current time reaches lastUpdated.
        return System.currentTimeMillis() - lastUpdated >= TimeUnit.SECONDS.toMillis(refreshTimeout);
    }

    public long getRefreshTimeout() {
        return refreshTimeout;
    }

    public long getIdleTimeout() {
        return idleTimeout;
    }

    public long getIdleTimeoutMillis() {
        return idleTimeoutMillis;
    }

    @Override
    public void update(JSONObject json) {
        enabled = load(json, "enabled", enabled);
        refreshTimeout = load(json, "refreshTimeout", refreshTimeout);
        idleTimeout = load(json, "idleTimeout", idleTimeout);
        idleTimeoutMillis = load(json, "idleTimeoutMillis", idleTimeoutMillis);
        // Loaded too, so settings read back from storage keep their age; server JSON without this
        // key keeps the current value.
        lastUpdated = load(json, "lastUpdated", lastUpdated);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", enabled);
            json.put("refreshTimeout", refreshTimeout);
            json.put("idleTimeout", idleTimeout);
            json.put("idleTimeoutMillis", idleTimeoutMillis);
            json.put("lastUpdated", lastUpdated);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The JSON that fromJsonString reads back.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}
