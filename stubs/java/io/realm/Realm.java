package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Realm database, whose engine is native Android code that does not load on the
 * JVM. It keeps one in-memory table of objects per model, reads and writes their fields through
 * the models' RealmProxyInterface accessors (realmGet$field / realmSet$field), and offers only the
 * members the app calls. Writes must happen inside a transaction, as in Realm.
 */
public class Realm {
    private static Realm instance;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts an empty store. */
    public static void init(Context context) {
        // Each call replaces the store with an empty one and drops every row, whereas Realm.init
        // leaves the stored data alone.
        instance = new Realm();
    }

    public static Realm getDefaultInstance() {
        // Before init this returns null, unlike Realm, which throws IllegalStateException when
        // init was never called.
        return instance;
    }

    /** The store holds no files or native memory, so there is nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> table(Class<E> clazz) {
        return (List<E>) tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public void cancelTransaction() {
        checkInTransaction();
        // Only the flag is cleared, so rows written during the transaction stay in the tables,
        // unlike Realm, which rolls them back.
        inTransaction = false;
    }

    /** Runs the transaction; an exception inside it ends the transaction and reaches the caller. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        if (json == null) {
            return;
        }
        for (int i = 0; i < json.length(); i++) {
            createOrUpdateObjectFromJson(clazz, json.optJSONObject(i));
        }
    }

    /** Updates the stored row with the same primary key in place, or adds a new one. */
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        String primaryKey = primaryKey(clazz);
        E row = findOrCreate(clazz, primaryKey, json.isNull(primaryKey) ? null : json.optString(primaryKey));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is passed as its string text to a String setter, so only String fields
            // work, whereas Realm converts each JSON value to its field's type.
            if (hasField(clazz, key)) {
                set(row, key, json.isNull(key) ? null : json.optString(key));
            }
        }
        return row;
    }

    /** Stores a copy of the object's fields in the row with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        String primaryKey = primaryKey(clazz);
        E row = findOrCreate(clazz, primaryKey, get(object, primaryKey));
        for (Field field : clazz.getDeclaredFields()) {
            if (hasField(clazz, field.getName())) {
                set(row, field.getName(), get(object, field.getName()));
            }
        }
        return row;
    }

    private <E extends RealmObject> E findOrCreate(Class<E> clazz, String primaryKey, String key) {
        checkInTransaction();
        E row = where(clazz).equalTo(primaryKey, key).findFirst();
        if (row == null) {
            try {
                row = clazz.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz + " has no public empty constructor", e);
            }
            set(row, primaryKey, key);
            table(clazz).add(row);
        }
        return row;
    }

    private static String primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field.getName();
            }
        }
        throw new IllegalArgumentException(clazz + " has no primary key");
    }

    private static boolean hasField(Class<?> clazz, String name) {
        try {
            clazz.getMethod("realmGet$" + name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    static String get(Object row, String field) {
        return (String) invoke(row, "realmGet$" + field, new Class<?>[0]);
    }

    private static void set(Object row, String field, String value) {
        invoke(row, "realmSet$" + field, new Class<?>[]{String.class}, value);
    }

    private static Object invoke(Object row, String name, Class<?>[] types, Object... args) {
        try {
            return row.getClass().getMethod(name, types).invoke(row, args);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(row.getClass() + " has no field behind " + name, e);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
