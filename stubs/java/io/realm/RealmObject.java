// Stand-in for Realm's RealmObject (realm-java, not served): covers only what the app calls. A stored object is the
// same instance for every Realm, so edits made in a transaction are what later reads see.
package io.realm;

import rx.Observable;

public abstract class RealmObject {

    /** Queries run at once, so every object handed out is loaded. */
    public final boolean isLoaded() {
        return true;
    }

    /** Must run inside a transaction. */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Observable<E> asObservable() {
        return Observable.just((E) this);
    }
}
