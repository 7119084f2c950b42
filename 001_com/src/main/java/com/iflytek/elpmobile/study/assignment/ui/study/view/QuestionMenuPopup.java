package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * The panel of the web question screen, dropped below its panel toggle: the answering progress,
 * a share row and a collect row. The rows carry the ids {@code share_button} and
 * {@code collect_button}, and their clicks go to the listener set by {@link #setOnClickListener}.
 */
public class QuestionMenuPopup {

    private final Context context;
    private final View anchor;
    private final PopupWindow window;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final TextView collectRow;
    private View.OnClickListener clickListener;

    public QuestionMenuPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        content.setPadding(pad, pad, pad, pad);

        progressText = new TextView(context);
        progressText.setTextColor(Color.parseColor("#666666"));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.addView(progressText);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView shareRow = buildRow("分享", R.id.share_button);
        content.addView(shareRow);
        collectRow = buildRow("收藏", R.id.collect_button);
        content.addView(collectRow);

        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        setProgress(0);
    }

    private TextView buildRow(String text, int id) {
        TextView row = new TextView(context);
        row.setId(id);
        row.setText(text);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(10), 0, dp(10));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        return row;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setCollected(boolean collected) {
        collectRow.setText(collected ? "取消收藏" : "收藏");
    }

    /** Answering progress in percent (clamped to 0..100). */
    public void setProgress(int percent) {
        int value = Math.max(0, Math.min(100, percent));
        progressBar.setProgress(value);
        progressText.setText("已完成 " + value + "%");
    }

    public boolean isMenuShowing() {
        return window.isShowing();
    }

    public void showMenu() {
        if (!window.isShowing() && anchor != null) {
            window.showAsDropDown(anchor);
        }
    }

    public void dismissMenu() {
        window.dismiss();
    }
}
