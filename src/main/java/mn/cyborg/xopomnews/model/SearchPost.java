/*
 * Stores search results in a Realm table separate from the feed, with the same columns as Posts.
 * Only the no-argument constructor exists, so objects are filled through the realmSet$ accessors
 * or by Realm itself. SinglePostActivity copies a result into a SavedPost and lists other results
 * with the same cat_id as related posts.
 */
package mn.cyborg.xopomnews.model;

import io.realm.SearchPostRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A search result; cat_id holds the search text it was found for.
 */
public class SearchPost extends RealmObject implements SearchPostRealmProxyInterface {
    /**
     * Keyed by id, so a post found by two searches has a single row and can carry only one
     * search's cat_id at a time.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String content;
    private String date;
    private String thumbnail;
    /**
     * Related results are matched on this value with equalTo, so only rows stored for exactly the
     * same search text match.
     */
    private String cat_id;
    private String link;

    public SearchPost() {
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
