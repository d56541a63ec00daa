/*
 * Reads, writes and removes integer settings in one private preferences file named by
 * StaticHelper.mypreference. Every method opens that file from the Context it is given, so callers
 * need no shared instance and may call in any order.
 */
package mn.cyborg.xopomnews.utillity;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    /**
     * Sets value
     * by key
     */
    public void save(Context context, String key, int text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(StaticHelper.mypreference, Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putInt(key, text);

        // apply writes to disk in the background, but the new value is already visible to the next
        // getValue call.
        editor.apply();
    }

    /**
     * Gets value from sharedPreference
     */
    public int getValue(Context context, String key){
        SharedPreferences settings;
        int text;

        settings = context.getSharedPreferences(StaticHelper.mypreference, Context.MODE_PRIVATE);
        // A missing key yields 1, not 0, so a setting never saved reads as 1.
        text = settings.getInt(key, 1);

        return text;
    }

    public void clearSharedPreference(Context context) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(StaticHelper.mypreference,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        // Removes every key in this file, not only the ones written through save.
        editor.clear();
        editor.apply();
    }

    /**
     * Removes shared preference by key
     */
    public void removeValue(Context context, String key) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(StaticHelper.mypreference,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.remove(key);
        editor.apply();
    }
}
