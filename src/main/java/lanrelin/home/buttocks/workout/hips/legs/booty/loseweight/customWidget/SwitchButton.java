/*
 * Draws the switch itself. onDraw paints a track whose colour blends from grey to the app colour
 * and a white thumb placed by thumbPos. Clicks reach the overridden setChecked through
 * CompoundButton, so every state change goes through it. setChecked moves thumbPos either at once
 * or with a short animation, and each animation frame calls invalidate to redraw.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the right when checked.
 * A click toggles it; checked state and listener are CompoundButton's.
 */
public class SwitchButton extends CompoundButton {
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int onColor;
    /** Thumb position, 0 at the left (off) to 1 at the right (on). */
    private float thumbPos;
    private ValueAnimator animator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.workouts_color);
        // Matches the thumb to whatever checked state the super constructor left, so a switch
        // checked in XML starts on the right.
        thumbPos = isChecked() ? 1f : 0f;
        // CompoundButton toggles on click only when the view is clickable.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked changes it; setting the same state again leaves a running
        // slide alone.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed) {
            moveThumb(checked ? 1f : 0f);
        }
    }

    /** Slides the thumb when shown; jumps when not attached (also during construction). */
    private void moveThumb(float target) {
        // The new slide starts from the current thumbPos, so reversing mid-way carries on from
        // where the thumb is.
        if (animator != null) {
            animator.cancel();
        }
        if (getWindowToken() == null) {
            thumbPos = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(thumbPos, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPos = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp, which at density 2 is 100 by 60 px unless the parent's spec
        // says otherwise.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        track.set(left, top, left + width, top + height);
        paint.setColor((Integer) argbEvaluator.evaluate(thumbPos, OFF_COLOR, onColor));
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = Math.max(2f, height / 15f);
        // The thumb centre runs from left + radius to left + width - radius. At 100 by 60 px with
        // no padding that is 30 when off and 70 when on, and inset max(2, 60/15) = 4 leaves a 26
        // px thumb.
        float cx = left + radius + (width - 2 * radius) * thumbPos;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
