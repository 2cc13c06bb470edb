/*
 * Checks that ScheduleWindow.update merges JSON field by field, leaving fields that are absent
 * from the JSON untouched, and that toJson round-trips through a fresh window. It also checks that
 * containsHour includes both end hours and matches nothing when the start hour is after the end
 * hour.
 */
package ai.cyrifen.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleWindowTest {

    @Test
    public void updateKeepsAbsentFieldsAndToJsonReadsBack() throws Exception {
        ScheduleWindow window = new ScheduleWindow();
        window.update(new JSONObject("{\"startDay\":\"MONDAY\",\"startHour\":9,\"endHour\":17}"));
        // Only endHour is given, so startDay MONDAY and startHour 9 from the first update survive.
        // The result is MONDAY, 9, 18.
        window.update(new JSONObject("{\"endHour\":18}"));
        JSONObject json = window.toJson();
        assertEquals("MONDAY", json.getString("startDay"));
        assertEquals(9, json.getInt("startHour"));
        assertEquals(18, json.getInt("endHour"));
        // endDay was never set, so toJson must leave the key out rather than write it with a null
        // value.
        assertFalse(json.has("endDay"));

        ScheduleWindow copy = new ScheduleWindow();
        copy.update(new JSONObject(json.toString()));
        // Comparing the serialized text of the two windows compares every field at once.
        assertEquals(json.toString(), copy.toJson().toString());
    }

    @Test
    public void containsHourIsInclusiveAndEmptyWhenReversed() {
        ScheduleWindow window = new ScheduleWindow(Weekday.MONDAY, 9, 17);
        assertTrue(window.containsHour(9));
        assertTrue(window.containsHour(17));
        assertFalse(window.containsHour(18));

        // With start 17 and end 9, the range does not wrap past midnight: each of the 24 hours is
        // expected to be false.
        ScheduleWindow reversed = new ScheduleWindow(Weekday.MONDAY, 17, 9);
        for (int hour = 0; hour < 24; hour++) {
            assertFalse(reversed.containsHour(hour));
        }
    }
}
