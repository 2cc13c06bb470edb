/*
 * Checks, persists and restores the SDK configuration through SecureStorage, and also holds one
 * consent JSON value under a separate "state." key. saveConfiguration writes each setting under a
 * fixed "config." key, and loadConfiguration reads the same keys back into a new
 * CyrifenConfiguration, so the key strings in the two methods must stay in step. The single-value
 * getters read those keys directly, and most of them supply an empty-string or false default.
 */
package ai.cyrifen.sdk.managers;

import ai.cyrifen.sdk.core.CyrifenLogger;
import ai.cyrifen.sdk.data.SecureStorage;
import ai.cyrifen.sdk.data.models.CyrifenConfiguration;
import ai.cyrifen.sdk.data.models.CyrifenFeature;

import android.text.TextUtils;

public class ConfigStore {

    /**
     * Prefix used in the method start and end log messages, giving for example "a.isValid()".
     */
    private static final String TAG = "a";

    /**
     * Returns true only when the configuration is non-null and reports both a valid username and a
     * valid password. Every check is logged before the decision, and each return path logs
     * METHOD_END.
     */
    public static boolean isValid(CyrifenConfiguration cyrifenConfiguration) {
        CyrifenLogger.log("SDK_FLOW - METHOD_START", TAG + ".isValid()");

        if (cyrifenConfiguration == null) {
            CyrifenLogger.log("ERROR", "CyrifenConfiguration can't be null");
            CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".isValid()");
            return false;
        }

        CyrifenLogger.log("SDK_FLOW", "Does storage contain a username? " + (cyrifenConfiguration.hasUsername() ? "Yes" : "No"));
        CyrifenLogger.log("SDK_FLOW", "Is the username valid? " + (cyrifenConfiguration.hasValidUsername() ? "Yes" : "No"));
        CyrifenLogger.log("SDK_FLOW", "Does storage contain a password? " + (cyrifenConfiguration.hasPassword() ? "Yes" : "No"));
        CyrifenLogger.log("SDK_FLOW", "Is the password valid? " + (cyrifenConfiguration.hasValidPassword() ? "Yes" : "No"));

        // Either invalid credential on its own fails validation, so a username that is present but
        // invalid still returns false here.
        if (!cyrifenConfiguration.hasValidUsername() || !cyrifenConfiguration.hasValidPassword()) {
            CyrifenLogger.log("ERROR", "CyrifenConfiguration must contain valid credentials");
            CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".isValid()");
            return false;
        }

        CyrifenLogger.log("SDK_FLOW", "CyrifenConfiguration is valid");
        CyrifenLogger.log(CyrifenLogger.NONE, "-- username = " + cyrifenConfiguration.getUsername());
        // Every character except line terminators becomes '*', so the log shows only the length:
        // "abc12" logs as "*****".
        CyrifenLogger.log(CyrifenLogger.NONE, "-- password = " + cyrifenConfiguration.getPassword().replaceAll(".", "*"));
        CyrifenLogger.log(CyrifenLogger.NONE, "-- notificationTarget = " + cyrifenConfiguration.getNotificationTargetClass());
        CyrifenLogger.log(CyrifenLogger.NONE, "-- features = [" + TextUtils.join(", ", cyrifenConfiguration.getFeatures()) + "]");
        CyrifenLogger.log("SDK_FLOW - METHOD_END", TAG + ".isValid()");
        return true;
    }

    /**
     * A null configuration is ignored and nothing is written. The two features are stored as
     * separate booleans rather than as a list, and loadConfiguration turns them back into
     * features.
     */
    public static void saveConfiguration(CyrifenConfiguration cyrifenConfiguration) {
        if (cyrifenConfiguration == null) return;

        SecureStorage.putString("config.username", cyrifenConfiguration.getUsername());
        SecureStorage.putString("config.password", cyrifenConfiguration.getPassword());
        SecureStorage.putString("config.notificationTargetPackage", cyrifenConfiguration.getNotificationTargetPackage());
        SecureStorage.putString("config.notificationTargetClass", cyrifenConfiguration.getNotificationTargetClass());
        SecureStorage.putBoolean("config.askGdprConsent", cyrifenConfiguration.usesGdprConsentFeature());
        SecureStorage.putBoolean("config.locationPermission", cyrifenConfiguration.usesLocationPermissionFeature());
        SecureStorage.putString("config.appVersion", cyrifenConfiguration.getAppVersion());
    }

    /**
     * Builds a fresh configuration from the stored values on each call. Each feature slot holds
     * its enum value or null, so askGdprConsent true with locationPermission false gives
     * {GDPR_CONSENT, null}.
     */
    public static CyrifenConfiguration loadConfiguration() {
        return new CyrifenConfiguration()
                .withCredentials(
                        SecureStorage.getString("config.username"),
                        SecureStorage.getString("config.password"))
                .withNotificationTargetPackage(
                        SecureStorage.getString("config.notificationTargetPackage"))
                .withNotificationTargetClass(
                        SecureStorage.getString("config.notificationTargetClass"))
                .withFeatures(new CyrifenFeature[]{
                        SecureStorage.getBoolean("config.askGdprConsent") ? CyrifenFeature.GDPR_CONSENT : null,
                        SecureStorage.getBoolean("config.locationPermission") ? CyrifenFeature.LOCATION_PERMISSION : null})
                .withAppVersion(SecureStorage.getString("config.appVersion"));
    }

    /**
     * Returns an empty string when nothing has been saved under the key.
     */
    public static String getUsername() {
        return SecureStorage.getString("config.username", "");
    }

    public static String getPassword() {
        return SecureStorage.getString("config.password", "");
    }

    public static String getNotificationTargetPackage() {
        return SecureStorage.getString("config.notificationTargetPackage", "");
    }

    public static String getNotificationTargetClass() {
        return SecureStorage.getString("config.notificationTargetClass", "");
    }

    public static boolean getAskGdprConsent() {
        return SecureStorage.getBoolean("config.askGdprConsent", false);
    }

    public static boolean getLocationPermission() {
        return SecureStorage.getBoolean("config.locationPermission", false);
    }

    /**
     * Stored under "state.consentJson", a key that saveConfiguration and loadConfiguration neither
     * write nor read.
     */
    public static String getConsentJson() {
        return SecureStorage.getString("state.consentJson", "");
    }

    public static void setConsentJson(String json) {
        SecureStorage.putString("state.consentJson", json);
    }

    /**
     * Uses the one-argument getString, so unlike the other string getters it passes no
     * empty-string default.
     */
    public static String getAppVersion() {
        return SecureStorage.getString("config.appVersion");
    }
}
