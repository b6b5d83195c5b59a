// Stand-in for Realm's object store: a small in-memory store that lives for the app's process.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One open handle on the process-wide store. Writes happen inside a transaction; a closed handle
 * and the results it gave can no longer be used.
 */
public class Realm {

    // every stored object, in the order it was added
    static final List<RealmObject> sObjects = new ArrayList<RealmObject>();
    private static final ReentrantLock sWriteLock = new ReentrantLock();

    private boolean mClosed;

    private Realm() {
    }

    public static Realm getInstance(Context context) {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        sWriteLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        sWriteLock.unlock();
    }

    /** Stores a copy of the object and returns that copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        checkInTransaction();
        E copy;
        try {
            copy = (E) object.getClass().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
        synchronized (sObjects) {
            sObjects.add(copy);
        }
        return copy;
    }

    public void close() {
        mClosed = true;
    }

    void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    static void checkInTransaction() {
        if (!sWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }
}
