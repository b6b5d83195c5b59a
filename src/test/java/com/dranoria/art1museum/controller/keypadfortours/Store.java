/*
 * Test helper over the app's Realm. clear empties the AudioGuideItem and AudioGuideHistoryItem
 * tables inside one transaction. count reports how many rows of the given RealmObject class are
 * stored. Each call opens its own Realm instance and closes it before returning.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import com.dranoria.art1museum.model.AudioGuideHistoryItem;
import com.dranoria.art1museum.model.AudioGuideItem;

import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** The Realm stand-in lives for the test process: each test starts from an empty store. */
final class Store {

    private Store() {
    }

    static void clear() {
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
        realm.beginTransaction();
        realm.where(AudioGuideItem.class).findAll().clear();
        realm.where(AudioGuideHistoryItem.class).findAll().clear();
        realm.commitTransaction();
        realm.close();
    }

    static int count(Class<? extends io.realm.RealmObject> clazz) {
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
        int size = realm.where(clazz).findAll().size();
        realm.close();
        return size;
    }
}
