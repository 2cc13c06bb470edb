/*
 * Runs one blocking HTTP exchange on an AsyncTask background thread. It opens a connection for the
 * request's URL, applies the method and headers, writes the body if there is one, then reads the
 * whole reply into a Response with its status code and UTF-8 body.
 */
package ai.cyrifen.sdk.core;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 *
 * Sends one Request with HttpURLConnection in the background
 *
 */
@SuppressWarnings("deprecation")
final class RequestTask extends AsyncTask<ai.cyrifen.sdk.core.Request, Void, ai.cyrifen.sdk.core.Response> {

    /**
     * Returns the status and body of any reply. An I/O failure is thrown unchecked, so the task
     * fails and its caller sees an ExecutionException.
     */
    @Override
    protected ai.cyrifen.sdk.core.Response doInBackground(ai.cyrifen.sdk.core.Request... requests) {
        // Only the first request is sent; any further ones passed to execute are ignored.
        ai.cyrifen.sdk.core.Request request = requests[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod().toString());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // setDoOutput is set only when a body exists, since it is what lets the connection
            // open an output stream.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their reply on the error stream; that stream can be
            // null, and then the body stays empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            connection.disconnect();
            // A non-2xx reply is still a normal result, not an exception; callers tell the two
            // apart with isSuccessful.
            return new ai.cyrifen.sdk.core.Response.Builder()
                    .setStatusCode(status)
                    .setBody(body.toString("UTF-8"))
                    .build();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
