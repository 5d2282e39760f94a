// Stand-in for Realm's RealmResults (realm-java, not served): covers only what the app calls. A list of the query's
// matches; on a looper thread it runs the query again after each commit that touches its class and tells listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import rx.Emitter;
import rx.Observable;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    final Class<E> clazz;
    final Handler handler;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;

    RealmResults(RealmQuery<E> query, List<E> rows) {
        this.query = query;
        this.clazz = query.clazz;
        this.rows = rows;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Emits these results now and again after every change. */
    public Observable<RealmResults<E>> asObservable() {
        return Observable.create(emitter -> {
            Runnable listener = () -> emitter.onNext(this);
            listeners.add(listener);
            emitter.setCancellation(() -> listeners.remove(listener));
            emitter.onNext(this);
        }, Emitter.BackpressureMode.LATEST);
    }

    void addListener(Runnable listener) {
        listeners.add(listener);
    }

    void changed() {
        handler.post(() -> {
            rows = query.run();
            for (Runnable listener : listeners) {
                listener.run();
            }
        });
    }
}
