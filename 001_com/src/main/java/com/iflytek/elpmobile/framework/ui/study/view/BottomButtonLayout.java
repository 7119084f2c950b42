/*
 * A bottom bar that shows either one full-width button or a pair of side-by-side buttons, both
 * inflated from one layout. Callers pick the form with showSingleButton, showDualButtons or
 * showDualButtonsWithState. Each of these sets the labels, tags each button with a ButtonType, and
 * enables or greys it out. All three buttons share one click handler that reads the tag back and
 * calls the matching ButtonActionListener method. So a click's meaning comes from the last show
 * call, not from which button was tapped.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp.ButtonType;

public class BottomButtonLayout extends LinearLayout {

    /**
     * Kept from construction so updateButtonState can look up colour resources.
     */
    private Context context;

    /**
     * Container for the left and right buttons; it is visible only in the dual form, while
     * confirmButton is visible only in the single form.
     */
    private LinearLayout buttonLayout;
    private TextView confirmButton;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Null until setButtonListener is called; clicks before then are ignored.
     */
    private ButtonActionListener buttonListener;

    public BottomButtonLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates into this view itself, so the buttons become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.assignment_layout_bottom_button, this);

        confirmButton = (TextView) findViewById(R.id.btn_bottom);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_bottom_button);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }

    /**
     * Dispatches on the ButtonType stored as the view's tag, not on the view's id, so one button
     * can stand for different actions. For example, after showDualButtons with types handup and
     * next, a tap on the right button calls nextTopic.
     */
    public void onButtonClick(View view) {
        if (buttonListener != null) {
            ButtonType type = (ButtonType) view.getTag();
            switch (type) {
                case confirm:
                    buttonListener.confirm();
                    break;
                case handup:
                    buttonListener.raiseHand();
                    break;
                case next:
                    buttonListener.nextTopic();
                    break;
                case commit:
                    buttonListener.commit();
                    break;
                case selfevaluate:
                    buttonListener.selfEvaluate();
                    break;
                case overcome:
                    buttonListener.overcome();
                    break;
                case showreport:
                    buttonListener.showReport();
                    break;
                case getnew:
                    buttonListener.getNew();
                    break;
            }
        }
    }

    /**
     * Hides the dual container and always leaves the single button enabled.
     */
    public void showSingleButton(String btnName, ButtonType type) {
        buttonLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(btnName);
        confirmButton.setTag(type);
        updateButtonState(confirmButton, true, type);
    }

    public void showDualButtons(String btnLeftName, String btnRightName, ButtonType leftType, ButtonType rightType) {
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        leftButton.setText(btnLeftName);
        rightButton.setText(btnRightName);
        leftButton.setTag(leftType);
        rightButton.setTag(rightType);
        updateButtonState(leftButton, true, leftType);
        updateButtonState(rightButton, true, rightType);
    }

    /**
     * Same as showDualButtons, except each side can be greyed out; a disabled side is neither
     * clickable nor enabled, so it sends no click.
     */
    public void showDualButtonsWithState(String btnLeftName, String btnRightName, ButtonType leftType,
                                         ButtonType rightType, boolean leftState, boolean rightState) {
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        leftButton.setText(btnLeftName);
        rightButton.setText(btnRightName);
        leftButton.setTag(leftType);
        rightButton.setTag(rightType);
        updateButtonState(leftButton, leftState, leftType);
        updateButtonState(rightButton, rightState, rightType);
    }

    /**
     * Switches the background colour together with the clickable and enabled flags. For a handup
     * button it also replaces the label given to the show methods: 举手提问 when enabled and 已提问 when
     * disabled.
     */
    public void updateButtonState(TextView button, boolean enableClick, ButtonType type) {
        if (enableClick) {
            button.setBackgroundColor(context.getResources().getColor(R.color.color_05c1ae));
            button.setClickable(true);
            button.setEnabled(true);
            if (type == ButtonType.handup) {
                button.setText("举手提问");
            }
        } else {
            button.setBackgroundColor(context.getResources().getColor(R.color.color_dee1e5));
            button.setClickable(false);
            button.setEnabled(false);
            if (type == ButtonType.handup) {
                button.setText("已提问");
            }
        }
    }

    public void setButtonListener(ButtonActionListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Each method matches one ButtonType constant handled in onButtonClick.
     */
    public interface ButtonActionListener {
        void confirm();
        void nextTopic();
        void selfEvaluate();
        void overcome();
        void commit();
        void showReport();
        void getNew();
        void raiseHand();
    }
}
