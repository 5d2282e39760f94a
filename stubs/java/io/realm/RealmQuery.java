// Stand-in for Realm's RealmQuery (realm-java, not served): covers only what the app calls. Conditions compare a
// field of the class (found by reflection) with a value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                fields.add(field);
                values.add(value);
                return this;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }

    /** Runs at once and keeps itself up to date (on this looper thread) while its Realm is open. */
    public RealmResults<E> findAllAsync() {
        Realm.LOCK.lock();
        try {
            return realm.watch(new RealmResults<>(this, run()));
        } finally {
            Realm.LOCK.unlock();
        }
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs at once; without a match it gives a new object that is not stored. */
    public E findFirstAsync() {
        E first = findFirst();
        if (first != null) {
            return first;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    List<E> run() {
        Realm.LOCK.lock();
        try {
            List<E> rows = new ArrayList<>();
            for (RealmObject o : Realm.objects(clazz)) {
                if (matches(o)) {
                    rows.add(clazz.cast(o));
                }
            }
            return rows;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    private boolean matches(RealmObject o) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(o), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
