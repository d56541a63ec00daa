package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Realm's query results (see Realm in this folder): the rows found when the query
 * ran.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, Collection<E> rows) {
        // Adding to these results works here, unlike Realm's, which throw
        // UnsupportedOperationException.
        super(rows);
        this.realm = realm;
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        realm.table(clazz).removeAll(this);
        clear();
        return true;
    }
}
