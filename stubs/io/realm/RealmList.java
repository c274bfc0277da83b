// Stand-in for Realm Java (io.realm): a model's list of linked objects. Unmanaged items added to a
// stored object's list are copied into the store when it is next read or committed.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }

    public void deleteAllFromRealm() {
        for (E item : new ArrayList<>(this)) {
            Realm.Store store = Realm.storeOf(item);
            if (store != null) store.delete(item);
        }
        clear();
    }
}
