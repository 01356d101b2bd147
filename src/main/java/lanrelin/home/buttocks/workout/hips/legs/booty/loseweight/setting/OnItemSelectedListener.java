/*
 * Callback that receives the index of the selected item.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
