package ai.cyrifen.sdk.core;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK's API requests share: their retry policy and headers.
 */
public class ApiClient {

    public static final RetryPolicy RETRY_POLICY = new DefaultRetryPolicy();

    /**
     * SHA-256 of the UTF-8 body, as lowercase hex.
     */
    public static String hashBody(String body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Authorization and body-hash headers, and Content-Type where one is given.
     */
    public static Map<String, String> buildHeaders(ai.cyrifen.sdk.core.Storage storage, String method, String contentType, String bodyHash, String authHeader) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authHeader);
        headers.put("X-Content-SHA256", bodyHash);
        if (!contentType.isEmpty()) {
            headers.put("Content-Type", contentType);
        }
        return headers;
    }
}
