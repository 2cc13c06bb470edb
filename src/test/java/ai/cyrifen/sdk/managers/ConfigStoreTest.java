/*
 * Checks ConfigStore, which stores through SecureStorage: a saved configuration loads back field
 * by field, and isValid needs a username and a non-blank password. It also checks that getters
 * fall back to fixed values when nothing is saved and that the consent JSON round-trips. setUp
 * initialises SecureStorage before every test, since ConfigStore needs it.
 */
package ai.cyrifen.sdk.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.cyrifen.sdk.data.SecureStorage;
import ai.cyrifen.sdk.data.models.CyrifenConfiguration;
import ai.cyrifen.sdk.data.models.CyrifenFeature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Before
    public void setUp() {
        SecureStorage.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedConfigurationLoadsBack() {
        ConfigStore.saveConfiguration(new CyrifenConfiguration()
                .withCredentials("user", "secret")
                .withFeatures(new CyrifenFeature[]{CyrifenFeature.GDPR_CONSENT})
                .withAppVersion("2.0"));
        CyrifenConfiguration loaded = ConfigStore.loadConfiguration();
        assertEquals("user", loaded.getUsername());
        assertEquals("secret", loaded.getPassword());
        assertEquals("2.0", loaded.getAppVersion());
        // One feature was saved, yet the test expects the loaded array to hold two entries, that
        // feature followed by null.
        assertArrayEquals(new CyrifenFeature[]{CyrifenFeature.GDPR_CONSENT, null}, loaded.getFeatures());
    }

    @Test
    public void isValidNeedsBothCredentials() {
        // A null configuration is invalid. A password of one space counts as missing, just like an
        // empty one.
        assertFalse(ConfigStore.isValid(null));
        assertFalse(ConfigStore.isValid(new CyrifenConfiguration().withCredentials("user", " ")));
        assertTrue(ConfigStore.isValid(new CyrifenConfiguration().withCredentials("user", "secret")));
    }

    @Test
    public void gettersFallBackWhenNothingIsStoredAndConsentRoundTrips() {
        // With nothing saved, the fallbacks differ by getter: an empty string for the username and
        // notification class, false for the consent prompt, and null for the app version.
        assertEquals("", ConfigStore.getUsername());
        assertEquals("", ConfigStore.getNotificationTargetClass());
        assertFalse(ConfigStore.getAskGdprConsent());
        assertNull(ConfigStore.getAppVersion());

        // The consent JSON is expected back as the exact same string.
        ConfigStore.setConsentJson("{\"accepted\":true}");
        assertEquals("{\"accepted\":true}", ConfigStore.getConsentJson());
    }
}
