// Stand-in for Realm Java (io.realm): the schema-less view a migration gets; the in-memory store has no stored schema.
package io.realm;

public class DynamicRealm {
}
