/*
 * Keeps the wheel's position as one pixel offset that every path changes. Touch moves it directly,
 * the OverScroller drives it through computeScroll during a fling or settle, and
 * setCurrentPosition jumps it to a row. moveTo clamps the offset and plays a tick whenever the
 * rounded centre row changes, and onDraw lays out the rows around the centre from the same offset.
 * When motion ends, settle snaps to the nearest row and only then posts the selection to the
 * listener. In loop mode the offset is practically unbounded and every index is wrapped into the
 * list.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;

/**
 * A vertical picker wheel. The centre row is the selection; a drag or fling turns the wheel, which
 * then settles on a row and tells its listener through OnItemSelectedRunnable. A tick plays as
 * each row passes the centre.
 */
public class LoopView extends View {
    /**
     * Sets the measured height of five rows and, through half = 3 in onDraw, how many rows are
     * drawn on each side of the centre.
     */
    private static final int VISIBLE_ROWS = 5;
    /**
     * computeScroll calls settle only in FLING or SETTLE, so a finished scroller after DRAG or at
     * IDLE does nothing.
     */
    private static final int IDLE = 0, DRAG = 1, FLING = 2, SETTLE = 3;

    OnItemSelectedListener onItemSelectedListener;

    /**
     * Listener calls are posted here, so they run after the current touch or scroll step has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final float textSize;
    private final int itemHeight;
    private VelocityTracker velocityTracker;
    private List<String> items = new ArrayList<>();
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    /** Scroll in pixels: row i is centred when offset == i * itemHeight. */
    private int offset;
    private int lastY;
    /**
     * The row that last played a tick; moveTo compares against it.
     */
    private int lastTickIndex;
    private int state = IDLE;
    private boolean loop = true;
    /**
     * Starts true, so setCurrentPosition stays silent until setIsFirstOpen(false) is called.
     */
    private boolean isFirstOpen = true;
    private SoundPool soundPool;
    private int tickSoundId;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        // Row pitch is 2.2 times the text size: 20 sp at scale 2 is 40 px, giving 88 px rows.
        itemHeight = (int) (textSize * 2.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        tickSoundId = soundPool.load(context, R.raw.sys_countdown, 1);
    }

    public void setItems(List<String> items) {
        // The caller's list is copied, any fling is stopped and the wheel returns to the first
        // item.
        this.items = new ArrayList<>(items);
        scroller.forceFinished(true);
        state = IDLE;
        offset = 0;
        lastTickIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
        invalidate();
    }

