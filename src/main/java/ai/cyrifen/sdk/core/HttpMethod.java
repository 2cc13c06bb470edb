package ai.cyrifen.sdk.core;

/**
 *
 * HTTP methods enumeration
 *
 */
enum HttpMethod {

    POST("POST");

    /**
     * HTTP method name
     */
    private final String value;

    /**
     * Constructor
     *
     * @param value Method name
     */
    HttpMethod(String value) {
        this.value = value;
    }

    /**
     * Returns the method name exactly as given, e.g. "POST".
     */
    @Override
    public String toString() {
        return value;
    }

}
