// Stand-in for Realm Java (io.realm), whose native runtime runs on Android devices only: an in-memory
// object store, one per configuration name, shared by every instance and thread for the life of the
// process. Stored ("managed") objects are model instances held by the store, told apart by primary
// key or identity, never by equals. Write transactions are serialised across threads.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Map<String, Store> stores = new HashMap<>();
    private static final Map<Object, Store> owners = Collections.synchronizedMap(new IdentityHashMap<>());
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs once as the app's process starts, so the process's stores start empty. */
    public static synchronized void init(Context context) {
        // Data lives only in memory and is wiped here, so nothing outlives the process; Realm
        // keeps it in a file and also sets a default configuration in init.
        stores.clear();
        owners.clear();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.init and set a default configuration first");
        Store store = stores.get(defaultConfiguration.name);
        if (store == null) {
            store = new Store();
            stores.put(defaultConfiguration.name, store);
        }
        return new Realm(store);
    }

    static Store storeOf(Object object) {
        return owners.get(object);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Closing only sets the flag; the handle keeps working, while Realm throws
        // IllegalStateException on a closed instance.
        closed = true;
    }

    public void beginTransaction() {
        // The lock is reentrant, so nested transactions just nest; Realm throws when a transaction
        // is already open.
        store.lock.lock();
    }

    public void commitTransaction() {
        try {
            store.sync();
        } finally {
            store.lock.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // The transaction is committed even when execute throws; Realm cancels it and rethrows
            // instead.
            commitTransaction();
        }
    }

    public void deleteAll() {
        store.lock.lock();
        try {
            for (List<Object> rows : store.tables.values()) {
                for (Object row : rows) owners.remove(row);
                rows.clear();
            }
        } finally {
            store.lock.unlock();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copyIn(object, true);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        // No primary-key check: a second object with a stored key adds a duplicate row, where
        // Realm throws RealmPrimaryKeyConstraintException.
        return copyIn(object, false);
    }

    private <E> E copyIn(E object, boolean update) {
        // Writes work outside any transaction here; Realm requires an open write transaction and
        // throws otherwise.
        store.lock.lock();
        try {
            return store.copyIn(object, update, new IdentityHashMap<>());
        } finally {
            store.lock.unlock();
        }
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copyOut(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) list.add(copyOut(object, copies));
        return list;
    }

    /** A detached deep copy: links and lists are copied too, backlinks are left null. */
    @SuppressWarnings("unchecked")
    private static <E> E copyOut(E object, Map<Object, Object> copies) {
        if (object == null) return null;
        Object known = copies.get(object);
        if (known != null) return (E) known;
        Object copy = newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmResults) continue;
            if (value instanceof RealmObject) value = copyOut(value, copies);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) list.add(copyOut(item, copies));
                value = list;
            }
            write(field, copy, value);
        }
        return (E) copy;
    }

    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    static synchronized List<Field> fields(Class<?> type) {
        List<Field> list = fieldCache.get(type);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    list.add(field);
                }
            }
            fieldCache.put(type, list);
        }
        return list;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) if (field.getName().equals(name)) return field;
        throw new IllegalArgumentException("No field " + name + " in " + type.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /** The rows of one store, by class, in insertion order. */
    static class Store {
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();

        List<Object> table(Class<?> type) {
            List<Object> rows = tables.get(type);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(type, rows);
            }
            return rows;
        }

        boolean holds(Object object) {
            return owners.get(object) == this;
        }

        /** Stores object, replacing the stored one with its primary key when update is set; linked objects and lists go with it. */
        @SuppressWarnings("unchecked")
        <E> E copyIn(E object, boolean update, Map<Object, Object> copies) {
            if (object == null || holds(object)) return object;
            Object known = copies.get(object);
            if (known != null) return (E) known;
            Class<?> type = object.getClass();
            Object target = null;
            Field key = primaryKey(type);
            // A class without a primary key gets a new row here; Realm's copyToRealmOrUpdate
            // throws IllegalArgumentException for it.
            if (update && key != null) {
                Object id = read(key, object);
                for (Object row : table(type)) {
                    // A null key never matches, so each such object adds a row; Realm treats null
                    // as one key value.
                    if (id != null && id.equals(read(key, row))) {
                        target = row;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newInstance(type);
                table(type).add(target);
                owners.put(target, this);
            }
            copies.put(object, target);
            for (Field field : fields(type)) {
                Object value = read(field, object);
                if (field.isAnnotationPresent(LinkingObjects.class)) continue;
                if (value instanceof RealmObject) value = copyIn(value, true, copies);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) list.add(copyIn(item, true, copies));
                    value = list;
                }
                write(field, target, value);
            }
            return (E) target;
        }

        /** Copies in the unstored objects that stored objects were given since the last look. */
        @SuppressWarnings("unchecked")
        void sync() {
            lock.lock();
            try {
                for (List<Object> rows : new ArrayList<>(tables.values())) {
                    for (Object row : new ArrayList<>(rows)) {
                        for (Field field : fields(row.getClass())) {
                            Object value = read(field, row);
                            // Unmanaged objects set on stored fields are copied in only here;
                            // Realm copies them when they are assigned.
                            if (value instanceof RealmObject && !holds(value)) {
                                write(field, row, copyIn(value, true, new IdentityHashMap<>()));
                            } else if (value instanceof RealmList) {
                                List<Object> list = (List<Object>) value;
                                for (int i = 0; i < list.size(); i++) {
                                    Object item = list.get(i);
                                    if (item != null && !holds(item)) list.set(i, copyIn(item, true, new IdentityHashMap<>()));
                                }
                            }
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        /** Removes a stored object, and with it every link and list entry that pointed at it. */
        void delete(Object object) {
            lock.lock();
            try {
                // Deleting an unstored object does nothing here; Realm throws
                // IllegalArgumentException for an unmanaged object.
                if (!holds(object)) return;
                table(object.getClass()).remove(indexOf(table(object.getClass()), object));
                owners.remove(object);
                for (List<Object> rows : tables.values()) {
                    for (Object row : rows) {
                        for (Field field : fields(row.getClass())) {
                            Object value = read(field, row);
                            if (value == object) write(field, row, null);
                            else if (value instanceof RealmList) {
                                List<?> list = (List<?>) value;
                                for (int i = list.size() - 1; i >= 0; i--) if (list.get(i) == object) list.remove(i);
                            }
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        /** The stored objects of the backlink's class whose named field or list holds object. */
        List<Object> backlinks(Field backlink, Object object) {
            Class<?> source = (Class<?>) ((ParameterizedType) backlink.getGenericType()).getActualTypeArguments()[0];
            Field link = field(source, backlink.getAnnotation(LinkingObjects.class).value());
            List<Object> found = new ArrayList<>();
            for (Object row : table(source)) {
                Object value = read(link, row);
                if (value == object || (value instanceof List && indexOf((List<?>) value, object) >= 0)) found.add(row);
            }
            return found;
        }

        private static int indexOf(List<?> list, Object object) {
            for (int i = 0; i < list.size(); i++) if (list.get(i) == object) return i;
            return -1;
        }

        private static Field primaryKey(Class<?> type) {
            for (Field field : fields(type)) if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            return null;
        }
    }
}
