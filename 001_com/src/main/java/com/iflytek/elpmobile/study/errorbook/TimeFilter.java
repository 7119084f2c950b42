/*
 * Lets the user pick a start day and an end day for filtering errors, and hands the range to a
 * TimeSelectListener. initDates fills the begin and current year, month and day fields and the two
 * millisecond bounds with a default range ending today. The button handlers open a picker on the
 * stored day, and each picker's callback writes back those fields and the matching bound. submit
 * checks the bounds and reports them together with the two button labels.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.study.errorbook.widget.timePicker.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按时间筛选错题
 */
public class TimeFilter extends BaseFragment implements View.OnClickListener {
    private Button endButton;
    private Button beginButton;
    private View rootView;

    private TimePickerDialog beginPicker;
    private TimePickerDialog endPicker;

    private Calendar endCalendar;
    private Calendar beginCalendar;
    private Calendar now;

    /**
     * The end day as year, 0-based month and day of month; it starts as today and is replaced by
     * the end picker.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    private int beginYear; // 开始时间默认为3个月或半年之前
    private int beginMonth;
    private int beginDay;

    /**
     * Range bounds in epoch milliseconds: the begin bound at 00:00:00 of its day, the end bound at
     * 23:59:59.
     */
    private long beginMillis;
    private long endMillis;

    private TimeSelectListener listener;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }
    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.time_filter_layout, container,
                    false);
            // Order matters: initDates writes the button texts that bindButtons looked up, and
            // initPickers uses now, which initDates sets, as the upper bound.
            bindButtons();
            initDates();
            initPickers();
        }

        // The cached view may still be attached to a previous container. Removing it first avoids
        // adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void bindButtons() {
        Button finish = (Button) rootView.findViewById(R.id.button_finish);
        beginButton = (Button) rootView.findViewById(R.id.button_begin);
        endButton = (Button) rootView.findViewById(R.id.button_end);

        beginButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        finish.setOnClickListener(this);
    }

    private void initDates() {
        int backMonth;
        //VIP用户默认开始时间为3个月前，其他用户为6个月前
        if (UserConfig.getInstance().getVipInfo().isVIP()) {
            backMonth = 3;
        } else {
            backMonth = 6;
        }
        //显示当前日期和默认的开始日期
        now = Calendar.getInstance();
        now.setTime(new Date(AppInfo.getCurrTime()));
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH);
        currentDay = now.get(Calendar.DAY_OF_MONTH);

        // Months are 0-based here, and a negative difference wraps into the previous year. E.g.
        // February (1) minus 3 gives -2, so the start is month 10, November, of last year; August
        // (7) minus 6 gives 1, February of this year.
        int temp = currentMonth - backMonth;
        if (temp < 0) {
            beginYear = currentYear - 1;
            beginMonth = 12 + temp;
        } else {
            beginYear = currentYear;
            beginMonth = currentMonth - backMonth;
        }

        // The default start is always the first day of that month.
        beginDay = 1;

        // twoDigits pads month and day so these labels match the yyyy年MM月dd日 output of formatDate
        // used after a pick.
        String beginText = beginYear + "年" + twoDigits(beginMonth + 1) + "月"
                + twoDigits(beginDay) + "日";
        String endText = currentYear + "年" + twoDigits(currentMonth + 1) + "月"
                + twoDigits(currentDay) + "日";
        beginButton.setText(beginText);
        endButton.setText(endText);

        beginCalendar = Calendar.getInstance();
        beginCalendar.set(beginYear, beginMonth, beginDay, 0, 0, 0);
        beginMillis = beginCalendar.getTime().getTime();

        endCalendar = Calendar.getInstance();
        endCalendar.set(currentYear, currentMonth, currentDay, 23, 59, 59);
        endMillis = endCalendar.getTime().getTime();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.button_finish) { // 提交
            submit();
        } else if (id == R.id.button_begin) { // 开始时间选择框
            // Resets beginCalendar to the stored start so the picker opens on the last chosen day.
            beginCalendar.set(beginYear, beginMonth, beginDay, 0, 0, 0);
            beginPicker.setDate(beginCalendar);
            beginPicker.show(view);
        } else if (id == R.id.button_end) { // 结束时间选择框
            // Only the date is set here, so the time of day keeps the 23:59:59 set in initDates.
            endCalendar.set(currentYear, currentMonth, currentDay);
            endPicker.setDate(endCalendar);
            endPicker.show(view);
        }
    }

    private void initPickers() {
        Calendar minDate = Calendar.getInstance();
        // Earliest selectable day for both pickers, with a 0-based month. The latest is now, so
        // this must run after initDates.
        minDate.set(2014, 8, 1);

        beginPicker = new TimePickerDialog.Builder(getActivity(),
                new TimePickerDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        ((Button) v).setText(formatDate(date));
                        // v is the view that was passed to show(), the clicked button, which is
                        // why it can be cast to Button and relabeled above.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        // The start is pinned to the beginning of the chosen day and the end to
                        // its last second. Picking the same day for both therefore still gives
                        // begin < end and passes submit.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);

                        beginYear = calendar.get(Calendar.YEAR);
                        beginMonth = calendar.get(Calendar.MONTH);
                        beginDay = calendar.get(Calendar.DAY_OF_MONTH);
                        beginMillis = calendar.getTime().getTime();
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabels("", "", "", "", "", "").setCyclic(false)
                .setDividerColor(Color.DKGRAY).setTextSize(21)
                .setRangeDate(minDate, now).setDecorView(null).build();

        endPicker = new TimePickerDialog.Builder(getActivity(),
                new TimePickerDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        ((Button) v).setText(formatDate(date));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);

                        currentYear = calendar.get(Calendar.YEAR);
                        currentMonth = calendar.get(Calendar.MONTH);
                        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        endMillis = calendar.getTime().getTime();
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabels("", "", "", "", "", "").setCyclic(false)
                .setDividerColor(Color.DKGRAY).setTextSize(21)
                .setRangeDate(minDate, now).setDecorView(null).build();
    }

    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    private void submit() {
        // Compares the stored millisecond bounds, not the label text; e.g. a start picked on a
        // later day than the end fails here.
        if (beginMillis >= endMillis) { // 结束时间须晚于开始时间
            Toast.makeText(getActivity(), "结束时间须晚于开始时间，请重新选择",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            // The info string joins the two button labels with "-", e.g. "<begin label>-<end
            // label>".
            listener.onTimeSelected(beginMillis, endMillis,
                    beginButton.getText() + "-" + endButton.getText());
        }
    }

    public void setOnFilterListener(TimeSelectListener listener) {
        this.listener = listener;
    }


    private String twoDigits(int n) {
        // Pads only single digits: 3 becomes "03", while 12 stays "12".
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * 时间选择完毕后的回调接口
     */
    public interface TimeSelectListener {
        /**
         * Called only after the range passes the check in submit.
         */
        public void onTimeSelected(long beginMills, long endMills, String info);
    }
    @Override
    public void onFragmentResume() {
    }
    @Override
    public void onFragmentPause() {
    }
    @Override
    public View onFragmentDestroyView() {
        return null;
    }
    @Override
    public void onFragmentDestroy() {
    }
}
