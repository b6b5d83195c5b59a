// Stand-in for Realm's object store: live query results.
package io.realm;

import java.util.List;

/**
 * Results of a query. They are live: every read runs the query again, so changes made through
 * other queries show. remove and clear delete from the store.
 */
public class RealmResults<E extends RealmObject> {

    private final Realm mRealm;
    private final RealmQuery<E> mQuery;

    RealmResults(Realm realm, RealmQuery<E> query) {
        mRealm = realm;
        mQuery = query;
    }

    public int size() {
        return items().size();
    }

    public boolean isEmpty() {
        return items().isEmpty();
    }

    public E get(int location) {
        return items().get(location);
    }

    public E first() {
        List<E> items = items();
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found");
        }
        return items.get(0);
    }

    public void remove(int location) {
        Realm.checkInTransaction();
        E object = items().get(location);
        synchronized (Realm.sObjects) {
            Realm.sObjects.remove(object);
        }
    }

    public void clear() {
        Realm.checkInTransaction();
        List<E> items = items();
        synchronized (Realm.sObjects) {
            Realm.sObjects.removeAll(items);
        }
    }

    private List<E> items() {
        mRealm.checkOpen();
        return mQuery.evaluate();
    }
}
