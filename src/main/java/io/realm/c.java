/*
 * Declares getter and setter pairs for seven persisted fields: username, password, notification
 * target package and class, two feature booleans, and app version. These match the settings
 * ConfigStore saves to SecureStorage.
 */
package io.realm;

/**
 * Field accessors implemented by a Realm model and its generated proxy.
 */
public interface c {
    public String realmGet$username();

    public void realmSet$username(String value);

    public String realmGet$password();

    public void realmSet$password(String value);

    public String realmGet$notificationTargetPackage();

    public void realmSet$notificationTargetPackage(String value);

    public String realmGet$notificationTargetClass();

    public void realmSet$notificationTargetClass(String value);

    /**
     * The two feature flags are booleans, matching the askGdprConsent and locationPermission keys.
     */
    public boolean realmGet$gdprConsent();

    public void realmSet$gdprConsent(boolean value);

    public boolean realmGet$locationPermission();

    public void realmSet$locationPermission(boolean value);

    public String realmGet$appVersion();

    public void realmSet$appVersion(String value);
}
