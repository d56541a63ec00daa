/*
 * Maps one banner row of the default Realm: six String columns keyed by id, read through public
 * getters. Each getter calls its realmGet$ accessor rather than reading the field. A managed Realm
 * object is a generated proxy that overrides these accessors to read the stored value, so reading
 * the field directly would only work on an unmanaged copy.
 */
package mn.cyborg.xopomnews.model;

import io.realm.BannerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An ad banner. type 1 and 2 go into the feed, type 4 is the bottom ad; active is "1" when shown.
 */
public class Banner extends RealmObject implements BannerRealmProxyInterface {
    /**
     * The primary key, so an update write with an existing id replaces that row instead of adding
     * one.
     */
    @PrimaryKey
    private String id;
    private String active;
    private String name;
    private String content;
    private String url;
    /**
     * Kept as text, so the type values are compared as strings such as "4", not as numbers.
     */
    private String type;

    public Banner() {
    }

    public String getId() {
        return realmGet$id();
    }

    public String getActive() {
        return realmGet$active();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getType() {
        return realmGet$type();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public String realmGet$active() {
        return active;
    }

    @Override
    public void realmSet$active(String value) {
        active = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String value) {
        content = value;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }
}
