// Stand-in for Realm Java (io.realm): the base of every stored model.
package io.realm;

public abstract class RealmObject {
    public void deleteFromRealm() {
        Realm.Store store = Realm.storeOf(this);
        if (store != null) store.delete(this);
    }
}
