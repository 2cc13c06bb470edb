package io.realm;

/**
 * Field accessors implemented by a Realm model and its generated proxy.
 */
public interface f {
    /**
     * The setters are all overloads of a, except b(String), and differ only by parameter type.
     */
    public String e();

    public void a(String value);

    public String a();

    public void b(String value);

    public boolean d();

    public void a(boolean value);

    public int c();

    public void a(int value);

    public long b();

    public void a(long value);
}
