/*
 * Lets the user type today's body weight and stores it in a local SQLite table keyed by year,
 * month and day. onCreate picks a tablet or phone layout and styles the window, then initView
 * opens the database, records today's date and wires listeners and fonts. A text watcher turns the
 * typed text into weightData and shows the save button only once there are three or more
 * characters. The save button and the keyboard's Go or Done action both write today's row,
 * updating it if find reports one and inserting it otherwise. They then close the database, open
 * CalendarMainActivity and finish. Back, from either the button or the key, just finishes with a
 * slide animation.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.weight;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.android.utils.BaseActivity;

import java.util.Calendar;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar.CalendarMainActivity;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

public class EnterWeightActivity extends BaseActivity implements View.OnClickListener {
    private TextView weight_hint;
    private TextView weight;
    private TextView backTx;
    private ImageButton back;
    private MyTextView weight_unit;

    private EditText enter;
    private Button save;


    private WeightDataBaseHelper weightDataBaseHelper;
    private SQLiteDatabase sqLiteDatabase;
    private ContentValues contentValues;


    private int weightData;
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_enter_weight_pad);
        } else {
            setContentView(R.layout.activity_enter_weight);
        }

        // KitKat and later start with a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On Lollipop and later this runs after the KitKat branch and undoes its flag, so the
        // status bar is painted solid in top_tool_color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_tool_color));
        }
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();

        enter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard Go or Done saves the same way as the save button, and only while it
                // shows, then opens CalendarMainActivity, whose weight tab is the
                // WeightMainActivity fragment.
                if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)
                        && save.getVisibility() == View.VISIBLE) {
                    // The same ContentValues is reused on each save, and put replaces any earlier
                    // value under the same key, so only the current date and weight are written.
                    contentValues.put(WeightData.YEAR, year);
                    contentValues.put(WeightData.MONTH, month);
                    contentValues.put(WeightData.DAY, day);
                    contentValues.put(WeightData.WEIGHT, weightData);
                    if (find(year, month, day)) {
                        sqLiteDatabase.update(WeightDataBaseHelper.DATABASE_TABLE_NAME, contentValues, WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)});
                    } else {
                        sqLiteDatabase.insert(WeightDataBaseHelper.DATABASE_TABLE_NAME, null, contentValues);
                    }
                    sqLiteDatabase.close();
                    Intent intent = new Intent(EnterWeightActivity.this, CalendarMainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    return true;
                }
                return false;
            }
        });

        enter.addTextChangedListener(new TextWatcher() {
            // The last change's start index and inserted length. afterTextChanged reads the text
            // itself, not these.
            int start;
            int length;

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                start = i;
                length = i2;
                Log.e("TEXT", "before>>>>>i:" + i + ">>>>>i1:" + i1 + ">>>>>>>i2:" + i2);
//                i--需要开始编辑的索引值
//                i1--将被删除的旧字符
//                i2--新字串的长度
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                start = i;
                length = i2;
                Log.e("TEXT", "on>>>>>i:" + i + ">>>>>i1:" + i1 + ">>>>>>>i2:" + i2);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save shows only for a value of 3 or more digits, typed or pasted. Otherwise
                // weightData keeps its last parsed value, 0 at first.
                if (s.length() >= 3) {
                    save.setVisibility(View.VISIBLE);
                    // Float parsing accepts decimals, and the cast drops the fraction: "72.5"
                    // becomes 72. A two-character entry such as "65" never reaches this line, so
                    // Save stays hidden.
                    weightData = (int) Float.parseFloat(s.toString());

                } else {
                    save.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper releases the database it opened when the user leaves without saving.
        // The save paths close their handle themselves before finishing.
        weightDataBaseHelper.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first event of a held key. Returning true consumes
        // the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.enter_weight_back);
        enter = (EditText) findViewById(R.id.enter_weight_edit);
        weight_hint = (TextView) findViewById(R.id.enter_weight_hint);
        weight = (TextView) findViewById(R.id.enter_weight);
        weight_unit = (MyTextView) findViewById(R.id.enter_weight_unit);
        enter.setFocusable(true);

        save = (Button) findViewById(R.id.enter_weight_save);

        // One helper and one database handle serve the whole screen: find, insert and update all
        // use sqLiteDatabase. getReadableDatabase normally returns a writable handle, which the
        // saves rely on.
        weightDataBaseHelper = new WeightDataBaseHelper(this);
        sqLiteDatabase = weightDataBaseHelper.getReadableDatabase();
        contentValues = new ContentValues();

        // The date is fixed when the screen opens, and every save uses it. Calendar.MONTH counts
        // from zero, so a March entry is stored with month 2; readers of the table must use the
        // same convention.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        setListener();
        setFont();
    }

    private void setFont() {
        DensityUtil.setOswaldMedium(weight_hint, this);
        DensityUtil.setHelvetica(enter, this);
        DensityUtil.setHelvetica(weight, this);
        DensityUtil.setHelvetica(save, this);
        DensityUtil.setHelvetica(weight_unit, this);
    }

    private void setListener() {
        back.setOnClickListener(this);
        // The edit field is also registered, but onClick has no case for its id, so tapping it
        // does nothing beyond normal focus and typing.
        enter.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_weight_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.enter_weight_save:
                contentValues.put(WeightData.YEAR, year);
                contentValues.put(WeightData.MONTH, month);
                contentValues.put(WeightData.DAY, day);
                contentValues.put(WeightData.WEIGHT, weightData);
                // Checking first means a second save on the same day replaces that day's weight
                // rather than adding a row. For example, saving 70 and then 68 leaves a row of 68.
                if (find(year, month, day)) {
                    // The where clause matches all three date columns through bound arguments, the
                    // same way find does.
                    sqLiteDatabase.update(WeightDataBaseHelper.DATABASE_TABLE_NAME, contentValues, WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)});
                } else {
                    sqLiteDatabase.insert(WeightDataBaseHelper.DATABASE_TABLE_NAME, null, contentValues);
                }
                // The handle is closed here because the activity finishes just below and will not
                // query again.
                sqLiteDatabase.close();
                // Finishing right after starting the calendar takes this screen off the back
                // stack. overridePendingTransition is called after finish so the slide-out
                // animation applies to this transition.
                Intent intent = new Intent(this, CalendarMainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    //判断有没有当天的记录，存在即修改，不存在即添加
    public boolean find(int year,int month,int day) {
        // The date parts are bound as strings to the three placeholders. moveToNext is true when
        // at least one row matches, and the cursor is closed before the result is returned.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Weight where " + WeightData.YEAR + "=? and " + WeightData.MONTH + "=? and " + WeightData.DAY + "=?", new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)});
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

    public void update(int id, int name, int year, int month) {
        SQLiteDatabase db = weightDataBaseHelper.getReadableDatabase();
        db.execSQL("update Weight set number=? where name=?", new Object[]{id, name, year, month});
        db.close();
    }

}
