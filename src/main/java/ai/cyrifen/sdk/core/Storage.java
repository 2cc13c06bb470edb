/*
 * Wraps one named SharedPreferences file; getInstance makes a new wrapper on every call.
 */
package ai.cyrifen.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named multi-process SharedPreferences file. Writes return the editor; callers apply it.
 */
public class Storage {

    private final SharedPreferences preferences;

    private Storage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @SuppressWarnings("deprecation")
    public static Storage getInstance(Context context, String name) {
        return new Storage(context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Each write opens its own editor, so nothing is saved until the caller applies or commits the
     * returned editor; two writes need two apply calls.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        return preferences.edit().putString(key, value);
    }

    /**
     * Same rule as putString: the removal takes effect only once the returned editor is applied.
     */
    public SharedPreferences.Editor remove(String key) {
        return preferences.edit().remove(key);
    }
}
