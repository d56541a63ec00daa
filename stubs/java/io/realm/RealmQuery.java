package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's query (see Realm in this folder): filters the rows of one model's table.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        // The rows are copied when the query is built, so later writes never show in it, whereas
        // Realm runs a query when it is found and its results stay live.
        this.rows = new ArrayList<>(realm.table(clazz));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        rows.removeIf(row -> !Objects.equals(Realm.get(row, field), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        rows.removeIf(row -> Objects.equals(Realm.get(row, field), value));
        return this;
    }

    public long count() {
        return rows.size();
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, rows);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        Comparator<E> order = Comparator.comparing(row -> Realm.get(row, field),
                Comparator.nullsFirst(Comparator.<String>naturalOrder()));
        rows.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        return findAll();
    }
}
