/*
 * Opens the SQLite file weight.db at version 1. When that file is first created, it adds the
 * Weight table with an autoincrement id and integer year, month, day and weight columns, named by
 * WeightData.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeightDataBaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_TABLE_NAME = "Weight";
    private static final String DATABASE_NAME = "weight.db";

    public WeightDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.v("pppp", "DataBaseHelper 构造方法");
    }

    /**
     * Lets a caller choose another file name, cursor factory and version; onCreate still builds
     * the same table.
     */
    public WeightDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS turns the statement into a no-op when the table is already present in the
        // file.
        String sql = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_NAME + "(" + WeightData.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +WeightData.YEAR
                + " integer, " + WeightData.MONTH + " integer, "+ WeightData.DAY
                + " integer, "+ WeightData.WEIGHT + " integer)";
        db.execSQL(sql);
        Log.v("ppppp", "DatabaseHelper>>>>>onCrate>>" + sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
