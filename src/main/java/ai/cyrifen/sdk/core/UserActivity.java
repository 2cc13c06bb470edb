package ai.cyrifen.sdk.core;

import com.google.android.gms.location.DetectedActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity type from DetectedActivity and the time it was seen, in epoch milliseconds.
 */
public class UserActivity {
    private final int type;
    private final long time;

    public UserActivity(int type, long time) {
        this.type = type;
        this.time = time;
    }

    /**
     * Never null: "" or unreadable JSON gives an UNKNOWN activity.
     */
    public static UserActivity fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new UserActivity(object.getInt("type"), object.getLong("time"));
        } catch (JSONException e) {
            return new UserActivity(DetectedActivity.UNKNOWN, 0);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * The JSON that fromJson reads.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
