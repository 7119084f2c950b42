package com.iflytek.elpmobile.assignment.ui.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;

/**
 * Drop-down panel of a web question page, shown under the title bar's panel button: the progress
 * made, and buttons to share (R.id.share_button), collect / uncollect (R.id.collect_button) and
 * submit (R.id.submit_button). Taps go to the click listener given to attach; the panel closes
 * after a tap.
 */
public class ToolPanel {

    private final Activity activity;
    private final View anchor;
    private final PopupWindow popup;
    private final TextView progressView;
    private final Button collectButton;
    private View.OnClickListener clickListener;

    public ToolPanel(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        progressView = new TextView(activity);
        progressView.setGravity(Gravity.CENTER);
        content.addView(progressView);
        addButton(content, R.id.share_button, "分享");
        collectButton = addButton(content, R.id.collect_button, "收藏");
        addButton(content, R.id.submit_button, "提交");

        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        setProgress(0);
    }

    private Button addButton(LinearLayout content, int id, String text) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        content.addView(button);
        return button;
    }

    public void attach(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setCollected(boolean collected) {
        collectButton.setText(collected ? "取消收藏" : "收藏");
    }

    /** Progress in percent. */
    public void setProgress(int progress) {
        progressView.setText("进度 " + progress + "%");
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        if (!activity.isFinishing()) {
            popup.showAsDropDown(anchor);
        }
    }
}
