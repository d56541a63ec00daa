/*
 * Stores one row of a post feed in Realm, keyed by a String id, with all content kept as text. The
 * seven-argument constructor makes an unmanaged object, which becomes a row only once it is copied
 * into a Realm. The getters go through realmGet$, so they also work on the managed proxies that
 * queries return. SinglePostActivity finds a post here by id and lists related ones by matching
 * cat_id.
 */
package mn.cyborg.xopomnews.model;

import io.realm.PostsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A feed post. cat_id is the tab it was loaded for; "zar" marks an ad row built from a
 * banner, whose content is the address a tap opens.
 */
public class Posts extends RealmObject implements PostsRealmProxyInterface {
    /**
     * Because id is the key, a post has only one row here, so it can carry only one cat_id at a
     * time; an update write for a second tab replaces the first.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String content;
    private String date;
    private String thumbnail;
    private String cat_id;
    private String link;

    public Posts() {
    }

    /**
     * Argument order is id, cat_id, title, thumbnail, date, content, link, which differs from
     * SavedPost's constructor. All arguments are Strings, so swapped arguments still compile and
     * land in the wrong columns.
     */
    public Posts(String id, String cat_id, String title, String thumbnail, String date,
                 String content, String link) {
        this.id = id;
        this.cat_id = cat_id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.date = date;
        this.content = content;
        this.link = link;
    }

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getDate() {
        return realmGet$date();
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public String getCat_id() {
        return realmGet$cat_id();
    }

    public String getLink() {
        return realmGet$link();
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
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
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
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String value) {
        date = value;
    }

    @Override
    public String realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public void realmSet$thumbnail(String value) {
        thumbnail = value;
    }

    @Override
    public String realmGet$cat_id() {
        return cat_id;
    }

    @Override
    public void realmSet$cat_id(String value) {
        cat_id = value;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public void realmSet$link(String value) {
        link = value;
    }
}
