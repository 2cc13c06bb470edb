/*
 * Declares getter and setter pairs for nine persisted fields: a long id, a type string, a
 * system-permission flag, and string texts for title, message, accept, refute, next and brand
 * colour.
 */
package io.realm;

/**
 * Field accessors implemented by a Realm model and its generated proxy.
 */
public interface e {
    public long realmGet$id();

    public void realmSet$id(long value);

    /**
     * The type is held as a String rather than an enum.
     */
    public String realmGet$typeString();

    public void realmSet$typeString(String value);

    public boolean realmGet$isSystemPermission();

    public void realmSet$isSystemPermission(boolean value);

    public String realmGet$title();

    public void realmSet$title(String value);

    public String realmGet$message();

    public void realmSet$message(String value);

    public String realmGet$accept();

    public void realmSet$accept(String value);

    public String realmGet$refute();

    public void realmSet$refute(String value);

    public String realmGet$next();

    public void realmSet$next(String value);

    public String realmGet$brandColour();

    public void realmSet$brandColour(String value);
}
