package io.realm;

/**
 * Field accessors implemented by a Realm model and its generated proxy.
 */
public interface g {
    /**
     * Each persisted field has a realmGet$/realmSet$ pair. Changing a field's type changes the
     * stored schema.
     */
    public String realmGet$typeString();

    public void realmSet$typeString(String value);

    public boolean realmGet$accepted();

    public void realmSet$accepted(boolean value);

    public int realmGet$refuseCount();

    public void realmSet$refuseCount(int value);

    public long realmGet$version();

    public void realmSet$version(long value);
}
