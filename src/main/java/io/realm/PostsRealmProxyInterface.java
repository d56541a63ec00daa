/*
 * Declares a String getter and setter pair for seven post fields (id, title, content, date,
 * thumbnail, cat_id and link), following Realm's realmGet$ and realmSet$ naming. The date and
 * category id are also strings.
 */
package io.realm;

public interface PostsRealmProxyInterface {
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
