/*
 * Wraps a list of JsonData entries under the name menu; the list is stored and returned by
 * reference.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home;

import java.util.ArrayList;

public class JsonDataList {
    private ArrayList<JsonData> menu;

    public ArrayList<JsonData> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<JsonData> menu) {
        this.menu = menu;
    }
}
