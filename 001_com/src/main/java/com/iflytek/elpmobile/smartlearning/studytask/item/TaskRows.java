package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The row pieces the task items are made of. */
final class TaskRows {

    static final int GREEN = Color.parseColor("#06c1ae");
    static final int GRAY = Color.parseColor("#999999");
    static final int DARK = Color.parseColor("#333333");

    private TaskRows() {
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    static TextView text(Context context, CharSequence text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 12);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A task row: name and text on the left, the points and a button on the right; the button
     * ("去完成", or "已完成" when finished and then inactive) runs the action.
     */
    static View taskRow(Context context, String name, CharSequence detail, String points, boolean finished,
                        final Runnable action) {
        LinearLayout row = row(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(context, name, 16, DARK));
        if (detail != null && detail.length() > 0) {
            texts.addView(text(context, detail, 13, GRAY));
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (points != null) {
            TextView pointsView = text(context, points, 13, Color.parseColor("#ff931f"));
            pointsView.setPadding(dp(context, 8), 0, dp(context, 8), 0);
            row.addView(pointsView);
        }
        TextView button = text(context, finished ? "已完成" : "去完成", 14, finished ? GRAY : Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(context, 12), dp(context, 6), dp(context, 12), dp(context, 6));
        button.setBackgroundColor(finished ? Color.parseColor("#eeeeee") : GREEN);
        if (!finished && action != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        }
        row.addView(button);
        return row;
    }
}
