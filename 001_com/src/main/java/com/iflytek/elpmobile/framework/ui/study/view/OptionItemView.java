/*
 * Displays one answer option of a choice question: a button showing the option id and an HTML
 * description. setState picks the button background, text colour and background alpha from a state
 * constant and the day/night preference. The row background follows the same preference at
 * creation or when setDayMode is called.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

public class OptionItemView extends LinearLayout {

    public interface OptionSelectListener {
        public void onSelected(int optionIndex, boolean isSelected);
    }

    private FontModeHtmlTextView descView;
    private Button idButton;
    private LinearLayout rootLayout;

    private OptionInfo optionInfo;

    /**
     * Values accepted by setState and bindOption; any other value keeps the defaults set at the
     * top of setState.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RIGHT = 1;
    public static final int STATE_WRONG = 2;
    public static final int STATE_UNKNOWN = 3;

    public OptionItemView(Context context) {
        super(context);
        initViews();
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The option must be non-null. The state is applied before the id and description are filled
     * in.
     */
    public void bindOption(OptionInfo option, int state) {
        this.optionInfo = option;
        setState(state);

        idButton.setText(this.optionInfo.getId());
        descView.setHtml(this.optionInfo.getDesc());
    }

    /**
     * Needs the button to already have layout params from the inflated layout. The text size is
     * given in pixels.
     */
    public void setButtonSize(int width,int height,float textSize){
        if(idButton != null){
            ViewGroup.LayoutParams params = idButton.getLayoutParams();
            params.width = width;
            params.height = height;
            idButton.setLayoutParams(params);
            idButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

    }
    @SuppressLint("NewApi")
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.option_item_view, this);
        rootLayout = (LinearLayout) findViewById(R.id.opiton_item_root);
        idButton = (Button) findViewById(R.id.btn_option_id);

        descView = (FontModeHtmlTextView) findViewById(R.id.txt_option_desc);
        descView.markParsed();

        // Missing preference counts as day mode.
        boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        if (isDayMode) {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_night_mode_selector);
        }
    }

    @SuppressLint("NewApi")
    public void setState(int state) {
        // Defaults that stay in effect for any state outside the four constants.
        int id = R.drawable.option_btn_single_normal;
        int textColor = Color.argb(255, 86, 208, 186);
        int alpha = 255;
        boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        if(isDayMode){
            switch (state) {
                case OptionItemView.STATE_NORMAL:
                    id = R.drawable.icon_assignment_option_normal;
                    textColor = getResources().getColor(R.color.assignment_homework_str_color);
                    break;
                case OptionItemView.STATE_RIGHT:
                    id = R.drawable.icon_assignment_option_right;
                    textColor = Color.argb(255, 255, 255, 255);
                    break;
                case OptionItemView.STATE_WRONG:
                    id = R.drawable.icon_assignment_option_wrong;
                    textColor = Color.argb(255, 255, 255, 255);
                    break;
                case OptionItemView.STATE_UNKNOWN:
                    id = R.drawable.option_btn_single_unknown;
                    textColor = Color.argb(255, 255, 255, 255);
                    break;
            }
        } else {
            switch (state) {
                case OptionItemView.STATE_NORMAL:
                    id = R.drawable.icon_assignment_option_normal;
                    textColor = Color.argb(77, 86, 208, 186);
                    // Night mode lowers the background alpha (0–255) to 51 for normal and 102 for
                    // right or wrong; unknown stays at 255.
                    alpha = 51;
                    break;
                case OptionItemView.STATE_RIGHT:
                    id = R.drawable.icon_assignment_option_right;
                    textColor = Color.argb(255, 255, 255, 255);
                    alpha = 102;
                    break;
                case OptionItemView.STATE_WRONG:
                    id = R.drawable.icon_assignment_option_wrong;
                    textColor = Color.argb(255, 255, 255, 255);
                    alpha = 102;
                    break;
                case OptionItemView.STATE_UNKNOWN:
                    id = R.drawable.option_btn_single_unknown;
                    textColor = Color.argb(255, 255, 255, 255);
                    break;
            }
        }

        idButton.setBackgroundResource(id);
        idButton.setTextColor(textColor);//设置字体颜色
        // Must follow setBackgroundResource, because the alpha is applied to the drawable that
        // call just installed.
        idButton.getBackground().setAlpha(alpha);//设置背景透明度
        idButton.invalidate();
    }

    public int getOptionIndex() {
        // Returns -1 while no option is bound.
        return optionInfo == null ? -1 : optionInfo.getIndex();
    }
    @SuppressLint("NewApi")
    public void setDayMode(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(R.drawable.choice_option_color_night_mode_selector);
        }
    }
}
