/*
 * Wraps one private SharedPreferences file in static methods, so every caller shares it once init
 * has run. Reads fall back to a default; each write uses its own editor and is applied
 * asynchronously.
 */
package ai.cyrifen.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's private key-value store for its configuration and state.
 */
public class SecureStorage {

    /**
     * Null until init; any read or write before then throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Calling init again replaces the handle with one for the same named file, so repeated
        // calls change nothing stored.
        preferences = context.getSharedPreferences("cyrifen_secure_storage", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * False when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
