/*
 * Wraps the single preferences file that holds the game's settings and flags. Each getter supplies
 * its default, and each setter writes at once.
 */
package brinoria.logoquiz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings and flags, in one private preferences file. Absent strings read "", absent
 * ints 0 and absent booleans false.
 */
public class SharedPreference {

    public static final String PREFS_NAME = "LOGOQUIZ_PREFS";

    /**
     * Fetched on every call, so any Context of the app reaches the same file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        // commit writes synchronously and returns only after the value is saved, so a read right
        // after sees it; its result is discarded.
        prefs(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Removes the key whatever type was stored under it; getString then reads "".
     */
    public void removeString(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
