/*
 * Bottom-sheet dialog with collect, report and cancel buttons for a post or comment. Labels given
 * to the four-argument constructor are stored and applied in onCreate, where the buttons are
 * looked up. The show and visibility methods change the buttons after that, so they need the
 * dialog to have been created first. Clicks are only forwarded to the ActionListener; the dialog
 * does not dismiss itself on a click, though back press and outside touches do close it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 帖子、评论操作面板
 */
public class CommunityPop extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private Button accuseButton;
    private Button collectButton;
    private String collectLabel;
    private String accuseLabel;
    private String cancelLabel;
    private ActionListener listener;

    private Context context;

    public CommunityPop(Context context) {
        super(context, R.style.AlertDlgTranslucenceStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * A null or empty label leaves that button as the layout defines it; the one-argument
     * constructor leaves all three buttons that way.
     */
    public CommunityPop(Context context, String collectLabel, String accuseLabel, String cancelLabel) {
        super(context, R.style.AlertDlgTranslucenceStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.collectLabel = collectLabel;
        this.accuseLabel = accuseLabel;
        this.cancelLabel = cancelLabel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_pop_layout);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        accuseButton = (Button) findViewById(R.id.btn_accuse);
        collectButton = (Button) findViewById(R.id.btn_collect);


        //根据标识符显示按钮内容
        if (!TextUtils.isEmpty(collectLabel)) {
            showCollect(collectLabel);
        }

        if (!TextUtils.isEmpty(accuseLabel)) {
            showAccuse(accuseLabel);
        }
        if (!TextUtils.isEmpty(cancelLabel)) {
            showCancel(cancelLabel);
        }

        cancelButton.setOnClickListener(this);
        accuseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
    }

    /**
     * 显示收藏按钮
     */
    public void showCollect(String label) {
        // An empty label keeps the button's existing text but still makes the button visible.
        if (!TextUtils.isEmpty(label)) {
            collectButton.setText(label);
        }
        collectButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示举报按钮
     */
    public void showAccuse(String label) {
        // Unlike collect and cancel, the report button is shown only when a label is given.
        // setAccuseVisible(true) shows it without changing the text.
        if (!TextUtils.isEmpty(label)) {
            accuseButton.setText(label);
            accuseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示取消按钮
     */
    public void showCancel(String label) {
        if (!TextUtils.isEmpty(label)) {
            cancelButton.setText(label);
        }
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置举报按钮可见性
     */
    public void setAccuseVisible(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space in the panel.
        if (visibility) {
            accuseButton.setVisibility(View.VISIBLE);
        } else {
            accuseButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收藏按钮可见性
     */
    public void setCollectVisible(boolean visibility) {
        if (visibility) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // No case calls dismiss, so the listener decides whether to close the dialog, even for
        // cancel.
        switch (v.getId()) {
            case R.id.btn_cancle:
                if (listener != null) {
                    listener.onCancelClick();
                }
                break;
            case R.id.btn_accuse:
                if (listener != null) {
                    listener.onAccuseClick();
                }
                break;
            case R.id.btn_collect:
                if (listener != null) {
                    listener.onCollectClick();
                }
                break;
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onCollectClick();

        void onAccuseClick();

        void onCancelClick();
    }
}
