/*
 * Model for a weekly time window, given by a start and end weekday and hour, read from and written
 * to JSON through the BaseModel helpers.
 */
package ai.cyrifen.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleWindow extends BaseModel {
    private ai.cyrifen.sdk.core.Weekday startDay;
    private int startHour;
    private ai.cyrifen.sdk.core.Weekday endDay;
    private int endHour;

    /**
     * The no-argument constructor leaves both days null and both hours 0 until update fills them.
     */
    public ScheduleWindow() { }

    public ScheduleWindow(ai.cyrifen.sdk.core.Weekday startDay, int startHour, int endHour) {
        this.startDay = startDay;
        this.startHour = startHour;
        this.endHour = endHour;
    }

    @Override
    public void update(JSONObject json) {
        startDay = load(json, "startDay", startDay, ai.cyrifen.sdk.core.Weekday.class);
        startHour = load(json, "startHour", startHour);
        endDay = load(json, "endDay", endDay, ai.cyrifen.sdk.core.Weekday.class);
        endHour = load(json, "endHour", endHour);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("startDay", startDay);
            json.put("startHour", startHour);
            json.put("endDay", endDay);
            json.put("endHour", endHour);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean containsHour(int currentHour) {
        // Only hours are compared and the days are ignored; both bounds are inclusive, so with 9
        // and 17 the hours 9 and 17 match and 18 does not.
        return (startHour == endHour && startHour == currentHour) || (startHour <= currentHour && currentHour <= endHour);
    }
}
