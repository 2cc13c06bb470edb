// Stand-in for the Realm database, whose native core and build-time transformer don't run here:
// it opens and closes instances and runs transactions on them, and stores nothing.
package io.realm;

import android.content.Context;

public class Realm {
    private static boolean initialised;

    private boolean closed;

    public static synchronized void init(Context context) {
        initialised = true;
    }

    /** Throws IllegalStateException before init. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (!initialised) {
            throw new IllegalStateException("Call Realm.init(Context) before getInstance");
        }
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        transaction.execute(this);
    }

    public void close() {
        checkOpen();
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
