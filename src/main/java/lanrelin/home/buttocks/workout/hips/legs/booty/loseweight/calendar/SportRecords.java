/*
 * Plain bean for one stored workout session, filled through its setters and read by
 * CalendarListAdapter. That adapter shows its fields in a row and uses date, start time, pause,
 * duration and complete values together as the key for deleting the stored row.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

public class SportRecords {
    private int sportId;
    private String sportTime;
    /**
     * Whitespace-separated integer codes. The list adapter draws one bar per code, in reverse
     * order.
     */
    private String sportAction;
    /**
     * Shown before " Complete," in the summary and used as a delete key column.
     */
    private String sportComp;
    private String sportPause;
    private int sportDateYear;
    /**
     * Number of bars drawn. It must not exceed the number of codes in sportAction.
     */
    private int sportCounts;
    /**
     * Shown as the row's time and matched against SPORT_DATE_TIME when deleting.
     */
    private String sportTimeHm;
    private int sportDateDay;
    private int sportDateMonth;

    public SportRecords() {
    }

    public int getSportDateMonth() {
        return sportDateMonth;
    }

    public int getSportCounts() {
        return sportCounts;
    }

    public void setSportCounts(int sportCounts) {
        this.sportCounts = sportCounts;
    }

    public void setSportDateMonth(int sportDateMonth) {
        this.sportDateMonth = sportDateMonth;
    }

    public int getSportDateYear() {
        return sportDateYear;
    }

    public void setSportDateYear(int sportDateYear) {
        this.sportDateYear = sportDateYear;
    }

    public int getSportDateDay() {
        return sportDateDay;
    }

    public void setSportDateDay(int sportDateDay) {
        this.sportDateDay = sportDateDay;
    }

    public String getSportTimeHm() {
        return sportTimeHm;
    }

    public void setSportTimeHm(String sportTimeHm) {
        this.sportTimeHm = sportTimeHm;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public String getSportTime() {
        return sportTime;
    }

    public void setSportTime(String sportTime) {
        this.sportTime = sportTime;
    }

    public String getSportAction() {
        return sportAction;
    }

    public void setSportAction(String sportAction) {
        this.sportAction = sportAction;
    }

    public String getSportComp() {
        return sportComp;
    }

    public void setSportComp(String sportComp) {
        this.sportComp = sportComp;
    }

    public String getSportPause() {
        return sportPause;
    }

    public void setSportPause(String sportPause) {
        this.sportPause = sportPause;
    }
}
