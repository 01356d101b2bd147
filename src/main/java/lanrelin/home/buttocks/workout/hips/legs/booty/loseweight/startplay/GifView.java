/*
 * Draws a looping animated GIF read from the app's assets, centred and scaled to fit inside the
 * view's padding. setMovieResource decodes the file, records the start time and asks for a redraw.
 * onDraw then picks the frame from the time elapsed since that start, wrapped by the movie's
 * length, and reposts itself every FRAME_MS while the view is visible. The decoded movie and its
 * start time are the only state the two methods share.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF from the assets in a loop, scaled to fit inside the padding.
 */
public class GifView extends View {
    private static final String GIF_FOLDER = "exercise_gif/";
    /**
     * Delay between redraws while a movie plays, so at most about 50 frames are drawn per second.
     */
    private static final long FRAME_MS = 20;

    private Movie movie;
    /**
     * Uptime at load. onDraw measures play time from it, so loading a file again restarts the
     * animation at its first frame.
     */
    private long movieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads assets exercise_gif/<file>. Returns false, and shows nothing, when the GIF cannot be
     * read, so the caller can show a still picture instead.
     */
    public boolean setMovieResource(Context context, String file) {
        Movie loaded = null;
        if (file != null) {
            // Kept outside the try so the finally block can close it whether decoding succeeded or
            // threw.
            InputStream is = null;
            try {
                is = context.getAssets().open(GIF_FOLDER + file);
                loaded = Movie.decodeStream(is);
            } catch (Exception e) {
                loaded = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // A movie with no width or height is dropped, because onDraw divides by both to get the
        // scale.
        if (loaded != null && (loaded.width() <= 0 || loaded.height() <= 0)) {
            loaded = null;
        }
        // The old movie is replaced even when loading fails, so a failed load clears the previous
        // animation.
        movie = loaded;
        movieStart = SystemClock.uptimeMillis();
        invalidate();
        return movie != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Movie m = movie;
        if (m == null) {
            return;
        }
        int duration = m.duration();
        // Example: for a 1000 ms movie, 2350 ms after loading the frame at 350 ms is shown. A zero
        // duration always shows time 0.
        m.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - movieStart) % duration) : 0);

        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // The smaller ratio keeps the whole movie inside the box. Example: a 200x100 movie in a
        // 400x400 area gives min(2, 4) = 2, so it is drawn 400x200 and shifted 100 px down to
        // centre it.
        float scale = Math.min((float) w / m.width(), (float) h / m.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - m.width() * scale) / 2f, getPaddingTop() + (h - m.height() * scale) / 2f);
        canvas.scale(scale, scale);
        m.draw(canvas, 0, 0);
        canvas.restore();
        // Only animated, visible views schedule the next frame. A movie with no duration is drawn
        // once per invalidation.
        if (duration > 0 && getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
