/*
 * A mutable builder-style holder for the host app's setup: each with method sets fields on this
 * same object and returns it, and the getters hand back the stored values, the feature array
 * itself included. The has checks tell absent credentials from blank ones, and the uses checks
 * look a feature up in the array.
 */
package ai.cyrifen.sdk.data.models;

import java.util.Arrays;

/**
 * What the host app gives the SDK: credentials, notification target, features and app version.
 */
public class CyrifenConfiguration {
    private String username;
    private String password;
    private String notificationTargetPackage;
    private String notificationTargetClass;
    /**
     * Starts empty so the uses checks work without withFeatures; setting it to null makes them
     * throw, since Arrays.asList rejects a null array.
     */
    private CyrifenFeature[] features = new CyrifenFeature[0];
    /**
     * Held as given, with no format check.
     */
    private String appVersion;

    public CyrifenConfiguration withCredentials(String username, String password) {
        this.username = username;
        this.password = password;
        return this;
    }

    public CyrifenConfiguration withNotificationTargetPackage(String notificationTargetPackage) {
        this.notificationTargetPackage = notificationTargetPackage;
        return this;
    }

    public CyrifenConfiguration withNotificationTargetClass(String notificationTargetClass) {
        this.notificationTargetClass = notificationTargetClass;
        return this;
    }

    /**
     * Kept as given, null entries included.
     */
    public CyrifenConfiguration withFeatures(CyrifenFeature[] features) {
        this.features = features;
        return this;
    }

    public CyrifenConfiguration withAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNotificationTargetPackage() {
        return notificationTargetPackage;
    }

    public String getNotificationTargetClass() {
        return notificationTargetClass;
    }

    public CyrifenFeature[] getFeatures() {
        return features;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean hasUsername() {
        return username != null;
    }

    public boolean hasPassword() {
        return password != null;
    }

    /**
     * Not blank.
     */
    public boolean hasValidUsername() {
        // trim makes whitespace-only values fail, for example "  "; a null username fails before
        // trim is reached.
        return hasUsername() && !username.trim().isEmpty();
    }

    public boolean hasValidPassword() {
        return hasPassword() && !password.trim().isEmpty();
    }

    public boolean usesGdprConsentFeature() {
        // A linear search through the array; duplicate entries change nothing.
        return Arrays.asList(features).contains(CyrifenFeature.GDPR_CONSENT);
    }

    public boolean usesLocationPermissionFeature() {
        return Arrays.asList(features).contains(CyrifenFeature.LOCATION_PERMISSION);
    }
}
