package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最后一项为“取消”；点选任一项后关闭
 */
public class BottomDialogFragment extends DialogFragment {

    private final List<DialogItem> mItems = new ArrayList<>();

    public static class DialogItem {

        final String text;
        final View.OnClickListener listener;

        public DialogItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public static class Builder {

        private final List<DialogItem> items = new ArrayList<>();

        public Builder addDialogItem(DialogItem item) {
            items.add(item);
            return this;
        }

        public BottomDialogFragment build() {
            BottomDialogFragment fragment = new BottomDialogFragment();
            fragment.mItems.addAll(items);
            return fragment;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final DialogItem item : mItems) {
            root.addView(createItem(item.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            }));
        }
        root.addView(createItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }));
        return root;
    }

    private TextView createItem(String text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }
}
