package ai.cyrifen.sdk.core;

import org.json.JSONObject;

/**
 * A model read from and written to JSON. Each load helper gives the current value where the key
 * is absent, so update only overwrites what the JSON contains.
 */
public abstract class BaseModel {

    public abstract void update(JSONObject json);

    public abstract JSONObject toJson();

    protected static int load(JSONObject json, String key, int current) {
        return json.optInt(key, current);
    }

    protected static long load(JSONObject json, String key, long current) {
        return json.optLong(key, current);
    }

    protected static boolean load(JSONObject json, String key, boolean current) {
        return json.optBoolean(key, current);
    }

    /**
     * Reads an enum constant by its name.
     */
    protected static <E extends Enum<E>> E load(JSONObject json, String key, E current, Class<E> type) {
        return json.isNull(key) ? current : Enum.valueOf(type, json.optString(key));
    }
}
