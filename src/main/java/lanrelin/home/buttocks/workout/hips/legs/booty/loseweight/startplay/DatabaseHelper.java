package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar.CalendarMainActivity;

/**
 * Opens sport.db at version 1, which holds one sportRecord row per finished workout.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sport.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date and action count are integers; time of day, duration, completion, pauses and
        // actions are stored as the text PlayingActivity builds.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CalendarMainActivity.DATABASE_TABLE_NAME + "("
                + SportBean.SPORT_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SportBean.SPORT_DATE_YEAR + " integer, "
                + SportBean.SPORT_DATE_MONTH + " integer, "
                + SportBean.SPORT_DATE_DAY + " integer, "
                + SportBean.SPORT_DATE_TIME + " text, "
                + SportBean.SPORT_TIME + " text, "
                + SportBean.SPORT_COMPLETE + " text, "
                + SportBean.SPORT_PAUSE + " text, "
                + SportBean.SPORT_ACTION_COUNT + " integer, "
                + SportBean.SPORT_ACTION + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
