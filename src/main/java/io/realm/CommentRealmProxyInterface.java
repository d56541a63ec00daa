/*
 * Declares a String getter and setter pair for five comment fields (id, content, name, postId and
 * date), following Realm's realmGet$ and realmSet$ naming.
 */
package io.realm;

public interface CommentRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$postId();
    public void realmSet$postId(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
}
