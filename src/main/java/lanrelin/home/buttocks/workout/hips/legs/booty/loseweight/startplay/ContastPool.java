/*
 * Declares 35 string constants and nothing else: no state and no methods. The strings, not the
 * field names, are what gets stored on the device. A field can be renamed freely, but changing a
 * value makes anything saved under the old name unreachable. All 35 values are distinct, so no two
 * constants collide.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay;

/**
 * SharedPreferences file names (the *_TURN, REMINDER_TIME, REST_TIME, IS_RESET, CIRCUIT, WEIGHT_UNIT,
 * WEIGHT_LAST, LATER, RATE and VERSION entries) and the keys kept in them. ISFIRST, TOUCH_RATE_US
 * and TOUCH_THANKS each name both a file and its key.
 */
public class ContastPool {
    /**
     * One literal serves as both file name and key, so it cannot be changed for one role alone.
     */
    public static final String ISFIRST = "is_first";
    public static final String VERSION = "version";
    public static final String FIRST_VERSION = "first_version";
    public static final String SECOND_VERSION = "second_version";

    public static final String REMINDER_TURN = "reminder_turn";
    public static final String REMINDER_TURN_DATA = "reminder_turn_data";
    public static final String REMINDER_TIME = "reminder_time";
    public static final String REMINDER_TIME_HOUR = "reminder_time_hour";
    public static final String REMINDER_TIME_MINUTE = "reminder_time_minute";
    public static final String REMINDER_TIME_DAY = "reminder_time_day";
    /**
     * These differ from the REMINDER_TIME_* keys only by their prefix, so both sets can sit in one
     * file without overwriting each other.
     */
    public static final String RECORD_TIME_HOUR = "record_time_hour";
    public static final String RECORD_TIME_MINUTE = "record_time_minute";
    public static final String RECORD_TIME_DAY = "record_time_day";
    /**
     * The field name carries a STR_ prefix that the stored value does not; the value is
     * is_change_time.
     */
    public static final String STR_IS_CHANGE_TIME = "is_change_time";

    public static final String REST_TIME = "rest_time";
    public static final String REST_TIME_DATA = "rest_time_data";
    public static final String IS_RESET = "is_reset";
    public static final String IS_RESET_DATA = "is_reset_data";
    public static final String COUNT_SECONDS_TURN = "count_seconds_turn";
    public static final String COUNT_SECONDS_DATA = "count_seconds_data";
    public static final String CIRCUIT = "circuit";
    public static final String CIRCUIT_DATA = "circuit_data";

    public static final String WEIGHT_UNIT = "weight_unit";
    public static final String WEIGHT_UNIT_DATA = "weight_unit_data";
    public static final String WEIGHT_LAST = "weight_last";
    public static final String WEIGHT_LAST_DATA = "weight_last_data";

    public static final String LATER = "later";
    public static final String RATE_TYPE = "rate_type";
    public static final String RATE_MONTH = "rate_month";
    public static final String RATE_DAY = "rate_day";
    public static final String RATE_LATER = "rate_later";
    public static final String RATE = "rate";
    public static final String RATE_DATA = "rate_data";
    public static final String TOUCH_RATE_US = "touch_rate_us";
    public static final String TOUCH_THANKS = "touch_thanks";
}
