/*
 * Caches a post's like and unlike counts in Realm. Rows are written from the vote response JSON
 * and looked up by post_id when the post screen opens. getMlike and getUnlike feed the two
 * counters.
 */
package mn.cyborg.xopomnews.model;

import io.realm.LikesRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Like and unlike counts of one post, as the server counts them.
 */
public class Likes extends RealmObject implements LikesRealmProxyInterface {
    private String id;
    /**
     * Keyed on post_id, so each new server answer overwrites the earlier counts for that post.
     */
    @PrimaryKey
    private String post_id;
    /**
     * Counts stay strings and go into the TextViews unchanged; no arithmetic is done on them.
     */
    private String mlike;
    private String unlike;

    public Likes() {
    }

    public String getMlike() {
        return realmGet$mlike();
    }

    public String getUnlike() {
        return realmGet$unlike();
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
    public String realmGet$post_id() {
        return post_id;
    }

    @Override
    public void realmSet$post_id(String value) {
        post_id = value;
    }

    @Override
    public String realmGet$mlike() {
        return mlike;
    }

    @Override
    public void realmSet$mlike(String value) {
        mlike = value;
    }

    @Override
    public String realmGet$unlike() {
        return unlike;
    }

    @Override
    public void realmSet$unlike(String value) {
        unlike = value;
    }
}
