// Stand-in for Realm (realm-java, not served): covers only what the app calls. Objects live in memory, one store per
// class shared by every instance, and each class is kept as a JSON file in the app's files dir.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final class Store {
        final List<RealmObject> objects;
        final List<RealmResults<?>> watchers = new ArrayList<>();

        Store(List<RealmObject> objects) {
            this.objects = objects;
        }
    }

    /** Guards every store; a write transaction holds it from begin to commit. */
    static final ReentrantLock LOCK = new ReentrantLock();
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, Store> STORES = new HashMap<>();
    /** Classes used by the running transaction, with each object's JSON from before it (for rollback). */
    private static final Map<Class<?>, Map<RealmObject, String>> TOUCHED = new HashMap<>();
    private static Thread writer;
    private static volatile File dir;

    private final List<RealmResults<?>> results = new ArrayList<>();

    public static void init(Context context) {
        dir = context.getFilesDir();
    }

    public static Realm getDefaultInstance() {
        if (dir == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        // Returns a new instance on every call, where Realm hands out one cached,
        // reference-counted instance per thread.
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        LOCK.lock();
        try {
            checkInTransaction();
            E object = clazz.getDeclaredConstructor().newInstance();
            objects(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        } finally {
            LOCK.unlock();
        }
    }

    /** Runs the transaction on a new thread; the callbacks run on the calling (looper) thread. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler handler = new Handler(Looper.myLooper());
        // Each call starts its own thread, where Realm runs async transactions on a shared
        // background executor.
        new Thread(() -> {
            Realm bgRealm = new Realm();
            try {
                execute(bgRealm, transaction);
                handler.post(onSuccess::onSuccess);
            } catch (Throwable e) {
                handler.post(() -> onError.onError(e));
            } finally {
                bgRealm.close();
            }
        }).start();
    }

    /** Results of this instance stop updating. Objects read through it stay usable. */
    public void close() {
        // The instance stays usable after close, where Realm throws IllegalStateException on any
        // later use of a closed instance.
        LOCK.lock();
        try {
            for (RealmResults<?> r : results) {
                STORES.get(r.clazz).watchers.remove(r);
            }
            results.clear();
        } finally {
            LOCK.unlock();
        }
    }

    <E extends RealmObject> RealmResults<E> watch(RealmResults<E> r) {
        if (r.handler != null) {
            LOCK.lock();
            try {
                STORES.get(r.clazz).watchers.add(r);
                results.add(r);
            } finally {
                LOCK.unlock();
            }
        }
        return r;
    }

    static void delete(RealmObject object) {
        LOCK.lock();
        try {
            checkInTransaction();
            if (!objects(object.getClass()).remove(object)) {
                throw new IllegalStateException("Object is not stored in Realm");
            }
        } finally {
            LOCK.unlock();
        }
    }

    /** The stored objects of a class; callers hold LOCK. Inside a transaction the class is marked for commit. */
    static List<RealmObject> objects(Class<?> clazz) {
        Store store = STORES.get(clazz);
        if (store == null) {
            store = new Store(load(clazz));
            STORES.put(clazz, store);
        }
        if (writer == Thread.currentThread() && !TOUCHED.containsKey(clazz)) {
            Map<RealmObject, String> before = new LinkedHashMap<>();
            for (RealmObject o : store.objects) {
                before.put(o, GSON.toJson(o));
            }
            TOUCHED.put(clazz, before);
        }
        return store.objects;
    }

    private static void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static void execute(Realm realm, Transaction transaction) {
        LOCK.lock();
        writer = Thread.currentThread();
        try {
            transaction.execute(realm);
            for (Map.Entry<Class<?>, Map<RealmObject, String>> t : TOUCHED.entrySet()) {
                Store store = STORES.get(t.getKey());
                save(t.getKey(), store.objects);
                for (RealmResults<?> r : store.watchers) {
                    r.changed();
                }
            }
        } catch (Throwable e) {
            rollback();
            throw e;
        } finally {
            TOUCHED.clear();
            writer = null;
            LOCK.unlock();
        }
    }

    /** Puts back the objects and field values each touched class had before the transaction. */
    private static void rollback() {
        for (Map.Entry<Class<?>, Map<RealmObject, String>> t : TOUCHED.entrySet()) {
            List<RealmObject> objects = STORES.get(t.getKey()).objects;
            objects.clear();
            objects.addAll(t.getValue().keySet());
            for (Map.Entry<RealmObject, String> o : t.getValue().entrySet()) {
                RealmObject saved = GSON.fromJson(o.getValue(), o.getKey().getClass());
                for (Class<?> c = saved.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            try {
                                f.setAccessible(true);
                                f.set(o.getKey(), f.get(saved));
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
        }
    }

    private static File file(Class<?> clazz) {
        return new File(dir, "realm-" + clazz.getName() + ".json");
    }

    private static List<RealmObject> load(Class<?> clazz) {
        File file = file(clazz);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static void save(Class<?> clazz, List<RealmObject> objects) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file(clazz)), StandardCharsets.UTF_8)) {
            GSON.toJson(objects, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file(clazz), e);
        }
    }
}
