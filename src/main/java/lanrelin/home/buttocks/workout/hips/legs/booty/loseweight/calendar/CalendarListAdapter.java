/*
 * Fills a swipe list with one day's SportRecords. Each row shows a start time, a summary line and
 * a strip of bar images built from the record's action codes. Tapping a row's delete button stores
 * that row's position, dims the activity window and shows a confirm popup. Confirming deletes the
 * matching database row(s), removes the record from the list and redraws. When the last record
 * goes, it also clears that day's dot in the shared CalendarGridAdapter and calls the activity's
 * setHiddenPane. setData must supply the grid adapter, day and activity before any delete is
 * confirmed, and context is always cast to CalendarMainActivity.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.customWidget.MyTextView;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.DatabaseHelper;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.startplay.SportBean;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

public class CalendarListAdapter extends BaseSwipeAdapter {
    private Context context;
    private List<SportRecords> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Confirm dialog, rebuilt by initPopup on every fillValues call. Only the last one built is
     * shown by the delete buttons.
     */
    private PopupWindow popup_delete;
    private View deleteContext;
    private MyTextView tv_title_popup;
    private TextView tv_content_popup;
    private MyTextView tv_yes_popup;
    private MyTextView tv_no_popup;
    private RelativeLayout rl_no_popup;
    private RelativeLayout rl_yes_popup;
    /**
     * Position of the row whose delete button was tapped last. The popup's yes handler reads it,
     * so the dialog always acts on that row.
     */
    private int positon;
    private CalendarGridAdapter calendarGridAdapter;
    /**
     * Day number of the listed records. It is matched against the grid's sportDays and passed to
     * sethide when the list becomes empty.
     */
    private int current_day;

    private SwipeLayout swipeLayout;
    private CalendarMainActivity calendarMainActivity;

    /**
     * The database is opened for each confirmed delete and closed after it.
     */
    public CalendarListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * The list is kept by reference, so removals made on delete also change the caller's list.
     */
    public void setData(List<SportRecords> list, CalendarGridAdapter calendarGridAdapter, int day, CalendarMainActivity calendarMainActivity) {
        this.list = list;
        this.calendarGridAdapter = calendarGridAdapter;
        this.current_day = day;
        this.calendarMainActivity = calendarMainActivity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v;
        if (DensityUtil.isPad(context)){
            v = layoutInflater.inflate(R.layout.calendar_sport_record_pad, null);
        } else {
           v = layoutInflater.inflate(R.layout.calendar_sport_record, null);
        }
        return v;
    }

    @Override
    public void fillValues(final int position, View view) {
        initPopup();
        swipeLayout = (SwipeLayout) view.findViewById(R.id.message_center_item_swipe);
        // Closes the swipe in case a reused row was left open showing its delete button.
        swipeLayout.close();
        MyTextView timeText = (MyTextView) view.findViewById(R.id.calendar_record_time);
        TextView messageText = (TextView) view.findViewById(R.id.calendar_record_mess);
        LinearLayout imgLayout = (LinearLayout) view.findViewById(R.id.calendar_record_img);
        MyTextView delete = (MyTextView) view.findViewById(R.id.calendar_record_delete);
        timeText.setText(list.get(position).getSportTimeHm());
        DensityUtil.setOswaldRegular(delete, context);
        DensityUtil.setOswaldMedium(timeText, context);
        DensityUtil.setNunitoRegularFont(messageText, context);
        imgLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The summary joins three record strings. For example, comp "3", pause "1" and time
        // "05:00" give "3 Complete,1 Pause,05:00".
        String complete = list.get(position).getSportComp() + " Complete,";
        String pause = list.get(position).getSportPause() + " Pause,";
        messageText.setText(complete + pause + list.get(position).getSportTime());
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.home_bt_font_color);
        } else {
            view.setBackgroundResource(R.color.list_tiem_color);
        }

        // The action string is split on whitespace into integers, so "1 0 2" becomes [1, 0, 2]. A
        // token that is not an integer makes parseInt throw NumberFormatException.
        StringTokenizer st = new StringTokenizer(list.get(position).getSportAction());
        List<Integer> action1 = new ArrayList<>();
        while (st.hasMoreElements()) {
            action1.add(Integer.parseInt(st.nextToken()));
        }
        // Old bars are removed first because the row view may be reused for another record.
        imgLayout.removeAllViews();
        // One bar per getSportCounts(), so the count must not exceed the number of action tokens
        // or get(index) goes out of range.
        for (int i = 0; i < list.get(position).getSportCounts(); i++) {


            Log.e("action", ">>>>>>actiontime" + list.get(position).getSportCounts());
            // Walks the codes from last to first. With 3 counts, i = 0, 1, 2 reads index 2, 1, 0,
            // so the leftmost bar shows the last code.
            int index = list.get(position).getSportCounts() - 1 - i;
            ImageView img = new ImageView(context);

            // Fixed pixel width x9, full height and weight 1, so the bars share the strip's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.x9), LinearLayout.LayoutParams.MATCH_PARENT, 1);
            //此方法必须放在上面那行代码后面
            lp.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.x7), 0);

            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Codes 0 and 2 pick the "_no" bar and code 1 picks the other. Any other code leaves
            // the ImageView without an image, but it still takes space.
            if (action1.get(index) == 0 || action1.get(index) == 2) {
                Log.e("action", ">>>yes>>>actiontime" + action1.get(i));
                if (DensityUtil.isPad(context)){
                    img.setImageResource(R.mipmap.pad_juxing_no);
                } else {
                    img.setImageResource(R.mipmap.phone_juxing_no);
                }
            } else if (action1.get(index) == 1) {
                if (DensityUtil.isPad(context)){
                    img.setImageResource(R.mipmap.pad_juxing);
                } else {
                    img.setImageResource(R.mipmap.phone_juxing);
                }
                Log.e("action", ">>>no>>>actiontime" + action1.get(i));
            }
            imgLayout.addView(img);

        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row to delete before the popup opens. The popup's handlers are
                // shared, so they read this field rather than the loop's position.
                positon = position;

                WindowManager.LayoutParams lp = ((CalendarMainActivity) context).getWindow().getAttributes();
                // Dims the activity to 40% while the dialog is up. The popup's dismiss listener
                // sets it back to 1.
                lp.alpha = 0.4f;
                ((CalendarMainActivity) context).getWindow().setAttributes(lp);
                popup_delete.setAnimationStyle(R.style.popupwindowannimo);
                popup_delete.showAtLocation(((CalendarMainActivity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    private void initPopup() {
        // A fresh PopupWindow and content view are built each time, replacing the earlier
        // references.
        popup_delete = new PopupWindow();
        if (DensityUtil.isPad(context)){
            deleteContext = LayoutInflater.from(context).inflate(R.layout.popup_ready_pad, null);
        } else {
            deleteContext = LayoutInflater.from(context).inflate(R.layout.popup_ready, null);
        }
        tv_title_popup = (MyTextView) deleteContext.findViewById(R.id.tv_getReady_popup_workout);
        tv_yes_popup = (MyTextView) deleteContext.findViewById(R.id.tv_ready_popup_workout);
        tv_no_popup = (MyTextView) deleteContext.findViewById(R.id.tv_needmore_popup_workout);
        tv_content_popup = (TextView) deleteContext.findViewById(R.id.tv_content_popup_workout);
        rl_yes_popup = (RelativeLayout) deleteContext.findViewById(R.id.rl_ready_popup_workout);
        rl_no_popup = (RelativeLayout) deleteContext.findViewById(R.id.rl_needmore_popup_workout);
        DensityUtil.setOswaldRegular(context, tv_title_popup,tv_yes_popup,tv_no_popup);
        DensityUtil.setNunitoRegularFont(tv_content_popup, context);
        setChoiceStartPopup(popup_delete, deleteContext);
        popup_delete.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popup消失后恢复原窗口的透明度
                popup_delete.setFocusable(true);
                WindowManager.LayoutParams lp = ((CalendarMainActivity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((CalendarMainActivity) context).getWindow().setAttributes(lp);
            }
        });
        tv_title_popup.setText(context.getResources().getString(R.string.title_delete));
        tv_content_popup.setText(context.getResources().getString(R.string.content_delete));
        tv_yes_popup.setText(context.getResources().getString(R.string.yes));
        tv_no_popup.setText(context.getResources().getString(R.string.no));
        rl_yes_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record has no id in the delete key. It is found by matching seven columns,
                // so every row with the same date, start time, pause, duration and complete values
                // is deleted together.
                String where = SportBean.SPORT_DATE_YEAR + " = ? and "
                        + SportBean.SPORT_DATE_MONTH + " = ? and "
                        + SportBean.SPORT_DATE_DAY + " = ? and "
                        + SportBean.SPORT_DATE_TIME + " = ? and "
                        + SportBean.SPORT_PAUSE + " = ? and "
                        + SportBean.SPORT_TIME + " = ? and "
                        + SportBean.SPORT_COMPLETE + " = ?";
                // The ints are turned into strings with "" + because selection arguments are
                // strings. The order must match the seven placeholders in the where clause.
                String[] whereValue = {
                        "" + list.get(positon).getSportDateYear(),
                        "" + list.get(positon).getSportDateMonth(),
                        "" + list.get(positon).getSportDateDay(),
                        list.get(positon).getSportTimeHm(),
                        list.get(positon).getSportPause(),
                        list.get(positon).getSportTime(),
                        list.get(positon).getSportComp()
                };
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                sqLiteDatabase.delete(CalendarMainActivity.DATABASE_TABLE_NAME, where, whereValue);
                // The helper is closed right after the delete, so the database is only open for
                // this one statement.
                databaseHelper.close();
                Log.e("remove", ">>>>>>" + positon + ">>>>>>>>>listSize>>>>>>>>" + list.size());
                // Removes by object. SportRecords does not override equals, so this matches the
                // record by reference.
                list.remove(list.get(positon));

                notifyDataSetChanged();
                // Only when the day has no records left is its dot cleared in the grid.
                if (list.size() == 0) {
                    // getSportDays returns the grid adapter's own array, so writing -1 here
                    // changes the grid's data in place. -1 cannot match a cell's day number shown
                    // in the grid.
                    int[] sportDays = calendarGridAdapter.getSportDays();
                    for (int i = 0; i < sportDays.length; i++) {
                        if (sportDays[i] == current_day) {
                            sportDays[i] = -1;
                        }
                        LogUtil.i(">>>>>sport:" + i + ">>>>" + sportDays[i] + ">>>>" + current_day);
                    }
                    calendarGridAdapter.setSportDays(sportDays);
                    // Also sets the grid's hide-day to current_day. The dot stays off even if the
                    // array still lists that day elsewhere.
                    calendarGridAdapter.sethide(current_day);
                    LogUtil.i(">>>>>after:" + sportDays.length + ">>>>" + sportDays[sportDays.length - 1]);
                    calendarGridAdapter.notifyDataSetChanged();
                    calendarMainActivity.setHiddenPane();
                }
                popup_delete.dismiss();
            }
        });
        rl_no_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_delete.dismiss();
            }
        });
    }

    /**
     * A background drawable together with outside-touchable lets a tap outside the dialog dismiss
     * it, which also triggers the alpha restore.
     */
    public void setChoiceStartPopup(PopupWindow popupWindow, View popup) {
        popupWindow.setContentView(popup);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupwindowannimo);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.message_center_item_swipe;
    }

}
