package ai.cyrifen.sdk;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settingsserver.SettingsServer;

/**
 * Runs each test on cleared statics against the settings stand-in for user:secret, set as the
 * SDK's API URL and serving an enabled settings.json from a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application app;
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        Files.writeString(folder.getRoot().toPath().resolve("settings.json"), "{\"enabled\":true,\"refreshTimeout\":3600}");
        server = SettingsServer.start(0, folder.getRoot().toPath(), "user", "secret");
        TestSupport.useApi(server);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }
}
