package ai.cyrifen.sdk.example;

import ai.cyrifen.sdk.TestSupport;
import ai.cyrifen.sdk.core.Cyrifen;
import ai.cyrifen.sdk.core.SettingsManager;
import ai.cyrifen.sdk.data.models.CyrifenConfiguration;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part, run under Robolectric: starts the SDK against the settings server named by
 * cyrifen.api.url with the credentials of the README's stand-in command, and prints the outcome.
 * It is left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws Exception {
        AtomicReference<Boolean> enabled = new AtomicReference<>();
        Cyrifen.start(RuntimeEnvironment.getApplication(),
                new CyrifenConfiguration().withCredentials("demo", "demo-secret"), enabled::set);
        System.out.println("Cyrifen.start reported enabled = " + TestSupport.await(enabled::get));
        System.out.println("Stored settings: " + SettingsManager.getSettings());
    }
}
