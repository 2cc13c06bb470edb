/*
 * Checks that AsyncRequestExecutor.post sends a JSON body and headers to a local HttpServer and
 * passes the reply to one of two listeners. A 201 reply goes to the first listener, a 404 to the
 * second, and a port nothing listens on also goes to the second, with status 500. The listeners
 * run later, so each test stores the reply in an AtomicReference. It then waits on that reference
 * with TestSupport.await before it asserts anything.
 */
package ai.cyrifen.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import ai.cyrifen.sdk.TestSupport;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestExecutorTest {
    /**
     * The server writes into this map and the test thread reads it, hence the concurrent map. The
     * asserts below read it under the key "body" and under the header name in lower case
     * ("x-token" for the header sent as "X-Token").
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();

    /**
     * Only the port is taken from the server, so the closed-port test can still build a URL to a
     * port that nothing listens on after stop.
     */
    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    @Test
    public void successGetsTheReplyAndTheServerTheBodyAndHeaders() throws Exception {
        HttpServer server = TestSupport.serve(201, "created", received);
        AtomicReference<Response> response = new AtomicReference<>();
        AtomicReference<Thread> listenerThread = new AtomicReference<>();
        new AsyncRequestExecutor().post(url(server), "{\"a\":1}", Collections.singletonMap("X-Token", "t1"),
                (request, reply) -> { listenerThread.set(Thread.currentThread()); response.set(reply); },
                (request, reply) -> fail("failure " + reply.getStatusCode()));
        // The server is stopped only after the reply has arrived, so the exchange has finished
        // before it goes away.
        assertEquals(201, TestSupport.await(response::get).getStatusCode());
        server.stop(0);
        // The listener ran on a thread other than the test's, so post returned without blocking on
        // the reply.
        assertNotSame("post waited for the reply", Thread.currentThread(), listenerThread.get());
        assertEquals("created", response.get().getBody());
        assertEquals("{\"a\":1}", received.get("body"));
        assertEquals("t1", received.get("x-token"));
    }

    @Test
    public void clientErrorGoesToTheFailureListener() throws Exception {
        HttpServer server = TestSupport.serve(404, "missing", received);
        AtomicReference<Response> response = new AtomicReference<>();
        new AsyncRequestExecutor().post(url(server), "{}", Collections.emptyMap(),
                (request, reply) -> fail("success"), (request, reply) -> response.set(reply));
        assertEquals(404, TestSupport.await(response::get).getStatusCode());
        server.stop(0);
    }

    @Test
    public void closedPortGivesTheFailureListener500() throws Exception {
        HttpServer server = TestSupport.serve(200, "", received);
        // The server is stopped before post, so the connection fails. The test expects that
        // failure to reach the failure listener as a 500 Response, not as a thrown exception.
        server.stop(0);
        AtomicReference<Response> response = new AtomicReference<>();
        new AsyncRequestExecutor().post(url(server), "{}", Collections.emptyMap(),
                (request, reply) -> fail("success"), (request, reply) -> response.set(reply));
        assertEquals(500, TestSupport.await(response::get).getStatusCode());
    }
}
