package ai.cyrifen.sdk.core;

/**
 *
 * Callback to implement by the request listener
 *
 */
interface ResponseListener {

    /**
     * OnResponse callback
     *
     * @param request Request object
     * @param response Response returned by the API or error
     */
    void onResponse(Request request, Response response);
}
