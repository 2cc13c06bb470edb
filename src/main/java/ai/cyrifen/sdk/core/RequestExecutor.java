package ai.cyrifen.sdk.core;

import java.util.Map;

/**
 *
 * Sends requests and reports their responses to listeners
 *
 */
interface RequestExecutor {

    /**
     * Sends a POST, then calls success for a 2xx response and failure otherwise
     */
    void post(String endpoint,
              String payload,
              Map<String, String> headers,
              ai.cyrifen.sdk.core.ResponseListener success,
              ai.cyrifen.sdk.core.ResponseListener failure);
}
