package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

/**
 * One point of the weight chart, in view coordinates.
 */
public class Xy {
    private final float x;
    private final float y;

    public Xy(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
