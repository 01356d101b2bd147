/*
 * Holds a list of DataBean steps; the list is stored and returned by reference, not copied.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.home;

import java.util.ArrayList;

public class DataMenu {
    private ArrayList<DataBean> menu ;

    public void setMenu(ArrayList<DataBean> menu){
        this.menu = menu;
    }

    public ArrayList<DataBean> getMenu(){
        return this.menu;
    }
}
