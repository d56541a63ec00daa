/*
 * Declares String getter and setter pairs for a like record's id, post_id, mlike and unlike, all
 * held as strings.
 */
package io.realm;

public interface LikesRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$post_id();
    public void realmSet$post_id(String value);
    public String realmGet$mlike();
    public void realmSet$mlike(String value);
    public String realmGet$unlike();
    public void realmSet$unlike(String value);
}
