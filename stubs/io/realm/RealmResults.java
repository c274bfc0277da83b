// Stand-in for Realm Java (io.realm): the objects a query found, in store order.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A plain list; Realm's results auto-update and refuse add.
 */
public class RealmResults<E> extends ArrayList<E> {
    private final Realm.Store store;

    RealmResults(Realm.Store store, Collection<E> found) {
        super(found);
        this.store = store;
    }

    public void deleteFromRealm(int location) {
        store.delete(remove(location));
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) return false;
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteAllFromRealm() {
        while (!isEmpty()) deleteFromRealm(size() - 1);
        return true;
    }
}
