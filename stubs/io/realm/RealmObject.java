// Stand-in for Realm's object store: the base class of the objects it stores.
package io.realm;

/** Base class of the models kept in the Realm store. */
public abstract class RealmObject {
}
