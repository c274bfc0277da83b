// Stand-in for Realm Java (io.realm): a query over one class of a store. A path may cross links,
// lists and @LinkingObjects backlinks; a condition holds when any value at the end of its path meets it.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.realm.annotations.LinkingObjects;

public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean test(Object value);
    }

    private final Realm.Store store;
    private final Class<E> type;
    private final List<String> paths = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private String sortField;

    RealmQuery(Realm.Store store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    private RealmQuery<E> add(String path, Condition condition) {
        paths.add(path);
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String path, Object value) {
        return add(path, v -> v instanceof Number && value instanceof Number
                ? ((Number) v).doubleValue() == ((Number) value).doubleValue()
                : v.equals(value));
    }

    public RealmQuery<E> lessThanOrEqualTo(String path, Number value) {
        return add(path, v -> v instanceof Number && ((Number) v).doubleValue() <= value.doubleValue());
    }

    public RealmQuery<E> greaterThanOrEqualTo(String path, Number value) {
        return add(path, v -> v instanceof Number && ((Number) v).doubleValue() >= value.doubleValue());
    }

    public RealmQuery<E> greaterThan(String path, Number value) {
        return add(path, v -> v instanceof Number && ((Number) v).doubleValue() > value.doubleValue());
    }

    public RealmQuery<E> sort(String field) {
        sortField = field;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAll() {
        store.lock.lock();
        try {
            store.sync();
            List<E> found = new ArrayList<>();
            for (Object row : store.table(type)) {
                boolean matches = true;
                for (int i = 0; i < paths.size() && matches; i++) {
                    matches = false;
                    for (Object value : values(row, paths.get(i))) {
                        // Null values never match here, so equalTo(path, null) finds nothing;
                        // Realm's equalTo with null matches null fields.
                        if (value != null && conditions.get(i).test(value)) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (matches) found.add((E) row);
            }
            if (sortField != null) {
                Field field = Realm.field(type, sortField);
                found.sort(Comparator.comparing(row -> (Comparable) Realm.read(field, row), Comparator.nullsFirst(Comparator.naturalOrder())));
            }
            return new RealmResults<>(store, found);
        } finally {
            store.lock.unlock();
        }
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Non-numeric values are skipped, giving null; Realm's max throws IllegalArgumentException for
     * a field that is not numeric.
     */
    public Number max(String field) {
        Number max = null;
        for (E row : findAll()) {
            for (Object value : values(row, field)) {
                if (value instanceof Number && (max == null || ((Number) value).doubleValue() > max.doubleValue())) max = (Number) value;
            }
        }
        return max;
    }

    /** The values at the end of a dotted path from object. */
    private List<Object> values(Object object, String path) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) continue;
                Field field = Realm.field(item.getClass(), name);
                Object value = field.isAnnotationPresent(LinkingObjects.class)
                        ? store.backlinks(field, item)
                        : Realm.read(field, item);
                if (value instanceof List) next.addAll((List<?>) value);
                else next.add(value);
            }
            current = next;
        }
        return current;
    }
}
