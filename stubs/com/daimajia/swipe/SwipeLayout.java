// Stand-in for AndroidSwipeLayout's SwipeLayout; not the real library.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The last child (the surface) slides left on a horizontal drag, by up to the width of the first
 * child, which lies under it at the right edge. Released past half way it stays open.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the surface back over the view under it. */
    public void close() {
        // Here the surface jumps back at once; the library's close() slides it back smoothly.
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(0);
        }
    }

    private View getSurfaceView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDragIfHorizontal(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        // Only a left drag revealing the first child is handled here; the library picks drag edges
        // from layout attributes.
        float range = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfHorizontal(ev)) {
                    float x = startTranslation + ev.getX() - downX;
                    surface.setTranslationX(Math.max(-range, Math.min(0, x)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Release snaps open or closed at once here; the library animates it.
                    surface.setTranslationX(surface.getTranslationX() < -range / 2 ? -range : 0);
                    dragging = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        View surface = getSurfaceView();
        float dx = Math.abs(ev.getX() - downX);
        if (surface == null || dx <= touchSlop || dx <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        dragging = true;
        startTranslation = surface.getTranslationX();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
