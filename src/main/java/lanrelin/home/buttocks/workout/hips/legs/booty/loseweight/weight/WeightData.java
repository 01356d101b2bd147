/*
 * Public static string constants naming the id, year, month, day, weight and unit columns;
 * WeightDataBaseHelper builds its table from every one except UNIT.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

public class WeightData {
    /** 序号 */
    public static String ID = "id";
    /** 年份 */
    public static String YEAR = "年";
    /** 月份 */
    public static String MONTH = "月";
    /** 日期 */
    public static String DAY = "日";
    /** 体重 */
    public static String WEIGHT = "体重";
    /** 单位 */
    public static String UNIT = "单位";
}
