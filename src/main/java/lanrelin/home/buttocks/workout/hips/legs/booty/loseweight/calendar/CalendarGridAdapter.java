/*
 * Renders a month as a grid of day cells and draws each cell's state from arrays given by setData:
 * the day numbers, the days that get a dot, one selected position and an optional day whose dot is
 * forced off. getView inflates a pad or phone cell layout, keeps its views in a HolderView tag for
 * reuse, and recomputes the dot, background, text colour and number on every bind. That is why
 * each branch resets visibility rather than relying on the recycled state. Today is found by
 * comparing year, month and day with values captured once when the adapter is built.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.R;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data.LogUtil;
import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.util.DensityUtil;

/**
 * Calendar GridView Adapter for a month grid of day cells. A cell holding 0 is an empty slot and
 * shows no number; a day whose number is in sportDays gets a dot.
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private int month, year;
    private int[] days;
    private int[] sportDays;
    private Calendar calendar;

    /**
     * Today's date is read from Calendar once in the constructor, so the highlight does not move
     * if the screen stays open past midnight. currentMonth is zero-based, as Calendar.MONTH is.
     */
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    /**
     * Grid position of the selected cell, set through setSeclection. -1 means nothing is selected,
     * and no position equals -1.
     */
    private int clickTemp = -1;
    private int clickTemp2 = -1;
    private List<SportRecords> list = new ArrayList<>();

    private boolean isSelect = false;

    /**
     * Day number whose dot is hidden even if it is in sportDays. -1 turns this off.
     */
    private int is_hidde = -1;

    public CalendarGridAdapter(Context context) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DATE);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        LogUtil.i(month+"currentday:"+currentDay+"day:");
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * month is compared with the zero-based Calendar.MONTH, so callers must pass it the same way.
     * For example, March is 2; passing 3 would never mark today.
     */
    public void setData(int[] days, int month, int year, int[] sportDays) {
        this.year = year;
        this.month = month;
        this.days = days;
        this.sportDays = sportDays;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the dot days and redraws. The days array and the selection stay as they are.
     */
    public void setSportDays(int[] sportDays) {
        this.sportDays = sportDays;
        notifyDataSetChanged();
    }

    public void sethide(int is_hidde) {
        this.is_hidde = is_hidde;
        notifyDataSetChanged();
    }

    public int[] getSportDays() {
        return sportDays;
    }

    /**
     * days and sportDays start null, so setData must run before the grid asks for a count or binds
     * a cell.
     */
    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSeclection2(int position) {
        clickTemp2 = position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            if (DensityUtil.isPad(context)){
                convertView = layoutInflater.inflate(R.layout.fragment_calendar_day_item_pad, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.fragment_calendar_day_item, null);
            }
            holder.day = (TextView) convertView.findViewById(R.id.calendar_day_item);
            DensityUtil.setNunitoRegularFont(holder.day, context);
            holder.dot = (ImageView) convertView.findViewById(R.id.calendar_day_item_dot);
            holder.backGround = (ImageView) convertView.findViewById(R.id.calendar_day_background);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // A cell gets a dot when its number appears anywhere in sportDays. Empty cells (0) never
        // match. A recycled cell starts without one.
        holder.dot.setVisibility(View.GONE);
        for (int i = 0; i < sportDays.length; i++) {
            if (days[position] != 0 && days[position] == sportDays[i]) {
                holder.dot.setVisibility(View.VISIBLE);
                LogUtil.i(">>>>>>>" + sportDays.length + sportDays[i]);
            }
        }
        // Runs after the dot loop, so it overrides it. For example, with is_hidde 14 and sportDays
        // {14}, the cell showing 14 ends with no dot.
        if (days[position] == is_hidde && is_hidde != -1) {
            holder.dot.setVisibility(View.GONE);
        }

        // Selected branch. An empty cell (0) is never drawn as selected, even if clickTemp points
        // at it.
        if (clickTemp == position && days[position] != 0) {
            holder.backGround.setVisibility(View.VISIBLE);
            holder.day.setTextColor(context.getResources().getColor(R.color.home_bt_font_color));
            // The shared static flag on CalendarMainActivity is set whenever a selected, non-empty
            // cell is bound.
            CalendarMainActivity.isSelect = true;
            isSelect = true;
            // Tests for the first or last column of a 7-wide row. For example, position 7 gives 7
            // % 7 == 0, and position 13 gives 14 % 7 == 0. The outer test already requires
            // clickTemp == position, so the first arm is the one taken.
            if ((position % 7) == 0 || (position + 1) % 7 == 0) {
                if (clickTemp != -1 && clickTemp == position) {
                    holder.day.setTextColor(context.getResources().getColor(R.color.home_bt_font_color));
                } else {
                    holder.day.setTextColor(context.getResources().getColor(R.color.color_five));
                }

            }

            // When the selected cell is also today, it gets the calendarspot03 image instead of
            // what the plain selected state shows.
            if (year == currentYear && month == currentMonth && days[position] == currentDay) {
                holder.backGround.setVisibility(View.VISIBLE);
                holder.backGround.setImageResource(R.mipmap.calendarspot03);
                holder.day.setTextColor(context.getResources().getColor(R.color.home_bt_font_color));
                LogUtil.i(month+"currentday:"+currentDay+"day:"+days[position]+position);
            }
        } else {
            // Unselected branch. The background is hidden and the default text colour restored
            // first, so a recycled cell drops an earlier highlight. Only today then gets
            // calendarspot01.
            isSelect = false;
            holder.backGround.setVisibility(View.GONE);
            holder.day.setTextColor(context.getResources().getColor(R.color.home_sign_color));
            if (year == currentYear && month == currentMonth && days[position] == currentDay && !isSelect) {
                holder.backGround.setVisibility(View.VISIBLE);
                holder.backGround.setImageResource(R.mipmap.calendarspot01);
                holder.day.setTextColor(context.getResources().getColor(R.color.home_bt_font_color));
                LogUtil.i(month+"currentday:"+currentDay+"day:"+days[position]+position);
            }
        }

        // Hiding the text is how empty leading or trailing slots show no number. A recycled cell
        // is made visible again before its number is set.
        if (days[position] == 0) {
            holder.day.setVisibility(View.GONE);
        } else {
            holder.day.setVisibility(View.VISIBLE);
            holder.day.setText(String.valueOf(days[position]));
        }
        return convertView;
    }

    class HolderView {
        TextView day;
        ImageView dot;
        ImageView backGround;
    }
}
