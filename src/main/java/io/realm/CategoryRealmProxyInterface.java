/*
 * Declares the getter and setter pairs through which Realm reads and writes a Category's id and
 * title.
 */
package io.realm;

/**
 * Accessor pair per persisted Category field; id is the site's category id as a String.
 */
public interface CategoryRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
