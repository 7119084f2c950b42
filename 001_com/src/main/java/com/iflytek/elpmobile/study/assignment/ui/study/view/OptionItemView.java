/*
 * Displays one answer option as a button holding the option id plus an HTML description, styled by
 * a state and by the day/night preference. bind stores the OptionInfo and applies the state before
 * setting the texts. setState restyles the id button later, while setDayMode swaps only the row
 * background. OptionCheckedListener is the callback type that MaterialQtView hands to choice
 * content views.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.component.FontModeHtmlTextView;

public class OptionItemView extends LinearLayout {

    private OptionInfo optionInfo;

    private LinearLayout rootLayout;
    private Button idButton;
    private FontModeHtmlTextView descView;

    /**
     * Button states accepted by setState; any other value keeps the normal look.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_WRONG = 2;

    public OptionItemView(Context context) {
        super(context);

        initViews();
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * info must be non-null, since its id and description are read directly.
     */
    public void bind(OptionInfo info, int state) {
        this.optionInfo = info;
        setState(state);
        idButton.setText(this.optionInfo.getId());
        descView.setHtml(this.optionInfo.getDesc());
    }

    @SuppressLint("NewApi")
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.study_lib_study_option_item_view, this);
        rootLayout = (LinearLayout) findViewById(AppResources.IdRes.opiton_item_root);
        idButton = (Button) findViewById(AppResources.IdRes.btn_option_id);
        descView = (FontModeHtmlTextView) findViewById(AppResources.IdRes.txt_option_desc);
        descView.applyFontMode();

        // The row background follows the stored day-mode preference, which defaults to day.
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            rootLayout.setBackgroundResource(AppResources.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(AppResources.drawable.choice_option_color_night_mode_selector);
        }
    }

    @SuppressLint("NewApi")
    public void setState(int state) {
        int resId = AppResources.drawable.option_btn_single_normal;
        int textColor = Color.argb(255, 86, 208, 186);
        int alpha = 255;
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            switch (state) {
                case STATE_NORMAL:
                    resId = AppResources.drawable.option_btn_single_normal;
                    textColor = Color.argb(255, 86, 208, 186);
                    alpha = 255;
                    break;
                case STATE_CHECKED:
                    resId = AppResources.drawable.option_btn_single_checked;
                    textColor = Color.argb(255, 255, 255, 255);
                    alpha = 255;
                    break;
                case STATE_WRONG:
                    resId = AppResources.drawable.answer_btn_wrong;
                    textColor = Color.argb(255, 255, 255, 255);
                    alpha = 255;
                    break;
            }
        } else {
            switch (state) {
                case STATE_NORMAL:
                    resId = AppResources.drawable.option_btn_single_normal;
                    textColor = Color.argb(77, 86, 208, 186);
                    alpha = 51;
                    break;
                case STATE_CHECKED:
                    resId = AppResources.drawable.option_btn_single_checked;
                    textColor = Color.argb(255, 255, 255, 255);
                    alpha = 102;
                    break;
                case STATE_WRONG:
                    resId = AppResources.drawable.answer_btn_wrong;
                    textColor = Color.argb(255, 255, 255, 255);
                    alpha = 102;
                    break;
            }
        }
        idButton.setBackgroundResource(resId);
        idButton.setTextColor(textColor);
        // The alpha must be set after setBackgroundResource, because it applies to the drawable
        // just installed.
        idButton.getBackground().setAlpha(alpha);
        idButton.invalidate();
    }

    public interface OptionCheckedListener {
        void onOptionChecked(int index, boolean bChecked);
    }


    /**
     * Returns -1 until bind has supplied an option.
     */
    public int getIndex() {
        if (optionInfo != null) {
            return optionInfo.getIndex();
        }

        return -1;
    }


    @SuppressLint("NewApi")
    public void setDayMode(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundResource(AppResources.drawable.choice_option_color_selector);
        } else {
            rootLayout.setBackgroundResource(AppResources.drawable.choice_option_color_night_mode_selector);
        }
    }
}
