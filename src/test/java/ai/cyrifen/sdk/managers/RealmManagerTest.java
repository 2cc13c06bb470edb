/*
 * Checks that RealmManager throws IllegalStateException when an instance is asked for before init.
 * It also checks that executeTransaction runs its body exactly once on an open Realm and that this
 * Realm is closed by the time the call returns.
 */
package ai.cyrifen.sdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ai.cyrifen.sdk.TestSupport;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    @Test
    public void transactionRunsOnceOnAnInstanceClosedAfterwards() throws Exception {
        // RealmManager must be uninitialised here for getCyrifenInstance to throw, so statics are
        // reset first.
        TestSupport.resetStatics();
        assertThrows(IllegalStateException.class, RealmManager::getCyrifenInstance);

        RealmManager.init(RuntimeEnvironment.getApplication());
        List<Realm> used = new ArrayList<>();
        RealmManager.executeTransaction(realm -> {
            assertFalse(realm.isClosed());
            used.add(realm);
        });
        assertEquals(1, used.size());
        // The Realm is closed once executeTransaction returns, so a body must not keep or use it
        // afterwards.
        assertTrue(used.get(0).isClosed());
    }
}
