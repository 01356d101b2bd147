/*
 * Draws a line chart of weights over time on a custom view. setData stores the Y-axis labels, the
 * X-axis labels and one weight string per slot, converts pounds to kilograms when the saved unit
 * preference is 2, and then invalidates the view. onDraw draws the unit caption, seven horizontal
 * grid lines with their Y labels and up to six X labels, and then calls drawData. drawData turns
 * each weight into a y pixel through calcuLations, which reads the pointMax and pointMin lines
 * that onDraw has just set. It collects the points in xyList, joins each point to the next with a
 * line, and marks the last one with a callout bitmap and its value.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.ContastPool;

public class WeightChart extends View {
    private Paint brokenPaint;
    private Path brokenPath;

    /**
     * Plot width in pixels: the view width less the left and right margins and the text size. It
     * is recomputed on every draw.
     */
    public int XLength;

    public int YLength;
    private int textsize;
    private int unit;
    private SharedPreferences sharedPreferences_unit;
    /**
     * X of the centre of the unit caption and of the Y-axis labels, which are drawn
     * centre-aligned; grid lines start 80 px to the right of it.
     */
    public int XPoint = 60;
    private String[] YLabel;
    private String[] XLabel;
    /**
     * Reused within onDraw: it first holds the plot height, and later the pixel distance between
     * the top and bottom grid lines.
     */
    public int YPoint;

    private int top = 10;
    /**
     * Horizontal pixels per X slot. onDraw sets it to the plot width less 130, divided by the X
     * label count; the one-value case in drawData resets it to a 31-slot spacing.
     */
    public double XScale;
    public float YScale;

    private int left = 40;
    private int right = 90;
    private int bottom = 40;
    /**
     * Y pixels of the top (pointMax) and bottom (pointMin) grid lines, set by onDraw and read by
     * calcuLations; pointMax is the smaller value because y grows downward.
     */
    public int pointMax;
    public int pointMin;
    /**
     * Number of X slots by which drawData shifts every point to the right.
     */
    private long moveTime;
    /**
     * X pixels of the five tick labels that follow XLabel[0], filled in by onDraw.
     */
    private double[] xPoint = new double[5];
    /**
     * Weight strings, one per X slot; "-1" marks a slot with no entry.
     */
    private String[] dateStr;
    int x = 1;
    int x1 = 0;
    private String unitStr = "LBS";
    private double xCoordinates = 0;
    /**
     * Points plotted in the current drawData pass, in slot order, built from each point's x and y;
     * the connecting lines are drawn from this list.
     */
    private List<Xy> xyList = new ArrayList<>();

    /**
     * This is the only constructor and it takes just a Context, so the view is built from code
     * rather than inflated from layout XML.
     */
    public WeightChart(Context context) {
        super(context);
    }

    private void drawFloatTextBackground(Canvas canvas, int x, int y) {
        brokenPaint = new Paint();
        brokenPath = new Path();
        brokenPath.reset();
        brokenPaint.setColor(getResources().getColor(R.color.workouts_color));
        brokenPaint.setStyle(Paint.Style.FILL);
        Point point = new Point(x, y);
        brokenPath.moveTo(point.x, point.y);

        point.x += dipToPx(5f);
        point.y -= dipToPx(5f);
        brokenPath.lineTo(point.x, point.y);

        point.x += dipToPx(12f);
        brokenPath.lineTo(point.x, point.y);

        point.y -= dipToPx(20f);
        brokenPath.lineTo(point.x, point.y);
        point.x -= dipToPx(34f);
        brokenPath.lineTo(point.x, point.y);
        point.y += dipToPx(20f);
        brokenPath.lineTo(point.x, point.y);
        point.x += dipToPx(12f);
        brokenPath.lineTo(point.x, point.y);
        // The bitmap's top-left corner goes 19dp left of and 34dp above (x, y), so the callout
        // sits over that spot. Callers pass the dot's y minus 20. A new bitmap is decoded on every
        // call.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.track_wight_number);
        drawBitmapPostScale(canvas, bitmap, x - dipToPx(19f), y - dipToPx(34f));

    }

    /**
     * @param canvas    画布
     * @param bitmap    要画的位图
     * @param leftBegin 起点x坐标
     * @param topBegin  起点y坐标
     */
    private void drawBitmapPostScale(Canvas canvas, Bitmap bitmap, int leftBegin, int topBegin) {
        // Scales the width to 30% and the height to 40%. The true flag filters the scaled pixels,
        // and a new bitmap is created on every call.
        Matrix matrix = new Matrix();
        matrix.postScale(0.3f, 0.4f); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(resizeBmp, leftBegin, topBegin, null);
    }

    /**
     * @param moveTime The moveTime to set.
     */
    public void setMoveTime(long moveTime) {
        // Only stores the value; no invalidate is issued here, so the shift shows up on the next
        // draw.
        this.moveTime = moveTime;
        LogUtil.i("WeightChart", "moveTime=" + moveTime);
    }

    /**
     * Must run before the first draw, because onDraw reads both label arrays without a null check.
     * For unit 2 the y and dates arrays are rewritten in place, so the caller's own arrays hold
     * kilograms afterwards.
     */
    public void setData(String[] y, String[] x, String[] dates) {
        YLabel = y;
        XLabel = x;
        dateStr = dates;
        sharedPreferences_unit = getContext().getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE);
        // The unit is read from private SharedPreferences and defaults to 1, which selects pounds.
        unit = sharedPreferences_unit.getInt(ContastPool.WEIGHT_UNIT_DATA, 1);
        LogUtil.i("WeightChart", "unit=" + unit);
        if (dates != null) {
            for (int zz = 0; zz < dates.length; zz++) {
                LogUtil.i("WeightChart", "dates=" + dates[zz]);
            }
        }
        // A unit other than 1 or 2 leaves unitStr and every value unchanged.
        if (unit == 1) {
            unitStr = "LBS";
        } else if (unit == 2) {
            unitStr = "KG";

            // Each Y label must parse as an int, or this throws. Pounds are divided by 2.2046 and
            // rounded, so 150 becomes 68.
            for (int i = 0; i < y.length; i++) {
                y[i] = "" + Math.round(Integer.parseInt(y[i]) / 2.2046f);

            }
            if (dates != null) {
                for (int k = 0; k < dates.length; k++) {
                    // "-1" placeholders, null and "false" are kept as they are, so drawData can
                    // still tell which slots are empty.
                    if (dates[k] != null && !dates[k].equals("false") && !dates[k].equals("-1")) {
                        dates[k] = "" + Math.round(Float.parseFloat(dates[k]) / 2.2046f);
                    }
                }
            }

        }


        // Schedules onDraw so the new labels and values are drawn.
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.i("Main", "Width = " + getWidth());
        LogUtil.i("Main", "Height = " + getHeight());
        LogUtil.i("Main", "Width = " + getMeasuredWidth());
        LogUtil.i("Main", "Height = " + getMeasuredHeight());

        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);

        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.x20));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(getResources().getColor(R.color.workouts_color));
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Oswald-Regular.ttf"));
        // The text size in pixels sets the layout below: the caption baseline, the top grid line
        // at three text heights less 3, and both plot sizes.
        textsize = (int) paint.getTextSize();
        canvas.drawText(unitStr, XPoint, textsize, paint);
        // Example: a view 600 px high with 20 px text gives YLength = 600 - 40 - 10 - 20 = 530. A
        // view 1080 px wide gives XLength = 1080 - 90 - 40 - 20 = 930, and with 31 X labels XScale
        // = 800 / 31 ≈ 25.8.
        YLength = this.getHeight() - bottom - top - textsize;
        XLength = this.getWidth() - right - left - textsize;
        XScale = (XLength - 130) / (double) XLabel.length;
        YPoint = YLength;
        YScale = YPoint / (float) (YLabel.length - 1);

        paint.setColor(getResources().getColor(R.color.color_five));
        // The last label goes at the top and YLabel[0] at the bottom, matching calcuLations, which
        // maps YLabel[0] to pointMin and the last label to pointMax.
        canvas.drawText(YLabel[YLabel.length - 1], XPoint, textsize * 3 + 20, paint);
        canvas.drawText(YLabel[0], XPoint, YPoint, paint);

        paint.setColor(getResources().getColor(R.color.color_line));
        canvas.drawLine(XPoint + 80, textsize * 3 - 3, XLength + 95, textsize * 3 - 3, paint);
        canvas.drawLine(XPoint + 80, YPoint - 25, XLength + 95, YPoint - 25, paint);
        // Continuing the example: pointMax = 57 and pointMin = 505, so YPoint becomes 448 and
        // YScale becomes 74, because 448 / 6 is integer division.
        pointMax = textsize * 3 - 3;
        pointMin = YPoint - 25;
        YPoint = pointMin - pointMax;
        YScale = YPoint / 6;

        // Draws the five inner lines at pointMin - i * YScale and labels them YLabel[1] to
        // YLabel[5], 30 px below each line, so YLabel needs at least six entries. With seven
        // labels, each label matches a line.
        for (int i = 1; i < 6; i++) {
            float y = YPoint - i * YScale + pointMax;
            paint.setColor(getResources().getColor(R.color.color_line));
            canvas.drawLine(XPoint + 80, y, XLength + 95, y, paint);
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Oswald-Regular.ttf"));
            paint.setColor(getResources().getColor(R.color.color_five));
            canvas.drawText(YLabel[i], XPoint, y + 30, paint);
        }

        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.x16));
        paint.setColor(getResources().getColor(R.color.color_five));
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Oswald-Regular.ttf"));
        // middle1 works out to the view height less top, so middle lies 5 px above the bottom
        // edge: a view 600 px high gives 595.
        int middle1 = YLength + bottom + textsize;
        int middle = middle1 + (getHeight() - middle1) / 2;
        YLength = this.getHeight() - bottom - top - textsize;
        // Each label is placed at XPoint + XScale * i + textsize + 67. XLabel[0] is drawn inside
        // the loop on its first pass, so a one-element array shows no X label at all.
        for (int i = 1; i < XLabel.length; i++) {
            LogUtil.i("WeightChart", "XLabel.length=" + XLabel.length);
            if (i == 1) {
                canvas.drawText(XLabel[0], XPoint + textsize + 67, middle, paint);
            }

            // The label count sets the tick spacing: every 6th label below 35 labels, every 12th
            // for 36 to 64, every 18th for 66 to 94 and every 36th above 95, so at most five ticks
            // follow XLabel[0]. Example: 31 labels draws ticks at indices 6, 12, 18, 24 and 30.
            if (XLabel.length < 35) {
                switch (i) {
                    case 6:
                        canvas.drawText(XLabel[i], (float) (XPoint + XScale * i + textsize + 67), middle, paint);
                        xPoint[0] = (float) (XPoint + XScale * i + textsize + 67);
                        break;
                    case 12:
                        canvas.drawText(XLabel[i], (float) (XPoint + XScale * i + textsize + 67), middle, paint);
                        xPoint[1] = (float) (XPoint + XScale * i + textsize + 67);
                        break;
                    case 18:
                        canvas.drawText(XLabel[i], (float) (XPoint + XScale * i + textsize + 67), middle, paint);
                        xPoint[2] = (float) (XPoint + XScale * i + textsize + 67);
                        break;
                    case 24:
                        canvas.drawText(XLabel[i], (float) (XPoint + XScale * i + textsize + 67), middle, paint);
                        xPoint[3] = (float) (XPoint + XScale * i + textsize + 67);
                        break;
                    case 30:
                        canvas.drawText(XLabel[i], (float) (XPoint + XScale * i + textsize + 67), middle, paint);
                        xPoint[4] = (float) (XPoint + XScale * i + textsize + 67);
                        break;
                }
            }

            if (XLabel.length > 35 && XLabel.length < 65) {
                switch (i) {
                    case 12:
                        xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[0], middle, paint);
                        break;
                    case 24:
                        xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[1], middle, paint);
                        break;
                    case 36:
                        xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[2], middle, paint);
                        break;
                    case 48:
                        xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[3], middle, paint);
                        break;
                    case 60:
                        xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[4], middle, paint);
                        break;
                }
            }

            if (XLabel.length > 65 && XLabel.length < 95) {
                switch (i) {
                    case 18:
                        xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[0], middle, paint);
                        break;
                    case 36:
                        xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[1], middle, paint);
                        break;
                    case 54:
                        xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[2], middle, paint);
                        break;
                    case 72:
                        xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[3], middle, paint);
                        break;
                    case 90:
                        xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[4], middle, paint);
                        break;
                }
            }

            if (XLabel.length > 95) {
                switch (i) {
                    case 36:
                        xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[0], middle, paint);
                        break;
                    case 72:
                        xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[1], middle, paint);
                        break;
                    case 108:
                        xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[2], middle, paint);
                        break;
                    case 144:
                        xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[3], middle, paint);
                        break;
                    case 180:
                        xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                        canvas.drawText(XLabel[i], (float) xPoint[4], middle, paint);
                        break;
                }
            }

        }
        // Points are drawn last so that the line and markers lie over the grid.
        drawData(paint, canvas, dateStr);

    }


    private void drawData(Paint paint, Canvas canvas, String[] dates) {
        // Cleared on every pass so that points from an earlier draw are not joined to the new
        // ones.
        if (xyList != null && xyList.size() > 0) {
            xyList.clear();
        }
        double xMove = 0;
        if (dates != null) {
            // Example: moveTime 3 with XScale 25.8 shifts every point about 77 px to the right.
            xMove = moveTime * XScale;
            LogUtil.i("WeightChart", "moveTime=" + moveTime);
        }
        if (dates != null) {
            // X of the first slot, spaced for 31 slots whatever the X label count: with XLength
            // 930 and 20 px text it is 60 + 800 / 31 + 20 + 30 ≈ 135.8.
            double pointStrat = XPoint + (XLength - 130) / 31.0 + textsize + 30;
            String v = "";
            float vx = 0;
            float vy = 0;
            // A single value gets a small dot, the callout, its text and a 5dp dot at the
            // first-slot position, with no line. XScale is overwritten here and keeps this value
            // until the next onDraw.
            if (dates.length == 1) {
                LogUtil.i("WeightChart", "dates,only one");
                XScale = (XLength - 130) / 31.0;
                paint.setColor(getResources().getColor(R.color.workouts_color));
                paint.setStrokeWidth(dipToPx(2f));
                paint.setColor(getResources().getColor(R.color.workouts_color));
                canvas.drawCircle((float) (XPoint + xMove + XScale + textsize + 30), calcuLations(dates[0]), dipToPx(2f), paint);
                drawFloatTextBackground(canvas, (int) (XPoint + xMove + XScale + textsize + 30), (int) calcuLations(dates[0]) - 20);
                paint.setColor(getResources().getColor(R.color.home_bt_font_color));
                paint.setTextSize(dipToPx(15f));
                canvas.drawText("" + dates[0], (float) (XPoint + xMove + XScale + textsize + 27), calcuLations(dates[0]) - dipToPx(15f) - 20, paint);
                paint.setColor(getResources().getColor(R.color.workouts_color));
                float yDot = calcuLations(dates[0]);
                canvas.drawCircle((float) (xMove + XPoint + XScale + textsize + 30), yDot, dipToPx(5f), paint);
            } else {
                for (int i = 0; i < dates.length; i++) {
                    LogUtil.i("WeightChart", "DATA[" + i + "]=" + dates[i]);
                    LogUtil.i("WeightChart", "dates, more");
                    // Null or "false" entries are skipped entirely. "-1" entries, the first and
                    // last included, only advance x, so the line joins the points on either side
                    // of the gap.
                    if (dates[i] != null && !dates[i].equals("false")) {
                        // Slot 0 sits at pointStrat, and each later slot i sits i * XScale further
                        // right. A "-1" at slot 0 falls through to the else branch, which adds no
                        // point for it.
                        if (i == 0 && !"-1".equals(dates[0])) {
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            paint.setStrokeWidth(dipToPx(2f));
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            float xDot = (float) (xMove + pointStrat);
                            float yDot = calcuLations(dates[0]);
                            canvas.drawCircle(xDot, yDot, dipToPx(0.1f), paint);
                            Xy point = new Xy(xDot, yDot);
                            xyList.add(point);
                        } else {
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            paint.setStrokeWidth(dipToPx(2f));
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            xCoordinates = xMove + pointStrat + i * XScale;
                            if (!"-1".equals(dates[i])) {
                                float xDot = (float) xCoordinates;
                                float yDot = calcuLations(dates[i]);
                                canvas.drawCircle(xDot, yDot, dipToPx(0.1f), paint);
                                Xy point = new Xy(xDot, yDot);
                                xyList.add(point);
                            }
                        }
                        // The last entry also gets the marker and the large dot, unless it is
                        // empty. Its text position is saved so it can be drawn after the lines.
                        if (i == dates.length - 1 && !"-1".equals(dates[i])) {
                            drawFloatTextBackground(canvas, (int) (xMove + pointStrat + XScale * i), (int) calcuLations(dates[i]) - 20);
                            v = dates[i] + "";
                            vx = (float) (xMove + pointStrat + XScale * i - 3);
                            vy = calcuLations(dates[i]) - dipToPx(15f) - 20;
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            float yDot = calcuLations(dates[i]);
                            canvas.drawCircle((float) (xMove + pointStrat + XScale * i), yDot, dipToPx(5f), paint);
                            Xy point = new Xy((float) (xMove + pointStrat + XScale * i), yDot);
                            xyList.add(point);
                        }


                        paint.setStrokeWidth(dipToPx(2f));
                        LogUtil.i("WeightChart", "dates[i]=" + dates[i] + "dates[0]=" + dates[0] + ";equals=" + !dates[i].equals(dates[0]));
                    }
                }
                paint.setColor(getResources().getColor(R.color.workouts_color));
                paint.setStrokeWidth(dipToPx(2f));
                // Each entry is joined to the next one. When the loop reaches the last entry it
                // draws the saved value text, which comes after every segment, so the text lies on
                // top of them.
                for (int i = 0; i < xyList.size(); i++) {
                    LogUtil.i("WeightChart", "xyList.size()=" + xyList.size() + "x=" + xyList.get(i).getX() + ";y=" + xyList.get(i).getY());
                    // v stays empty and vx and vy stay 0 when the last slot is "-1", null or
                    // "false", so no text is drawn in that case.
                    if ((i == xyList.size() - 1) && (!v.equals("") && vx != 0 && vy != 0)) {
                        paint.setColor(getResources().getColor(R.color.home_bt_font_color));
                        paint.setTextSize(dipToPx(15f));
                        canvas.drawText(v, vx, vy, paint);
                    }
                    if (i + 1 < xyList.size()) {
                        canvas.drawLine(xyList.get(i).getX(), xyList.get(i).getY(), xyList.get(i + 1).getX(), xyList.get(i + 1).getY(), paint);
                    }

                }

            }

        }
    }

    /**
     * Maps a weight value onto the y pixel between pointMax and pointMin; -100 if it is not a number.
     */
    private float calcuLations(String dates) {
        float y;
        double value, ratio = 0;
        try {
            value = Double.parseDouble(dates);
        } catch (Exception e) {
            return -100;
        }
        // Example: labels running from 100 to 160 and the value "130" give a ratio of 0.5, so with
        // pointMax 57 and pointMin 505 the point lands at y = 448 * 0.5 + 57 = 281. Values outside
        // the label range fall above or below the grid.
        ratio = (value - Double.parseDouble(YLabel[0])) / (Double.parseDouble(YLabel[YLabel.length - 1]) - Double.parseDouble(YLabel[0]));
        y = (float) ((pointMin - pointMax) * (1.0 - ratio) + pointMax);

        return y;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero before the int cast: 5dp at density 1.5 is 7.5 px, and adding
        // 0.5 gives 8.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

}
