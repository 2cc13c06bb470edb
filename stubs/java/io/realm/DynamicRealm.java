// Stand-in for Realm's DynamicRealm, handed to a RealmMigration; the project calls none of it.
package io.realm;

public class DynamicRealm {
}
