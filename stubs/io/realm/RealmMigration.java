// Stand-in for Realm Java (io.realm): a schema migration step.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
