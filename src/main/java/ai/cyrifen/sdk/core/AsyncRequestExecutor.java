/*
 * Sends POST requests off the calling thread and reports each outcome to one of two listeners.
 * post builds a Request from its arguments and hands executeRequest to the AsyncTask pool. There a
 * RequestTask runs the request, and the Response's isSuccessful picks the listener. Exceptions
 * from waiting on the task are turned into failure responses.
 */
package ai.cyrifen.sdk.core;

import android.os.AsyncTask;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 *
 * AsyncTask based request executor
 *
 */
final class AsyncRequestExecutor implements RequestExecutor {

    /**
     * Executes the request in background
     *
     * @param request Request object to send
     */
    private void executeRequest(ai.cyrifen.sdk.core.Request request) {
        // get() blocks until the task returns, so post runs this on a pool thread, where the
        // listeners run too, and the caller doesn't wait.
        RequestTask task = new RequestTask();
        try {
            ai.cyrifen.sdk.core.Response response = task.execute(request).get();
            if (response.isSuccessful()) {
                request.getSuccessListener().onResponse(request, response);
            } else {
                request.getFailureListener().onResponse(request, response);
            }
        } catch (ExecutionException e) {
            // A failed task is turned into a Response that carries the exception message and
            // status 500, so the failure listener still receives a Response and not an exception.
            ai.cyrifen.sdk.core.Response errorResponse = new ai.cyrifen.sdk.core.Response.Builder().setError(new Error(e.getMessage())).setStatusCode(500).build();
            request.getFailureListener().onResponse(request, errorResponse);

        } catch (InterruptedException e) {
            // An interrupted wait is reported the same way but with status 501, which lets
            // listeners tell the two cases apart.
            ai.cyrifen.sdk.core.Response errorResponse = new ai.cyrifen.sdk.core.Response.Builder().setError(new Error(e.getMessage())).setStatusCode(501).build();
            request.getFailureListener().onResponse(request, errorResponse);
        }
    }

    @Override
    public void post(String endpoint,
                     String payload,
                     Map<String, String> headers,
                     ai.cyrifen.sdk.core.ResponseListener success,
                     ai.cyrifen.sdk.core.ResponseListener failure) {

        ai.cyrifen.sdk.core.Request request = new ai.cyrifen.sdk.core.Request.Builder()
                .setUrl(endpoint)
                .setMethod(ai.cyrifen.sdk.core.HttpMethod.POST)
                .setBody(payload)
                .setHeaders(headers)
                .setSuccessListener(success)
                .setFailureListener(failure)
                .build();

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> executeRequest(request));
    }
}
