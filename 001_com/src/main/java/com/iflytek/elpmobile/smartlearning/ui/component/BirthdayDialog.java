/*
 * A bottom-anchored dialog with three wheels for picking a birthday's year, month and day. It
 * reports the choice as year-MM-DD unless the choice is after today. The constructor finds the
 * wheels, but they hold no items until setBirthday runs initDate, which fills the year and month
 * lists, sets the wheel positions and registers change listeners once. Every year or month change
 * rebuilds the day list for that month and clamps day to fit it. year, month and day hold the
 * current selection and are read when confirming.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.a.c;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthdayDialog extends Dialog {
    /**
     * Receives the chosen date as a string such as "1999-03-07"; it is not called when the choice
     * is in the future or no listener was given.
     */
    public interface BirthdayListener{
        void onBirthdayChanged(String birthday);
    }

    Context context;
    TextView confirmButton;
    private BirthdayListener birthdayListener;

    /**
     * February is listed as 28 days; refreshDayWheel substitutes 29 for leap years.
     */
    final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * The first year offered. Year wheel index i stands for minYear + i, so index 0 is 1900.
     */
    int minYear = 1900;
    int maxYear;
    /**
     * The selected date, with month running from 1 to 12 rather than Calendar's 0 to 11.
     */
    int year;
    int month;
    int day;
    AbstractWheel yearWheel;
    List<String> yearItems = new ArrayList<String>();
    AbstractWheel monthWheel;
    List<String> monthItems = new ArrayList<String>();
    AbstractWheel dayWheel;
    List<String> dayItems = new ArrayList<String>();
    /**
     * Each flag is true while its wheel is being scrolled. During a scroll, change events are
     * ignored and the value is read once when the scroll finishes.
     */
    boolean yearScrolling = false;
    boolean monthScrolling = false;
    boolean dayScrolling = false;
    /**
     * Guards against registering the wheel listeners twice when setBirthday is called more than
     * once.
     */
    boolean listenersAdded = false;

    public BirthdayDialog(Context context, BirthdayListener listener) {
        super(context, R.style.AlertDlgStyle);
        this.context = context;
        this.birthdayListener = listener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        // initViews must run first, because it sets the content view that initWheels looks up the
        // wheels in.
        initViews();
        initWheels();
    }

    /**
     * Must be called before the dialog is shown, because the wheels have no items until this runs.
     * An empty or null value selects today.
     */
    public void setBirthday(String birthday){
      initDate(birthday);
    }

    private void initViews() {
        this.setContentView(LayoutInflater.from(context).inflate(
                R.layout.birthday_dialog, null));

        Window w = getWindow(); // get the window we are in
        w.setWindowAnimations(R.style.BottomPopAnimation);
        w.setGravity(Gravity.BOTTOM); // set where popup comes up
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        confirmButton = (TextView) this.findViewById(R.id.btn_birthday_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A date equal to today is accepted; only later dates are refused with a toast and
                // keep the dialog open.
                if (isFutureDate(year,month,day)) {
                    CustomToast.showToast(context, "日期超过今天了，请重新选择~", 2000);
                } else {
                    if (birthdayListener != null) {
                        // Zero-pads to two digits, so month 3 becomes "03" and month 11 stays
                        // "11".
                        String monthTmp = month < 10 ? "0" + month : String.valueOf(month);
                        String dayTmp = day < 10 ? "0" + day : String.valueOf(day);
                        String setBirthday = year + "-" + monthTmp + "-" + dayTmp;
                        birthdayListener.onBirthdayChanged(setBirthday);
                    }
                    dismiss();
                }
            }
        });
    }

    private void initDate(String birthDate){

        if(TextUtils.isEmpty(birthDate)){
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1; // 0-11 so 1 added
            day = now.get(Calendar.DAY_OF_MONTH);
        }
        else{
            // A missing or non-numeric part falls back to today's value for that part alone. For
            // example, "1999" keeps year 1999, and the missing month and day throw
            // ArrayIndexOutOfBoundsException, are caught, and take today's values.
            String[] strings = birthDate.split("-");
            try{
                year = Integer.parseInt(strings[0]);
            }
            catch (Exception e){
                year = Calendar.getInstance().get(Calendar.YEAR);
            }
            try{
                month = Integer.parseInt(strings[1]);
            }
            catch (Exception e){
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            }
            try{
                day = Integer.parseInt(strings[2]);
            }
            catch (Exception e){
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
        }

        // Clearing first keeps repeated setBirthday calls from appending a second copy of the
        // years and months.
        yearItems.clear();
        monthItems.clear();
        dayItems.clear();

        Calendar now = Calendar.getInstance();
        // The year list always ends at the current year, so with minYear 1900 there are
        // currentYear - 1899 entries.
        maxYear = now.get(Calendar.YEAR);
        for(int i=minYear;i<=maxYear;i++){
            yearItems.add(i + "年");
        }
        for(int i=1;i<=12;i++){
            monthItems.add(i+"月");
        }

        yearWheel.setCurrentItem(year- minYear);
        monthWheel.setCurrentItem(month - 1);
        // The day index is set before the day list is rebuilt; the refreshDayWheel call at the end
        // rebuilds it and re-applies a day index that fits the month.
        dayWheel.setCurrentItem(day - 1);

        if (!listenersAdded) {
            listenersAdded = true;
            yearWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    if (!yearScrolling) {
                        // Maps the wheel index back to a year and recomputes the days, since the
                        // year decides whether February has 28 or 29 of them.
                        year = minYear+newValue;
                        refreshYearWheel();
                        refreshDayWheel(year,month);
                    }
                }
            });
            yearWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                    yearScrolling = true;
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    yearScrolling = false;
                    year = minYear+wheel.getCurrentItem();
                    refreshYearWheel();
                    refreshDayWheel(year,month);
                }
            });
            monthWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    if (!monthScrolling) {
                        // Index 0 is month 1. Rebuilding the days clamps the day, so moving from
                        // January 31 to February leaves day 28 or 29.
                        month = 1+newValue;
                        refreshMonthWheel();
                        refreshDayWheel(year,month);
                    }
                }
            });
            monthWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                    monthScrolling = true;
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    monthScrolling = false;
                    month = 1+wheel.getCurrentItem();
                    refreshMonthWheel();
                    refreshDayWheel(year,month);
                }
            });
            dayWheel.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    if (!dayScrolling) {
                        day = 1+newValue;
                        refreshDayWheel(year, month);
                    }
                }
            });
            dayWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(AbstractWheel wheel) {
                    dayScrolling = true;
                }

                @Override
                public void onScrollingFinished(AbstractWheel wheel) {
                    // Clearing the flag first lets later non-scroll changes be applied again.
                    dayScrolling = false;
                    day = 1+wheel.getCurrentItem();
                    refreshDayWheel(year, month);
                }
            });
        }
        // Runs on every initDate call so the day list matches the parsed year and month.
        refreshDayWheel(year,month);
    }

    private void initWheels(){
        yearWheel = (AbstractWheel) findViewById(R.id.year_wheel);
        monthWheel = (AbstractWheel) findViewById(R.id.month_wheel);
        dayWheel = (AbstractWheel) findViewById(R.id.day_wheel);

        // Each wheel's adapter is given the list field that initDate and refreshDayWheel later
        // fill, along with its item layout and text gravity.
        c adapter = new c(context, yearWheel, yearItems, R.layout.text_wheel_left_item, R.id.wheel_text, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        adapter.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        c adapter2 = new c(context, monthWheel, monthItems, R.layout.text_wheel_item, R.id.wheel_text, Gravity.CENTER);
        adapter2.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        c adapter3 = new c(context, dayWheel, dayItems, R.layout.text_wheel_right_item, R.id.wheel_text, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        adapter3.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        yearWheel.setViewAdapter(adapter);
        monthWheel.setViewAdapter(adapter2);
        dayWheel.setViewAdapter(adapter3);
    }

    private boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is a leap year, and 1900 is not because it is divisible by 100 but
        // not by 400.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    private void refreshYearWheel() {
        c adapter = new c(context, yearWheel, yearItems, R.layout.text_wheel_left_item, R.id.wheel_text, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        adapter.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        yearWheel.setViewAdapter(adapter);
    }

    private void refreshMonthWheel() {
        c adapter2 = new c(context, monthWheel, monthItems, R.layout.text_wheel_item, R.id.wheel_text, Gravity.CENTER);
        adapter2.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        monthWheel.setViewAdapter(adapter2);
    }

    /**
     * month must be 1 to 12, or the daysInMonth lookup throws. It fills the day list with the
     * month's length, for example 29 for month 2 of 2024, sets a fresh adapter, and then lowers
     * day if it exceeds that length.
     */
    private void refreshDayWheel(int year,int month) {

        dayItems.clear();
        int number=daysInMonth[month-1];
        if(month==2){
           number = isLeapYear(year)?29:28;   
        }
        for(int i=1;i<=number;i++){
         dayItems.add(i + "日");
        }
        c adapter3 = new c(context, dayWheel, dayItems, R.layout.text_wheel_right_item, R.id.wheel_text, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        adapter3.a(context.getResources().getColor(R.color.color_a5a9af), context.getResources().getColor(R.color.color_262729));
        dayWheel.setViewAdapter(adapter3);
        
        // In a 28-day February, day 29, 30 or 31 becomes 28 at index 27. The else at the end sets
        // index 27 again.
        if(number==28&&(day==29 || day==30 || day==31)){
             day=28;
            dayWheel.setCurrentItem(27);
         }
        // For a 30-day month, day 31 becomes 30; the else branch below then selects index 29.
        if(number==30&&day==31){
            day=30;
        }
        if(number==29&&(day==30 || day==31)){
            day=29;
            dayWheel.setCurrentItem(28);
        }
        else{
            dayWheel.setCurrentItem(day - 1);
        }
      }

    /**
     * Compares year, then month, then day against today and stops at the first field that differs.
     * Today itself counts as not in the future.
     */
    private boolean isFutureDate(int year, int month, int day) {
        boolean ret = true;
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH) + 1; // 0-11 so 1 added
        int d = now.get(Calendar.DAY_OF_MONTH);
        String nowTime = y + "/" + m + "/" + d;
        Logger.log("TimeFormatter", "set birthday:now time=" + nowTime);
        if (y < year) {
            return ret;
        } else if (y > year) {
            return !ret;
        } else if (m < month) {
            return ret;
        } else if (m > month) {
            return !ret;
        } else if (d < day) {
            return ret;
        } else if (d >= day) {
            return !ret;
        } else {
            return ret;
        }
    }
}
