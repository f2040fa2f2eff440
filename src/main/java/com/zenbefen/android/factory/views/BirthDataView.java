/*
 * Birthday picker built in code: a title, three wheels for year, month and day, and cancel and
 * confirm buttons. Changing the year or month wheel rebuilds the day wheel with the right number
 * of days for that month. Confirm reports the three wheel indexes as strings, and the caller
 * converts them to a date. setTime takes indexes in the same form.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.factory.wheel.WheelView2;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;

import java.util.Calendar;

/**
 * 生日选择：年、月、日三个滚轮，年份从1930年起；回调的是三个滚轮的位置
 */
public class BirthDataView extends LinearLayout {

    /**
     * Year wheel index 0 stands for this year, so a year index i means START_YEAR + i.
     */
    public static final int START_YEAR = 1930;

    private WheelView yearWheel, monthWheel, dayWheel;
    private OnDateSelectListener onDateSelectListener;
    private int textColor = 0xff333333;

    public BirthDataView(Activity context, String title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Theme color read from the configuration, used only for the confirm button's text.
        int colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#e60012");

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(HORIZONTAL);
        // The year list runs from START_YEAR up to the current year plus 20, both ends included,
        // hence the +1 in the array length.
        int endYear = Calendar.getInstance().get(Calendar.YEAR) + 20;
        String[] years = new String[endYear - START_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = context.getString(R.string.account_year_format, START_YEAR + i);
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = context.getString(R.string.account_month_format, i + 1);
        }
        yearWheel = newWheel(context, years);
        monthWheel = newWheel(context, months);
        // The day wheel starts with 31 entries; updateDays trims it once the year or month changes
        // or setTime runs.
        dayWheel = newWheel(context, getDays(context, 31));
        LayoutParams wheelLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        wheelLayout.addView(yearWheel, wheelLp);
        wheelLayout.addView(monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheelLayout.addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(wheelLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // 年、月变化时按当月天数更新日
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only year and month changes rebuild the days; rebuilding on a day change would
                // reset the wheel being scrolled. The day wheel is not registered at all.
                if (wheel != dayWheel) {
                    updateDays();
                }
            }

            @Override
            public void onChanged(WheelView2 wheel, int oldValue, int newValue) {
            }

            @Override
            public void onChanged(WheelView3 wheel, int oldValue, int newValue) {
            }
        };
        yearWheel.addChangingListener(dateListener);
        monthWheel.addChangingListener(dateListener);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        TextView cancel = newButton(context, context.getString(R.string.app_cancel), 0xff999999);
        TextView confirm = newButton(context, context.getString(R.string.app_confirm), colorScheme);
        buttonLayout.addView(cancel, new LayoutParams(0, Util.toDip(45), 1));
        buttonLayout.addView(confirm, new LayoutParams(0, Util.toDip(45), 1));
        addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null) {
                    onDateSelectListener.goFinish();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null) {
                    // These are positions, not values: year 0 means START_YEAR, month 0 means the
                    // first month, day 0 means the first day.
                    onDateSelectListener.onDateSelect(String.valueOf(yearWheel.getCurrentItem()),
                            String.valueOf(monthWheel.getCurrentItem()), String.valueOf(dayWheel.getCurrentItem()));
                }
            }
        });
    }

    private WheelView newWheel(Activity context, String[] items) {
        WheelView wheel = new WheelView(context);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
        adapter.setTextColor(textColor);
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(5);
        return wheel;
    }

    private TextView newButton(Activity context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private String[] getDays(Activity context, int count) {
        String[] days = new String[count];
        for (int i = 0; i < count; i++) {
            days[i] = context.getString(R.string.account_day_format, i + 1);
        }
        return days;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops today's day of month. Without it, picking the second month while today is
        // the 31st would roll over into the third month, and getActualMaximum would return that
        // month's length.
        calendar.clear();
        calendar.set(Calendar.YEAR, START_YEAR + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // Uses Calendar's own month numbering, which starts at 0 just like the wheel index; for
        // the second month this gives 29 in a leap year and 28 otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayWheel.getCurrentItem();
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), getDays((Activity) getContext(), maxDays));
        adapter.setTextColor(textColor);
        dayWheel.setViewAdapter(adapter);
        // A new adapter replaces the old one, and the selection is clamped. For example, index 30
        // (the 31st) in a 30-day month becomes 29.
        dayWheel.setCurrentItem(Math.min(day, maxDays - 1));
    }

    /**
     * 设置当前显示的位置：年（相对1930）、月（0起）、日（0起）
     */
    public void setTime(int year, int month, int day) {
        // Year and month are set before updateDays, so the day wheel already has the right length
        // when the day index is applied.
        yearWheel.setCurrentItem(year);
        monthWheel.setCurrentItem(month);
        updateDays();
        dayWheel.setCurrentItem(day);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    public interface OnDateSelectListener {
        /**
         * 参数为三个滚轮的位置
         */
        void onDateSelect(String year, String month, String day);

        void goFinish();
    }
}
