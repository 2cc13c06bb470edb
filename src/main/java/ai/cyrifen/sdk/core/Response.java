/*
 * Holds one request's outcome: a status code and body, plus an error field that RequestTask leaves
 * unset.
 */
package ai.cyrifen.sdk.core;

/**
 *
 * The status and body of an HTTP response, or the error that stopped the request
 *
 */
final class Response {
    private final int statusCode;
    private final String body;
    private final Error error;

    private Response(Builder builder) {
        statusCode = builder.statusCode;
        body = builder.body;
        error = builder.error;
    }

    int getStatusCode() {
        return statusCode;
    }

    String getBody() {
        return body;
    }

    Error getError() {
        return error;
    }

    /**
     * True for a 2xx status
     */
    boolean isSuccessful() {
        // An unset status stays 0 and counts as failure; for example 204 passes, while 199 and 300
        // do not.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Unset fields keep their defaults: 0 for the status and null for the body and error.
     */
    static final class Builder {
        private int statusCode;
        private String body;
        private Error error;

        Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        Builder setBody(String body) {
            this.body = body;
            return this;
        }

        Builder setError(Error error) {
            this.error = error;
            return this;
        }

        Response build() {
            return new Response(this);
        }
    }
}
