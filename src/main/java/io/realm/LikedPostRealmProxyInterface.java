/*
 * Declares String getter and setter pairs for a liked post's id, type and post_id.
 */
package io.realm;

public interface LikedPostRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$post_id();
    public void realmSet$post_id(String value);
}
