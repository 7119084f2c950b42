package com.iflytek.elpmobile.smartlearning.notice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small dialog with two uses: reporting a notice (the user picks a reason, the report listener
 * gets it) and entering a text (the confirm listener gets what was typed, on OK or on cancel).
 * Which one shows depends on the listener set before show().
 */
public class AccuseDialog extends Dialog {

    /** Reasons a notice can be reported for. */
    private static final String[] REASONS = {"不实信息", "违法信息", "淫秽色情", "人身攻击", "其他"};

    /** Told the reason picked in the report list. */
    public interface OnAccuseListener {
        void onAccuse(String type);
    }

    /** Told the text entered, on OK and on cancel. */
    public interface ConfirmListener {
        void ok(String content);

        void cancle(String content);
    }

    /** Whose item is reported (the sender's id), and the item's position in its list. */
    private final String targetId;
    private final int position;
    private String hint;
    private OnAccuseListener accuseListener;
    private ConfirmListener confirmListener;

    public AccuseDialog(Context context, String targetId, int position) {
        super(context);
        this.targetId = targetId;
        this.position = position;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOnAccuseListener(OnAccuseListener listener) {
        this.accuseListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void show() {
        setContentView(confirmListener != null ? buildInput() : buildReasons());
        super.show();
    }

    private LinearLayout newPanel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        panel.setPadding(padding, padding, padding, padding);
        return panel;
    }

    private View buildReasons() {
        setTitle("举报");
        LinearLayout panel = newPanel();
        for (final String reason : REASONS) {
            TextView item = new TextView(getContext());
            item.setText(reason);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setPadding(0, dp(12), 0, dp(12));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (accuseListener != null) {
                        accuseListener.onAccuse(reason);
                    }
                }
            });
            panel.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return panel;
    }

    private View buildInput() {
        LinearLayout panel = newPanel();
        final EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setMinLines(3);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        panel.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.RIGHT);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.cancle(input.getText().toString());
            }
        });
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.ok(input.getText().toString());
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        panel.addView(buttons);
        return panel;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
