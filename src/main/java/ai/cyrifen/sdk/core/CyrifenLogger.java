package ai.cyrifen.sdk.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Writes the SDK's log lines through android.util.Log under one tag.
 */
public class CyrifenLogger {

    /**
     * Tag of untagged lines.
     */
    public static final String NONE = "";

    private static final String LOG_TAG = "Cyrifen";

    /**
     * Nothing to set up for android.util.Log; kept so every entry point can call it first.
     */
    public static void init(Context context) {
    }

    public static void log(String tag, String message) {
        Log.d(LOG_TAG, NONE.equals(tag) ? message : tag + ": " + message);
    }

    public static void logNetworkRequest(ai.cyrifen.sdk.constants.RequestMethod method, String endpoint) {
        log("NETWORK - REQUEST", method + " " + endpoint);
    }

    /**
     * The response body is logged only when includeBody is set.
     */
    public static void logNetworkResponse(ai.cyrifen.sdk.constants.RequestMethod method, String endpoint, JSONObject response, boolean includeBody) {
        log("NETWORK - RESPONSE", method + " " + endpoint + (includeBody ? " " + response : ""));
    }

    public static void logNetworkError(ai.cyrifen.sdk.constants.RequestMethod method, String endpoint, VolleyError error) {
        int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        log("NETWORK - ERROR", method + " " + endpoint + " (" + status + "): " + error);
    }
}
