/*
 * Declares a String getter and setter pair for a saved post's seven fields, which match the posts
 * interface: id, title, content, date, thumbnail, cat_id and link. Every pair follows Realm's
 * realmGet$ and realmSet$ naming.
 */
package io.realm;

public interface SavedPostRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    public String realmGet$cat_id();
    public void realmSet$cat_id(String value);
    public String realmGet$link();
    public void realmSet$link(String value);
}
