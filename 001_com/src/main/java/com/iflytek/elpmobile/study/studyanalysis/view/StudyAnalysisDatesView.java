/*
 * Shows up to seven dates in a row of seven equal-width text slots, greys every date except the
 * selected one, and reports a tapped date to a DateSelectListener. Rendering needs both a dates
 * list and a selected index, and only setSelectedDate computes that index. Callers therefore set
 * dates first and the selected date after; setDates and setLocationState re-render only once an
 * index exists. With fewer than seven dates, the location state places them flush left, centred or
 * flush right, leaving the other slots blank and not tappable.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.study.studyanalysis.data.DateLocationState;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:
 * 日期栏，最多显示7个日期
 * </p>
 */
public class StudyAnalysisDatesView extends LinearLayout implements View.OnClickListener {
    /**
     * <p>Description:
     * 日期被选中时的事件
     * </p>
     */
    public interface DateSelectListener {
        void onSelect(String date);
    }

    // 日期数据
    private List<String> dates;

    // 颜色配置
    private static final int COLOR_NORMAL = 0xffacacac; // 普通状态颜色
    /**
     * These are ARGB text colours. The today label always uses COLOR_TODAY, even when it is the
     * selected date.
     */
    private static final int COLOR_SELECTED = 0xff6f6f6f; // 选中项颜色
    private static final int COLOR_TODAY = 0xff95eed2;

    // 日期选择监听
    private DateSelectListener selectListener;

    // 控件引用
    private List<TextView> dayViews;

    // 所处的上下文，缓存起来
    private Context context;

    // 选中的时间
    private String selectedDate;
    // 标记该日期栏是处于起始位置、中间位置还是结束位置
    private DateLocationState locationState = DateLocationState.middle;
    /**
     * An index into dates, not a slot position. -1 means it has not been computed yet, which
     * blocks rendering.
     */
    private int selectedIndex = -1;

    public StudyAnalysisDatesView(Context context) {
        this(context, null);
    }

    public StudyAnalysisDatesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        dayViews = new ArrayList<TextView>();
        for (int i = 0; i < 7; i++) {
            TextView dayView = new TextView(context);
            dayView.setTextColor(COLOR_NORMAL);
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelOffset(AppResources.dimen.px24));
            dayView.setGravity(Gravity.CENTER);

            // Zero width with weight 1 splits the row into seven equal slots.
            LayoutParams dayParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            addView(dayView, dayParams);

            dayViews.add(dayView);
        }
    }

    public void setDates(List<String> dates) {
        // Null or empty input is ignored, and the earlier dates stay.
        if (dates != null && dates.size() != 0) {
            this.dates = dates;
            if (selectedIndex != -1) {
                renderDates(this.dates, locationState, selectedIndex);
            }
        }
    }

    /**
     * 设置该日期栏处于起始、中间还是终点位置
     */
    public void setLocationState(DateLocationState locationState) {
        this.locationState = locationState;
        if (selectedIndex != -1) {
            renderDates(dates, this.locationState, selectedIndex);
        }
    }

    /**
     * 设置选中的时间
     */
    public void setSelectedDate(String time) {
        this.selectedDate = time;
        updateSelectedIndex();
        if (dates != null) {
            renderDates(dates, locationState, selectedIndex);
        }
    }

    public void setSelectListener(DateSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 绘制日期
     */
    private void renderDates(List<String> dates, DateLocationState locationState,
                             int selectedIndex) {
        // Every slot is blanked and unhooked first, because the new layout may fill fewer slots or
        // different ones.
        for (int i = 0; i < 7; i++) {
            dayViews.get(i).setText("");
            dayViews.get(i).setOnClickListener(null);
        }

        int dateSize = dates.size();
        // With seven or more dates, only the first seven are shown.
        if (dateSize >= 7) {
            for (int i = 0; i < 7; i++) {
                bindDay(i, dates, i);
            }
        } else {
            if (locationState == DateLocationState.left) {
                for (int i = 0; i < dates.size(); i++) {
                    bindDay(i, dates, i);
                }
            } else if (locationState == DateLocationState.middle) {
                // Centring rounds toward the left. Three dates start at (7-3)/2 = 2 and fill slots
                // 2 to 4; four dates start at 1 and fill slots 1 to 4.
                int start = (7 - dateSize) / 2;
                for (int i = 0; i < dates.size(); i++) {
                    bindDay(start + i, dates, i);
                }
            } else {
                // Any state other than left or middle, null included, right-aligns the dates:
                // three dates fill slots 4 to 6.
                int start = 7 - dateSize;

                for (int i = 0; i < dates.size(); i++) {
                    bindDay(start + i, dates, i);
                }
            }
        }
    }

    /**
     * 绑定某一天的数据，控制该控件上的事件
     */
    private void bindDay(int position, List<String> data, int index) {
        TextView dayView = dayViews.get(position);
        // The tag holds the index into dates rather than the slot, so onClick can look the date up
        // directly.
        dayView.setTag(index);
        dayView.setOnClickListener(this);

        String time = data.get(index);
        // The literal today label is shown as it is, with no date conversion.
        if ("今天".equals(time)) {
            dayView.setText(time);
            dayView.setTextColor(COLOR_TODAY);
        } else {
            time = DateTimeUtils.convertDateFormat(time,
                    DateTimeUtils.DateFormater.DD.getValue(),
                    DateTimeUtils.DEFAULT_DATE_FORMAT);
            dayView.setText(time);

            // The colour is set on every bind, because the slot may have shown the today label or
            // the selection in an earlier render.
            if (index == selectedIndex) {
                dayView.setTextColor(COLOR_SELECTED);
            } else {
                dayView.setTextColor(COLOR_NORMAL);
            }
        }
    }

    /**
     * 更新当前选中项位置
     */
    private void updateSelectedIndex() {
        // The first exact match wins. With no match, including a null selectedDate, the first date
        // becomes selected.
        if (dates == null || dates.size() == 0) {
            selectedIndex = -1;
        } else {
            for (int i = 0; i < dates.size(); i++) {
                String toGoTime = dates.get(i);
                if (toGoTime.equals(selectedDate)) {
                    selectedIndex = i;
                    return;
                }

            }
            selectedIndex = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Only bound slots carry this listener, and their tag is an index into dates.
        if (dates != null && v instanceof TextView) {
            int index = (Integer) v.getTag();
            if (selectListener != null) {
                selectListener.onSelect(dates.get(index));
            }
        }
    }
}
