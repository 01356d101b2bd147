/*
 * Plain holder for one weight entry, filled through setters: an id, a date split into year, month
 * and day, and a weight.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

/**
 * One row of the Weight table. The month is zero-based, as stored.
 */
public class WeightRecords {
    private int id;
    private int year;
    private int month;
    private int day;
    /**
     * Stored as an int, so only whole units fit.
     */
    private int weight;

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
