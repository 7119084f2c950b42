/*
 * Shows either one full-width bottom button or a left/right pair, and turns a click on any of them
 * into one ButtonListener call. The call is chosen by the ButtonType stored as the clicked view's
 * tag. initView inflates the layout for the current Style and binds all three buttons.
 * setBottomButton and the setLeftRightButtons variants then choose which part is visible and set
 * each button's text, tag and enabled state. applyButtonState and setButtonEnabled restyle buttons
 * in ways that depend on Style, and replaceButton retags a button in place.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.common.BottomButtonHelp.ButtonType;

public class BottomButtonLayout extends LinearLayout {

    /**
     * Style picks which layout initView inflates. It also decides whether applyButtonState paints
     * background colours (FULL_BUTTON only) and whether setButtonEnabled does anything
     * (WRAP_BUTTON only).
     */
    public enum Style {
        FULL_BUTTON,//单个按钮撑满布局
        WRAP_BUTTON //按钮根据内容宽度显示
    }

    /**
     * Field initializers run right after the super constructor, so constructor calls to initView
     * always inflate the full-button layout; only setStyle can switch it.
     */
    private Style style = Style.FULL_BUTTON;

    private Context appContext;

    private TextView bottomButton;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout buttonContainer;


    public BottomButtonLayout(Context context) {
        this(context, null);
        // initView runs again here after the chained constructor already ran it; each run clears
        // the children before adding, so one inflated layout remains.
        initView();
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }


    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        initView();
    }



    /**
     * Inflates without attaching and adds the view itself after removeAllViews, so each call swaps
     * the whole layout. Text, tags and enabled state set earlier are lost.
     */
    private void initView(){
        View view = null;
        if(Style.FULL_BUTTON == style){
            view = LayoutInflater.from(appContext).inflate(R.layout.zxb_practice_bottom_full_button, this, false);
        }else{
            view = LayoutInflater.from(appContext).inflate(R.layout.zxb_practice_bottom_wrap_button, this, false);
        }


        // Both layouts must define all four ids, because every result is used right away.
        bottomButton = (TextView) view.findViewById(R.id.btn_bottom);
        leftButton = (TextView) view.findViewById(R.id.btn_left);
        rightButton = (TextView) view.findViewById(R.id.btn_right);
        buttonContainer = (LinearLayout) view.findViewById(R.id.layout_bottom_button);

        bottomButton.setOnClickListener(new OnClickListener() {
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
        removeAllViews();
        addView(view);

    }

    /**
     * Re-inflates only when the style actually changes. Afterwards, call setBottomButton or a
     * setLeftRightButtons method again, because the new buttons start without text or tags.
     */
    public void setStyle(Style style) {
        if(this.style != style){
            this.style = style;
            initView();
        }
    }

    /**
     * Reads the ButtonType that the setter methods store as the view tag. Each type calls exactly
     * one listener method, and nothing happens while no listener is set.
     */
    public void onButtonClick(View v) {
        if(listener != null){
            ButtonType type = (ButtonType) (v.getTag());
            switch (type){
                case commit:
                    listener.onCommit();
                    break;
                case confirm:
                    listener.onConfirm();
                    break;
                case handup:
                    listener.onHandUp();
                    break;
                case next:
                    listener.onNext();
                    break;
                case selfevaluate:
                    listener.onSelfEvaluate();
                    break;
                case overcome:
                    listener.onOvercome();
                    break;
                case showreport:
                    listener.onShowReport();
                    break;
                case getnew:
                    listener.onGetNew();
                    break;
                case showparse:
                    listener.onShowParse();
                    break;
                case closeparse:
                    listener.onCloseParse();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the pair container and shows the single button, always enabled. For handup,
     * applyButtonState replaces the given text with the fixed raise-hand label.
     */
    public void setBottomButton(String text, ButtonType type){
        buttonContainer.setVisibility(GONE);
        bottomButton.setVisibility(VISIBLE);

        bottomButton.setText(text);
        bottomButton.setTag(type);
        applyButtonState(bottomButton, true, type);
    }

    public void setLeftRightButtons(String leftText,
                                    String rightText,
                                    ButtonType leftType,
                                    ButtonType rightType){

        buttonContainer.setVisibility(VISIBLE);
        bottomButton.setVisibility(GONE);

        leftButton.setText(leftText);
        rightButton.setText(rightText);

        leftButton.setTag(leftType);
        rightButton.setTag(rightType);
        applyButtonState(leftButton, true, leftType);
        applyButtonState(rightButton, true, rightType);
    }

    /**
     * Same as setLeftRightButtons but with a separate enabled flag per button. A disabled handup
     * button gets the already-asked label instead of the given text.
     */
    public void setLeftRightButtonsState(String leftText,
                                    String rightText,
                                    ButtonType leftType,
                                    ButtonType rightType,
                                    boolean leftEnabled,
                                    boolean rightEnabled){

        buttonContainer.setVisibility(VISIBLE);
        bottomButton.setVisibility(GONE);

        leftButton.setText(leftText);
        rightButton.setText(rightText);

        leftButton.setTag(leftType);
        rightButton.setTag(rightType);
        applyButtonState(leftButton, leftEnabled, leftType);
        applyButtonState(rightButton, rightEnabled, rightType);
    }



    /**
     * findViewWithTag matches by equals and returns the first match in depth-first order,
     * including this layout itself. Hidden buttons keep their tags, so the match can be a GONE
     * button. Enabled state and colours stay as they were.
     */
    public void replaceButton(ButtonType oldButtonType, ButtonType newButtonType, String btnText){
        View oldView = findViewWithTag(oldButtonType);
        if(oldView instanceof TextView){
            oldView.setTag(newButtonType);
            ((TextView) oldView).setText(btnText);
        }

    }

    /**
     * 只适用于WRAP_BUTTON的button
     */
    public void setButtonEnabled(boolean enabled, boolean isLeft){
        // Sets text colour and drawable background directly, and leaves the handup label that
        // applyButtonState manages unchanged.
        if(Style.FULL_BUTTON != style){
            if(isLeft){
                leftButton.setEnabled(enabled);
                leftButton.setClickable(enabled);
                leftButton.setTextColor(enabled ? Color.parseColor("#05C1AE") : Color.parseColor("#B4ECE6"));
                leftButton.setBackgroundResource(enabled ? R.drawable.download_btn_bg : R.drawable.paper_common_topic_study_parse_disable);
            }else{
                rightButton.setEnabled(enabled);
                rightButton.setClickable(enabled);
                rightButton.setTextColor(enabled ? Color.parseColor("#05C1AE") : Color.parseColor("#B4ECE6"));
                rightButton.setBackgroundResource(enabled ? R.drawable.download_btn_bg : R.drawable.paper_common_topic_study_parse_disable);
            }
        }

    }

    /**
     * Clickable and enabled always change together. Background colour is set only in FULL_BUTTON
     * style, and only handup has its text swapped. Example: (button, false, handup) gives a
     * non-clickable button labelled as already asked.
     */
    public void applyButtonState(TextView tvButton, boolean enabled, ButtonType type){
        if(enabled){
            if(style == Style.FULL_BUTTON) tvButton.setBackgroundColor(appContext.getResources().getColor(R.color.color_05c1ae));
            tvButton.setClickable(true);
            tvButton.setEnabled(true);
            if(type == ButtonType.handup) tvButton.setText("举手提问");

        }else{
            if(style == Style.FULL_BUTTON) tvButton.setBackgroundColor(appContext.getResources().getColor(R.color.color_dee1e5));
            tvButton.setClickable(false);
            tvButton.setEnabled(false);
            if(type == ButtonType.handup) tvButton.setText("已提问");
        }
    }


    private ButtonListener listener;

    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }

    public interface ButtonListener{
        void onHandUp();
        void onNext();
        void onConfirm();
        void onGetNew();
        void onCommit();
        void onSelfEvaluate();
        void onOvercome();
        void onShowReport();
        void onShowParse();
        void onCloseParse();
    }

}
