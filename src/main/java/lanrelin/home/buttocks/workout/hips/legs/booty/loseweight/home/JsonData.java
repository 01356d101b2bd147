/*
 * Carries one exercise's descriptive text (workout name, exercise, video link and five description
 * strings) and can travel between Android components as a Parcelable. writeToParcel writes the
 * eight strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonData implements Parcelable {

    private String workout_name;
    private String exercise;
    private String video_link;
    private String description1;
    private String description2;
    private String description3;
    private String description4;
    private String description5;

    /**
     * Reads must match writeToParcel field for field, because Parcel values carry no names:
     * swapping two lines here, say description4 and description5, would load each value into the
     * other field.
     */
    protected JsonData(Parcel in) {
        workout_name = in.readString();
        exercise = in.readString();
        video_link = in.readString();
        description1 = in.readString();
        description2 = in.readString();
        description3 = in.readString();
        description4 = in.readString();
        description5 = in.readString();
    }
    public String getDescription5() {
        return description5;
    }

    public void setDescription5(String description5) {
        this.description5 = description5;
    }
    public String getWorkout_name() {
        return workout_name;
    }

    public void setWorkout_name(String workout_name) {
        this.workout_name = workout_name;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription3() {
        return description3;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public String getDescription4() {
        return description4;
    }

    public void setDescription4(String description4) {
        this.description4 = description4;
    }

    @Override
    public String toString() {
        // Joins fields as key=value pairs separated by semicolons, using the snake_case names;
        // null fields print as null.
        return "workout_name=" + workout_name + ";exercise=" + exercise + ";video_link=" + video_link + ";description1=" + description1
                + ";description2=" + description2 + ";description3=" + description3 + ";description4=" + description4;
    }


    /**
     * The Android framework looks up this static CREATOR field to rebuild instances from a Parcel
     * and to allocate typed arrays, so it must stay public and static.
     */
    public static final Creator<JsonData> CREATOR = new Creator<JsonData>() {
        @Override
        public JsonData createFromParcel(Parcel in) {
            return new JsonData(in);
        }

        @Override
        public JsonData[] newArray(int size) {
            return new JsonData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so unset fields survive
        // the round trip.
        dest.writeString(workout_name);
        dest.writeString(exercise);
        dest.writeString(video_link);
        dest.writeString(description1);
        dest.writeString(description2);
        dest.writeString(description3);
        dest.writeString(description4);
        dest.writeString(description5);
    }
}
