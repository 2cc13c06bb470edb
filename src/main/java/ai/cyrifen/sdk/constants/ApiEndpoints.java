package ai.cyrifen.sdk.constants;

import ai.cyrifen.sdk.managers.ConfigStore;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The API's endpoints. Paths hold ":name" placeholders; the base URL comes from the system
 * property "cyrifen.api.url", defaulting to the SDK's API host.
 */
public enum ApiEndpoints {
    SETTINGS("settings"),
    SETTINGS_APP_VERSION("settings/:app_version");

    private static final String DEFAULT_API_URL = "https://api.cyrifen.ai/";

    private final String path;

    ApiEndpoints(String path) {
        this.path = path;
    }

    public String getUrl() {
        return getUrl(Collections.emptyMap());
    }

    /**
     * Replaces each ":name" in the path with its URL-encoded value.
     */
    public String getUrl(Map<String, String> params) {
        String url = System.getProperty("cyrifen.api.url", DEFAULT_API_URL) + path;
        for (Map.Entry<String, String> param : params.entrySet()) {
            try {
                url = url.replace(":" + param.getKey(), URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return url;
    }

    public String getAuthHeader() {
        return getAuthHeader(Collections.emptyMap());
    }

    /**
     * HTTP Basic authorisation with the stored credentials; every endpoint uses the same ones.
     */
    public String getAuthHeader(Map<String, String> params) {
        String credentials = ConfigStore.getUsername() + ":" + ConfigStore.getPassword();
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
