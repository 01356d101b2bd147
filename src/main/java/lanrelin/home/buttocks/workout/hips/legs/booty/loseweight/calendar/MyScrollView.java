package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll view that holds the calendar's month grids (calendar_scrollview). The grids
 * take their full height (MyGridView), so this view does all the scrolling.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
