package com.iflytek.elpmobile.study.errorbook.widget.timePicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker of the error book time filter: picks a day (year, month, day) within a range and
 * hands it to the listener together with the view it was opened for. Built with Builder; shown
 * as the platform's date picker dialog.
 */
public class TimePickerDialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date = Calendar.getInstance();

    private TimePickerDialog(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    /** The day the picker opens on. */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    /**
     * Opens the picker; the picked day goes to the listener with the given view.
     */
    public void show(final View v) {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = (Calendar) date.clone();
                picked.set(year, month, dayOfMonth);
                date = picked;
                if (listener != null) {
                    listener.onTimeSelect(picked.getTime(), v);
                }
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hour, minute, second are picked; this picker always picks
         * the day.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        /** Unit labels of the wheels; the platform picker shows its own. */
        public Builder setLabels(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextSize(int size) {
            return this;
        }

        /** The earliest and the latest day that can be picked (either may be null). */
        public Builder setRangeDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The view the picker is shown in; the dialog shows over the window. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }
}
