/*
 * Declares a String getter and setter pair for six banner fields (id, active, name, content, url
 * and type), following Realm's realmGet$ and realmSet$ naming. Every value is a String, including
 * active.
 */
package io.realm;

public interface BannerRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$active();
    public void realmSet$active(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
