package ai.cyrifen.sdk.core;

/**
 * Days of the week, stored by name.
 */
public enum Weekday {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
