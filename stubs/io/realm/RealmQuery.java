// Stand-in for Realm's object store: a query on one model class, matched field by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Conditions on the fields of one model class; each equalTo adds one, all must hold. */
public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<Field> mFields = new ArrayList<Field>();
    private final List<Object> mValues = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmResults<E> findAll() {
        mRealm.checkOpen();
        return new RealmResults<E>(mRealm, this);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        for (Class<?> c = mClass; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                mFields.add(field);
                mValues.add(value);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + mClass.getSimpleName());
    }

    /** The stored objects that match now, in the order they were stored. */
    List<E> evaluate() {
        List<E> matches = new ArrayList<E>();
        synchronized (Realm.sObjects) {
            for (RealmObject object : Realm.sObjects) {
                if (mClass.isInstance(object) && matches(object)) {
                    matches.add(mClass.cast(object));
                }
            }
        }
        return matches;
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < mFields.size(); i++) {
                Object fieldValue = mFields.get(i).get(object);
                if (fieldValue == null ? mValues.get(i) != null : !fieldValue.equals(mValues.get(i))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
