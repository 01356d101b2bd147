package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen-size helpers and the font setters. Each font is read from the assets' font/ folder once
 * and then reused.
 */
public class DensityUtil {
    /**
     * Shared by all setters for the life of the process. Reads and writes are synchronized on the
     * map itself.
     */
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    private DensityUtil() {
    }

    /**
     * A tablet is a screen whose smallest width is at least 600dp.
     */
    public static boolean isPad(Context context) {
        // Uses the smallest width, so the answer stays the same when the screen rotates. Example:
        // a 360x640dp phone gives 360, so it is not a pad.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before the cast truncates, which rounds to the nearest pixel. Example: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The single-view and varargs overloads differ only in argument order. Both end in setFont
     * with the same file name.
     */
    public static void setOswaldRegular(TextView textView, Context context) {
        setFont(context, "Oswald-Regular.ttf", textView);
    }

    public static void setOswaldRegular(Context context, TextView... textViews) {
        setFont(context, "Oswald-Regular.ttf", textViews);
    }

    public static void setOswaldLight(TextView textView, Context context) {
        setFont(context, "Oswald-Light.ttf", textView);
    }

    public static void setOswaldMedium(TextView textView, Context context) {
        setFont(context, "Oswald-Medium.ttf", textView);
    }

    public static void setDinRegular(TextView textView, Context context) {
        setFont(context, "DIN-Regular.ttf", textView);
    }

    public static void setDinRegular(Context context, TextView... textViews) {
        setFont(context, "DIN-Regular.ttf", textViews);
    }

    public static void setNunitoRegularFont(TextView textView, Context context) {
        setFont(context, "Nunito-Regular.ttf", textView);
    }

    public static void setNunitoRegularFont(Context context, TextView... textViews) {
        setFont(context, "Nunito-Regular.ttf", textViews);
    }

    public static void setHelvetica(TextView textView, Context context) {
        setFont(context, "Helvetica.ttf", textView);
    }

    public static void setFiraSansExtraCondensed(TextView textView, Context context) {
        setFont(context, "FiraSansExtraCondensed-Regular.ttf", textView);
    }

    public static void setNotoSans(TextView textView, Context context) {
        setFont(context, "NotoSans-Regular.ttf", textView);
    }

    private static void setFont(Context context, String fileName, TextView... textViews) {
        Typeface typeface;
        // The lookup and the insert sit in one synchronized block, so two callers can't both miss
        // and write the HashMap at the same time.
        synchronized (FONTS) {
            typeface = FONTS.get(fileName);
            if (typeface == null) {
                // If this load throws, nothing is stored, so a later call tries the file again.
                typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fileName);
                FONTS.put(fileName, typeface);
            }
        }
        // Views are styled outside the lock. An empty varargs array still loads the font but
        // changes no view.
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }
}
