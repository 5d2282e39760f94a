// Stand-in for Realm's OrderedRealmCollection (realm-java, not served): covers only what the app calls.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E extends RealmObject> extends List<E> {
}