    /** Stops the wheel from wrapping round: it ends at the first and last item. */
    public void setNotLoop() {
        loop = false;
        // Pins a looped offset into the range 0 to n-1 rows instead of wrapping it: an offset one
        // row below 0 ends on the first item, not the last.
        offset = clamp(offset);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * While true, setCurrentPosition moves the wheel without telling the listener.
     */
    public void setIsFirstOpen(boolean isFirstOpen) {
        this.isFirstOpen = isFirstOpen;
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        state = IDLE;
        // With 10 items, looping turns 12 into 2 and -1 into 9; without looping, 12 becomes 9 and
        // -1 becomes 0.
        int index = loop ? wrap(position) : Math.max(0, Math.min(items.size() - 1, position));
        offset = index * itemHeight;
        // Marks the new row as already ticked, so the jump plays no sound.
        lastTickIndex = index;
        invalidate();
        if (!isFirstOpen) {
            notifySelected();
        }
    }

    /** Index of the item at the centre. */
    public int getSelectedItem() {
        // Rounds to the nearest row, then wraps. With 88 px rows and 10 items, offset 130 gives 1,
        // and offset -50 gives -1, which wraps to 9.
        return wrap(Math.round((float) offset / itemHeight));
    }

    public void releaseSound() {
        if (soundPool != null) {
            soundPool.release();
            // moveTo checks for null, so ticks simply stop after release.
            soundPool = null;
        }
    }

    private void notifySelected() {
        if (onItemSelectedListener != null) {
            handler.post(new OnItemSelectedRunnable(this));
        }
    }

    private int wrap(int index) {
        int n = items.size();
        // Java's % keeps the sign, so the second step lifts negatives: -1 with 10 items gives -1,
        // then 9.
        return n == 0 ? 0 : ((index % n) + n) % n;
    }

    private int minOffset() {
        // A quarter of the int range acts as no bound while keeping offset plus a drag step or
        // fling distance well clear of the int limits.
        return loop ? Integer.MIN_VALUE / 4 : 0;
    }

    private int maxOffset() {
        // The last row is centred at n-1 rows; an empty list gives 0.
        return loop ? Integer.MAX_VALUE / 4 : Math.max(0, items.size() - 1) * itemHeight;
    }

    private int clamp(int value) {
        return Math.max(minOffset(), Math.min(maxOffset(), value));
    }

    /** Moves the wheel and ticks when another row reaches the centre. */
    private void moveTo(int newOffset) {
        offset = clamp(newOffset);
        int index = getSelectedItem();
        if (index != lastTickIndex) {
            lastTickIndex = index;
            if (soundPool != null) {
                soundPool.play(tickSoundId, 0.5f, 0.5f, 0, 0, 1f);
            }
        }
        invalidate();
    }

    /** Scrolls to the nearest row; the listener is told once it is there. */
    private void settle() {
        // The nearest row, kept inside the ends when not looping.
        int target = clamp(Math.round((float) offset / itemHeight) * itemHeight);
        if (target == offset) {
            state = IDLE;
            // Folds a looped offset back into the first lap so that many turns do not push it
            // toward the bounds: 12 rows with 10 items becomes 2 rows, showing the same item.
            if (loop) {
                offset = getSelectedItem() * itemHeight;
            }
            notifySelected();
        } else {
            state = SETTLE;
            // When this 200 ms scroll finishes, computeScroll calls settle again, which then finds
            // target == offset and notifies.
            scroller.startScroll(0, offset, 0, target - offset, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // moveTo invalidates, which brings the next computeScroll, so the scroller advances once
        // per frame.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
        } else if (state == FLING || state == SETTLE) {
            settle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                state = DRAG;
                lastY = y;
                if (getParent() != null) {
                    // Keeps a parent such as a scroll view from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises offset: lastY 300 to y 280 adds 20 px
                // and brings later rows toward the centre.
                moveTo(offset + lastY - y);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second and is negated for the fling, because a finger
                // moving down must lower the offset.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    state = FLING;
                    scroller.fling(0, offset, 0, -velocity, 0, 0, minOffset(), maxOffset());
                    invalidate();
                } else {
                    settle();
                }
                break;
            default:
                break;
        }
        // Claiming every event keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // half is 3, so seven rows are drawn, one beyond each visible edge so that rows sliding in
        // appear.
        int half = VISIBLE_ROWS / 2 + 1;
        int centre = Math.round((float) offset / itemHeight);
        for (int i = centre - half; i <= centre + half; i++) {
            if (!loop && (i < 0 || i >= n)) {
                continue;
            }
            float dy = (float) i * itemHeight - offset;
            // ratio runs from 0 at the centre to 1 three rows away; one row away gives 1/3, alpha
            // 195 and 90% text size.
            float ratio = Math.min(1f, Math.abs(dy) / (itemHeight * half));
            paint.setColor(Math.abs(dy) < itemHeight / 2f ? centerTextColor : outerTextColor);
            paint.setAlpha((int) (255 * (1f - 0.7f * ratio)));
            paint.setTextSize(textSize * (1f - 0.3f * ratio));
            // ascent is negative, so subtracting half of descent + ascent puts the middle of the
            // glyphs on the row's centre.
            float baseline = centerY + dy - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(items.get(wrap(i)), centerX, baseline, paint);
        }
        paint.setColor(outerTextColor);
        // Alpha is set after setColor because setColor replaces it.
        paint.setAlpha(90);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
