/*
 * Holds a post comment as a Realm row. SinglePostActivity builds rows straight from the server's
 * JSON with createOrUpdateObjectFromJson, so the JSON keys must match these field names. It fills
 * in postId itself before storing. Only content and name have public getters; the other fields are
 * reached through the realmGet$ accessors.
 */
package mn.cyborg.xopomnews.model;

import io.realm.CommentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A comment on the post postId.
 */
public class Comment extends RealmObject implements CommentRealmProxyInterface {
    /**
     * Upserts match on id, so fetching the same comments again updates the rows instead of adding
     * duplicates.
     */
    @PrimaryKey
    private String id;
    private String content;
    private String name;
    private String postId;
    /**
     * Kept as text, so the newest-first sort on this column orders strings, not times.
     */
    private String date;

    public Comment() {
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getName() {
        return realmGet$name();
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
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String value) {
        content = value;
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
    public String realmGet$postId() {
        return postId;
    }

    @Override
    public void realmSet$postId(String value) {
        postId = value;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String value) {
        date = value;
    }
}
