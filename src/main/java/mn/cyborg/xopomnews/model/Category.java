/*
 * Maps a stored category to a Realm row with a String primary key and a title. MainActivity turns
 * each row into a tab labelled with the title.
 */
package mn.cyborg.xopomnews.model;

import io.realm.CategoryRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A category of the site; each one has its own tab.
 */
public class Category extends RealmObject implements CategoryRealmProxyInterface {
    /**
     * Stored as text but parsed with Integer.parseInt when the tab is built, so it has to hold a
     * decimal number.
     */
    @PrimaryKey
    private String id;
    private String title;

    public Category() {
    }

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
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
}
