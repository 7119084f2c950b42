package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.model.ActivityType;

/**
 * Answer sheet of the web question pages: one numbered circle per question, five to a row. The
 * page hands over one status per question ("right", "wrong", "half", or the answer itself / empty
 * while studying). With showResult the circles are coloured by result (right green, wrong red,
 * half orange); otherwise by answered (blue) or not (grey). A tap reports the question's index to
 * the item click listener.
 */
public class AnswerSheetViewJS extends GridView {

    private static final int COLOR_RIGHT = Color.parseColor("#4CB95A");
    private static final int COLOR_WRONG = Color.parseColor("#F2594B");
    private static final int COLOR_HALF = Color.parseColor("#F5A623");
    private static final int COLOR_ANSWERED = Color.parseColor("#3C9BEF");
    private static final int COLOR_EMPTY = Color.parseColor("#C5C9CE");

    private boolean showResult;
    private String[] answers = new String[0];
    private ActivityType activityType;
    private final SheetAdapter adapter = new SheetAdapter();

    public AnswerSheetViewJS(Context context) {
        this(context, null);
    }

    public AnswerSheetViewJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(5);
        setGravity(Gravity.CENTER);
        int spacing = dp(8);
        setVerticalSpacing(spacing);
        setHorizontalSpacing(spacing);
        setAdapter(adapter);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
        adapter.notifyDataSetChanged();
    }

    /** Same as setOnItemClickListener. */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /** The statuses of the questions, one per question, in order. */
    public void setData(String[] statuses, ActivityType type) {
        this.answers = statuses == null ? new String[0] : statuses;
        this.activityType = type;
        adapter.notifyDataSetChanged();
    }

    public void setAnswers(String[] statuses, ActivityType type) {
        setData(statuses, type);
    }

    public void setAnswerStatus(String[] statuses, ActivityType type) {
        setData(statuses, type);
    }

    /** True when every question has a status (nothing left unanswered). */
    public boolean isComplete() {
        for (String answer : answers) {
            if (answer == null || answer.length() == 0) {
                return false;
            }
        }
        return true;
    }

    private int colorOf(String status) {
        if (status == null || status.length() == 0) {
            return COLOR_EMPTY;
        }
        if (!showResult) {
            return COLOR_ANSWERED;
        }
        if ("right".equals(status)) {
            return COLOR_RIGHT;
        }
        if ("half".equals(status)) {
            return COLOR_HALF;
        }
        return COLOR_WRONG;
    }

    private class SheetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return answers.length;
        }

        @Override
        public Object getItem(int position) {
            return answers[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int size = dp(40);
            item.setLayoutParams(new AbsListViewParams(size));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(Color.WHITE);
            item.setText(String.valueOf(position + 1));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(colorOf(answers[position]));
            item.setBackgroundDrawable(circle);
            return item;
        }
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            super(size, size);
        }
    }
}
