package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A settings row that shows and hides its content by animating its own height between 0 and a
 * given height.
 */
public class ExpandLayout extends RelativeLayout {
    private boolean isExpand = true;
    private long animationDuration = 300;
    private ValueAnimator animator;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the starting state without animating: collapsed means height 0.
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            cancelAnimation();
            setLayoutHeight(0);
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Opens to the given height in pixels.
     */
    public void expand(int heightPx) {
        isExpand = true;
        animateHeight(heightPx);
    }

    public void collapse() {
        isExpand = false;
        animateHeight(0);
    }

    private void animateHeight(int target) {
        cancelAnimation();
        int from = getHeight();
        // Already there, or not laid out yet (no width): set it at once.
        if (from == target || getWidth() == 0) {
            setLayoutHeight(target);
            return;
        }
        animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLayoutHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
