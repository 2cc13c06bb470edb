/*
 * An immutable description of one HTTP request: its URL, method, optional body, headers and the
 * two listeners that receive its outcome. A Builder gathers the values, and build copies them into
 * final fields, so a built Request does not change when its builder is set again.
 */
package ai.cyrifen.sdk.core;

import java.util.Map;

/**
 *
 * An HTTP request with the listeners for its response
 *
 */
final class Request {
    private final String url;
    private final ai.cyrifen.sdk.core.HttpMethod method;
    private final String body;
    /**
     * The map is kept by reference, not copied, so changes made to it after build show in the
     * request.
     */
    private final Map<String, String> headers;
    private final ai.cyrifen.sdk.core.ResponseListener successListener;
    private final ai.cyrifen.sdk.core.ResponseListener failureListener;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        headers = builder.headers;
        successListener = builder.successListener;
        failureListener = builder.failureListener;
    }

    String getUrl() {
        return url;
    }

    ai.cyrifen.sdk.core.HttpMethod getMethod() {
        return method;
    }

    String getBody() {
        return body;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    ai.cyrifen.sdk.core.ResponseListener getSuccessListener() {
        return successListener;
    }

    ai.cyrifen.sdk.core.ResponseListener getFailureListener() {
        return failureListener;
    }

    /**
     * Every field left unset stays null and nothing here checks that. RequestTask iterates the
     * headers and calls toString on the method, so both must be set for it; a null body means no
     * body is sent.
     */
    static final class Builder {
        private String url;
        private ai.cyrifen.sdk.core.HttpMethod method;
        private String body;
        private Map<String, String> headers;
        private ai.cyrifen.sdk.core.ResponseListener successListener;
        private ai.cyrifen.sdk.core.ResponseListener failureListener;

        Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        Builder setMethod(ai.cyrifen.sdk.core.HttpMethod method) {
            this.method = method;
            return this;
        }

        Builder setBody(String body) {
            this.body = body;
            return this;
        }

        Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        Builder setSuccessListener(ai.cyrifen.sdk.core.ResponseListener successListener) {
            this.successListener = successListener;
            return this;
        }

        Builder setFailureListener(ai.cyrifen.sdk.core.ResponseListener failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        /**
         * Each call makes a new Request from the builder's current values, so one builder can
         * produce several requests.
         */
        Request build() {
            return new Request(this);
        }
    }
}
