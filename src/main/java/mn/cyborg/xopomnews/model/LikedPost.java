/*
 * Records the reader's own vote on a post in Realm. SinglePostActivity looks for a row with the
 * post's post_id before sending another vote.
 */
package mn.cyborg.xopomnews.model;

import io.realm.LikedPostRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A vote this reader gave a post; type is "like" or "unlike".
 */
public class LikedPost extends RealmObject implements LikedPostRealmProxyInterface {
    /**
     * The two-argument constructor does not set this, so it stays null for votes made in the app.
     */
    private String id;
    private String type;
    /**
     * post_id, not id, is the key: there is one row per post, and a second write for the same post
     * replaces its type.
     */
    @PrimaryKey
    private String post_id;

    public LikedPost() {
    }

    public LikedPost(String post_id, String type) {
        this.post_id = post_id;
        this.type = type;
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
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    @Override
    public String realmGet$post_id() {
        return post_id;
    }

    @Override
    public void realmSet$post_id(String value) {
        post_id = value;
    }
}
