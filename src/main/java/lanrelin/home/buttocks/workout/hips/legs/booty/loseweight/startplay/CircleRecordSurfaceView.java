package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The player's countdown circle: a ring that fills clockwise from the top over the given seconds,
 * with a pointer at its head. The progress is kept as state whether or not a surface exists; a
 * drawing thread paints it about every 20 ms while the surface lives.
 */
public class CircleRecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final long FRAME_MS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = Color.WHITE;
    private int pointerColor = Color.WHITE;
    private float defaultRadius;

    private long durationMs;
    private boolean isAction;
    /** Filled part of the ring, 0 to 1. */
    private float fraction;
    /** Fraction added per millisecond while running. */
    private float speed;
    /** Running flag: the ring advances only while this is set and it is not paused. */
    private boolean isCom;
    private boolean paused;
    private long lastTime;

    private volatile Thread drawThread;

    public CircleRecordSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // Keeps the transparent parts of the surface see-through over the window.
        setZOrderOnTop(true);
    }

    /**
     * Starts an empty ring that fills over the given seconds. isAction tells which phase it
     * is, which sets how many last seconds setChangeSpeed covers.
     */
    public synchronized void setDuration(int seconds, boolean isAction) {
        update();
        this.isAction = isAction;
        durationMs = Math.max(0, seconds) * 1000L;
        fraction = durationMs > 0 ? 0f : 1f;
        speed = durationMs > 0 ? 1f / durationMs : 0f;
        isCom = durationMs > 0;
    }

    /**
     * Marks the last seconds (4 of ready, 5 of action): the rest of the ring is then covered in
     * exactly that time, so it closes when the countdown reaches 0.
     */
    public synchronized void setChangeSpeed(boolean changeSpeed) {
        update();
        if (changeSpeed) {
            speed = (1f - fraction) / ((isAction ? 5 : 4) * 1000f);
        } else {
            speed = durationMs > 0 ? 1f / durationMs : 0f;
        }
    }

    public synchronized void setPause() {
        update();
        paused = true;
    }

    public synchronized void setContinue() {
        update();
        paused = false;
    }

    /**
     * Clears the ring and stops it; the duration is kept, so setIsCom(true) runs it again.
     */
    public synchronized void reset() {
        update();
        fraction = 0f;
        isCom = false;
        speed = durationMs > 0 ? 1f / durationMs : 0f;
    }

    /**
     * Shows the whole ring, stopped.
     */
    public synchronized void resetShow() {
        update();
        fraction = 1f;
        isCom = false;
    }

    public synchronized void setIsCom(boolean isCom) {
        update();
        this.isCom = isCom;
    }

    public synchronized boolean getIsCom() {
        update();
        return isCom;
    }

    public synchronized void setCircleProgressColor(int color) {
        progressColor = color;
    }

    public synchronized void setPointerColor(int color) {
        pointerColor = color;
    }

    public synchronized void setDefaultRadius(int radiusPx) {
        defaultRadius = radiusPx;
    }

    /** Advances the ring by the time passed since the last call. Callers hold the lock. */
    private void update() {
        long now = SystemClock.uptimeMillis();
        if (isCom && !paused && fraction < 1f) {
            fraction = Math.min(1f, fraction + speed * (now - lastTime));
            if (fraction >= 1f) {
                isCom = false;
            }
        }
        lastTime = now;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startDrawing();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDrawing();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDrawing();
        super.onDetachedFromWindow();
    }

    private void startDrawing() {
        stopDrawing();
        drawThread = new Thread(this, "CircleRecordSurfaceView");
        drawThread.start();
    }

    /** Stops the drawing thread and waits for it, so no frame is drawn on a destroyed surface. */
    private void stopDrawing() {
        Thread thread = drawThread;
        drawThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        SurfaceHolder holder = getHolder();
        while (drawThread == Thread.currentThread()) {
            Canvas canvas = holder.lockCanvas();
            // No canvas (surface not ready, or none at all under test): skip this frame.
            if (canvas != null) {
                try {
                    drawRing(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void drawRing(Canvas canvas) {
        float f;
        int ringColor, headColor;
        float radius;
        synchronized (this) {
            update();
            f = fraction;
            ringColor = progressColor;
            headColor = pointerColor;
            radius = defaultRadius;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        if (radius <= 0 || radius > max * 0.9f) {
            radius = max * 0.9f;
        }
        float stroke = radius / 14f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ringColor);
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(255);
        canvas.drawArc(oval, -90f, 360f * f, false, paint);

        double angle = Math.toRadians(360f * f - 90f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(headColor);
        canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle), stroke * 1.3f, paint);
    }
}
