/*
 * A custom bar at the bottom of a study screen that shows either one full-width button or a pair
 * of buttons, all inflated from one layout in which the pair sits inside a shared bar. Callers
 * pick a mode through the show methods, which set the text, store a ButtonType in each button's
 * tag and apply the active or inactive style. On click, all three buttons funnel into
 * dispatchClick, which reads that tag and calls the matching BottomButtonListener method. The
 * listener is set separately through setButtonListener, and until then clicks do nothing.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.assignment.ui.study.common.BottomButtonHelp.ButtonType;

/**
 * 底部按钮控件
 */
public class BottomButtonLayout extends LinearLayout {

    /**
     * Kept only so styleButton can resolve the color resources.
     */
    private Context context;
    private TextView singleButton;  // 单个按钮
    /**
     * Container of firstButton and secondButton; hiding or showing it switches both at once, which
     * is how the two modes swap.
     */
    private LinearLayout buttonBar; // 两个按钮
    private TextView firstButton;
    private TextView secondButton;
    // 点击按钮之后，用于回调对应的功能方法
    private BottomButtonListener buttonListener;

    public BottomButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors. Inflating with this as the root makes the layout's views
     * children of this LinearLayout, so the findViewById calls below find them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(AssignmentResources.Layout.bottom_button_layout, this);
        singleButton = (TextView) findViewById(AssignmentResources.Id.single_button);
        firstButton = (TextView) findViewById(AssignmentResources.Id.first_button);
        secondButton = (TextView) findViewById(AssignmentResources.Id.second_button);
        buttonBar = (LinearLayout) findViewById(AssignmentResources.Id.button_bar);
        // The three listeners are identical: a button's meaning comes from its tag, not from which
        // view was clicked, so one button can serve different actions as its tag changes.
        singleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v);
            }
        });
        firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v);
            }
        });
        secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v);
            }
        });
    }

    /**
     * 点击每个按钮均需调用此方法来分发调用事件
     *
     * @param view 取其tag来判断是哪个按钮
     */
    public void dispatchClick(View view) {
        // With no listener set, clicks are dropped. The tag must hold a ButtonType placed by one
        // of the show methods; each of the eight cases calls its one matching callback.
        if (buttonListener != null) {
            ButtonType type = (ButtonType) view.getTag();
            switch (type) {
                case confirm:
                    buttonListener.onConfirm();
                    break;
                case handup:
                    buttonListener.onHandUp();
                    break;
                case next:
                    buttonListener.onNext();
                    break;
                case commit:
                    buttonListener.onCommit();
                    break;
                case selfevaluate:
                    buttonListener.onSelfEvaluate();
                    break;
                case overcome:
                    buttonListener.onOvercome();
                    break;
                case showreport:
                    buttonListener.onShowReport();
                    break;
                case getnew:
                    buttonListener.onGetNew();
                    break;
            }
        }
    }

    /**
     * Hides the two-button bar and shows only the single button, always in the active style; the
     * type stored as the tag decides which callback a later click triggers.
     */
    public void showSingleButton(String buttonText, ButtonType type) {
        buttonBar.setVisibility(View.GONE);
        singleButton.setVisibility(View.VISIBLE);
        singleButton.setText(buttonText);
        singleButton.setTag(type);
        styleButton(singleButton, true, type);
    }

    /**
     * Same as showDualButtonsWithState with both flags true.
     */
    public void showDualButtons(String firstButtonText, String secondButtonText, ButtonType firstType, ButtonType secondType) {
        buttonBar.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.GONE);
        firstButton.setText(firstButtonText);
        secondButton.setText(secondButtonText);
        firstButton.setTag(firstType);
        secondButton.setTag(secondType);
        styleButton(firstButton, true, firstType);
        styleButton(secondButton, true, secondType);
    }

    /**
     * Lets each button be enabled or disabled on its own. For example, firstIsActive true and
     * secondIsActive false leaves the second button grayed out and unclickable while the first
     * still dispatches.
     */
    public void showDualButtonsWithState(String firstButtonText, String secondButtonText, ButtonType firstType, ButtonType secondType, boolean firstIsActive, boolean secondIsActive) {
        buttonBar.setVisibility(View.VISIBLE);
        singleButton.setVisibility(View.GONE);
        firstButton.setText(firstButtonText);
        secondButton.setText(secondButtonText);
        firstButton.setTag(firstType);
        secondButton.setTag(secondType);
        styleButton(firstButton, firstIsActive, firstType);
        styleButton(secondButton, secondIsActive, secondType);
    }

    /**
     * 按钮样式
     */
    public void styleButton(TextView button, boolean isActive, ButtonType type) {
        // Active buttons get the enabled color and accept clicks; inactive ones get the disabled
        // color and ignore them. For the handup type the text is overwritten here, so any text
        // passed to a show method for a hand-up button is replaced by 举手提问 or 已提问, depending on
        // isActive.
        if (isActive) {
            button.setBackgroundColor(context.getResources().getColor(AssignmentResources.Color.bottom_button_enabled));
            button.setClickable(true);
            button.setEnabled(true);
            if (type == ButtonType.handup) {
                button.setText("举手提问");
            }
        } else {
            button.setBackgroundColor(context.getResources().getColor(AssignmentResources.Color.bottom_button_disabled));
            button.setClickable(false);
            button.setEnabled(false);
            if (type == ButtonType.handup) {
                button.setText("已提问");
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null silences all buttons.
     */
    public void setButtonListener(BottomButtonListener butonListener) {
        this.buttonListener = butonListener;
    }

    /**
     * One callback for each ButtonType case handled in dispatchClick.
     */
    public static interface BottomButtonListener {
        // 确定
        public void onConfirm();

        // 举手
        public void onHandUp();

        // 下一题
        public void onNext();

        // 提交答案
        public void onCommit();

        // 自我评价
        public void onSelfEvaluate();

        /**
         * Called when a button tagged overcome is clicked.
         */
        public void onOvercome();

        // 显示报告框
        public void onShowReport();

        // 获取新任务
        public void onGetNew();
    }
}
