/*
 * Declares a String getter and setter pair for five attachment fields (id, guid, title, parent and
 * slug), following Realm's realmGet$ and realmSet$ accessor naming.
 */
package io.realm;

public interface AttachmentsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$guid();
    public void realmSet$guid(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$parent();
    public void realmSet$parent(String value);
    public String realmGet$slug();
    public void realmSet$slug(String value);
}
