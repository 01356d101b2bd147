/*
 * Holds one exercise step of a workout as plain strings: its order, exercise names, body part,
 * time span, get-ready value, sound and picture references, and workout name. It is Serializable
 * and every field is a String, so the whole object can go through Java serialization, for example
 * as an Intent extra.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home;

import java.io.Serializable;

public class DataBean implements Serializable {

    /**
     * Number-like values such as order and time_span stay strings, so callers must parse them;
     * compared as text, "10" sorts before "2".
     */
    private String order;
    private String exercise;
    private String exercise2;
    private String body_part;
    private String time_span;
    private String get_ready;
    private String sound;
    private String exercise_pic;
    private String exercise_gif;
    private String exercise_video_pic;
    private String workout_name;

    /**
     * Like the other accessors, the setters do not validate or trim, so null and empty strings are
     * stored exactly as given.
     */
    public String getExercise2() {
        return exercise2;
    }

    public void setExercise2(String exercise2) {
        this.exercise2 = exercise2;
    }

    public String getWorkout_name() {
        return workout_name;
    }

    public void setWorkout_name(String workout_name) {
        this.workout_name = workout_name;
    }


    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getBody_part() {
        return body_part;
    }

    public void setBody_part(String body_part) {
        this.body_part = body_part;
    }

    public String getTime_span() {
        return time_span;
    }

    public void setTime_span(String time_span) {
        this.time_span = time_span;
    }

    public String getGet_ready() {
        return get_ready;
    }

    public void setGet_ready(String get_ready) {
        this.get_ready = get_ready;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getExercise_pic() {
        return exercise_pic;
    }

    public void setExercise_pic(String exercise_pic) {
        this.exercise_pic = exercise_pic;
    }

    public String getExercise_gif() {
        return exercise_gif;
    }

    public void setExercise_gif(String exercise_gif) {
        this.exercise_gif = exercise_gif;
    }

    public String getExercise_video_pic() {
        return exercise_video_pic;
    }

    public void setExercise_video_pic(String exercise_video_pic) {
        this.exercise_video_pic = exercise_video_pic;
    }

    @Override
    public String toString() {
        // Produces semicolon-separated key=value pairs with camelCase keys, such as
        // workoutName=Legs;order=1;...; a null field prints as the text null.
        return "workoutName=" + workout_name + ";order=" + order + ";exercise=" + exercise + ";bodyPart=" + body_part + ";timeSpan="
                + time_span + ";getReady=" + get_ready + ";sound=" + sound + ";exercisePic=" + exercise_pic + ";exerciseGif="
                + exercise_gif + ";exerciseVideoPic=" + exercise_video_pic;
    }
}
