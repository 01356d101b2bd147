/*
 * Passes each scroll-position change to one optional listener, together with the view itself and
 * the new and old offsets.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.workouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll to its listener (the workout page fades its header with
 * it).
 */
public class PersonalScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops the
     * callbacks.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called after the superclass handling. l and t are the new horizontal and
        // vertical offsets, and oldl and oldt are the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
