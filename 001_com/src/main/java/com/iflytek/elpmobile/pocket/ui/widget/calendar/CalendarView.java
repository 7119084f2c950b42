package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One month as a grid of 6 weeks x 7 days (Sunday first). Tapping a day of the month selects it
 * and tells the CallBack; days with courses get a dot below the number. sShowDate is the month of
 * the page on screen.
 */
public class CalendarView extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /** The month (its first day) shown by the current page; null before a calendar is shown. */
    public static CustomDate sShowDate;
    private static CustomDate sClickDate;

    /** What the calendar tells its host. */
    public interface CallBack {
        void clickDate(CustomDate day);

        void onMesureCellHeight(int cellHeight);

        void changeDate(CustomDate month);

        boolean needDrawBottomCircle(CustomDate day);
    }

    private final CallBack callBack;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomDate month = new CustomDate().firstDayOfMonthPlus(0);
    private int cellWidth;
    private int cellHeight;
    private float downX;
    private float downY;

    public CalendarView(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setColor(0xFFFF8A00);
    }

    /** Forgets the shown month and the selected day (when the calendar screen closes). */
    public static void reset() {
        sShowDate = null;
        sClickDate = null;
    }

    /** Shows the month of date. */
    void showMonth(CustomDate date) {
        this.month = date.firstDayOfMonthPlus(0);
        invalidate();
    }

    CustomDate getMonth() {
        return month;
    }

    /** Makes this page the current one: it becomes sShowDate and the host hears changeDate. */
    void onShown() {
        sShowDate = month;
        if (callBack != null) {
            callBack.changeDate(month);
        }
    }

    /** Selects day and tells the host through clickDate. */
    public void setClickDate(CustomDate day) {
        sClickDate = day;
        invalidate();
        if (callBack != null && day != null) {
            callBack.clickDate(day);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = w / COLUMNS;
        cellHeight = h / ROWS;
        if (callBack != null) {
            callBack.onMesureCellHeight(cellHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellWidth == 0 || cellHeight == 0) {
            return;
        }
        int first = DateUtil.firstWeekday(month);
        int days = DateUtil.daysInMonth(month);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = (cell % COLUMNS) * cellWidth + cellWidth / 2f;
            float cy = (cell / COLUMNS) * cellHeight + cellHeight / 2f;
            CustomDate date = new CustomDate(month.getYear(), month.getMonth(), d);
            boolean selected = sClickDate != null && DateUtil.compare(sClickDate, date) == 0;
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, markPaint);
            }
            textPaint.setColor(selected ? 0xFFFFFFFF : 0xFF333333);
            canvas.drawText(String.valueOf(d), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
            if (callBack != null && callBack.needDrawBottomCircle(date)) {
                canvas.drawCircle(cx, cy + cellHeight * 0.32f, cellHeight * 0.05f, markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && cellWidth > 0 && cellHeight > 0) {
                    int cell = (int) (downY / cellHeight) * COLUMNS + (int) (downX / cellWidth);
                    int day = cell - DateUtil.firstWeekday(month) + 1;
                    if (day >= 1 && day <= DateUtil.daysInMonth(month)) {
                        setClickDate(new CustomDate(month.getYear(), month.getMonth(), day));
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
