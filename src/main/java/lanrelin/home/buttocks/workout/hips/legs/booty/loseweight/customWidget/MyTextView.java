/*
 * Draws the TextView's text shifted up by half the gap between the font's top and ascent metrics,
 * by translating the canvas before the normal TextView drawing runs.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    /**
     * When true, onDraw applies the upward shift before drawing.
     */
    private boolean adjustTopForAscent = true;
    /**
     * Allocated on the first draw and reused on later draws, so no metrics object is created per
     * frame.
     */
    Paint.FontMetricsInt fontMetricsInt;

    public MyTextView(Context context) {
        super(context);

    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adjustTopForAscent) {
            // Metrics are read from the paint on every draw, so a later size or typeface counts.
            if (fontMetricsInt == null) {
                fontMetricsInt = new Paint.FontMetricsInt();
            }
            TextPaint paint = getPaint();
            paint.getFontMetricsInt(fontMetricsInt);

            // Top lies at or above ascent (more negative), so the offset is zero or negative and
            // moves the text up. For example, top -30 and ascent -26 give -4 / 2 = -2 pixels.
            // Integer division rounds toward zero, so an odd gap drops half a pixel.
            canvas.translate(0, (fontMetricsInt.top - fontMetricsInt.ascent) / 2);

        }
        // The translate has to come first so that the superclass draws onto the shifted canvas.
        super.onDraw(canvas);
    }


}
