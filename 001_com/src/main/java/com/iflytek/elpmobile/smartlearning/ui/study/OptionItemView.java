/*
 * Renders one choice option as an id button plus an HTML description inside a background layout.
 * initViews inflates the layout and picks the row background from the stored day/night preference.
 * bind stores the option, applies a status style and fills the texts. setStyle maps status and
 * mode to button text colour, drawable and drawable alpha.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.study.model.OptionInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/**
 * 选择题选项视图
 */
public class OptionItemView extends LinearLayout {

    /**
     * Null until bind runs; getIndex returns -1 in that state.
     */
    private OptionInfo optionInfo;

    private FontModeHtmlTextView descView;
    private LinearLayout background;
    private Button idButton;

    public OptionItemView(Context context) {
        super(context);
        initViews();
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 设置数据和状态
     */
    public final void bind(OptionInfo optionInfo, int status) {
        this.optionInfo = optionInfo;
        setStyle(status);

        idButton.setText(this.optionInfo.getId());
        descView.setHtmlText(this.optionInfo.getDesc());
    }

    @SuppressLint("NewApi")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.option_item, this);
        background = (LinearLayout) findViewById(R.id.qt_bg_layout);
        idButton = (Button) findViewById(R.id.choice_id);
        descView = (FontModeHtmlTextView) findViewById(R.id.choice_desc);
        descView.markLoaded();
        if (PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true)) {
            background.setBackgroundResource(R.drawable.select_qt_bg_normal);
        } else {
            background.setBackgroundResource(R.drawable.night_mode_select_qt_bg_normal);
        }
    }

    /**
     * 设置选项当前状态
     * @param status
     * 0=正常可选
     * 1=作为参考
     * 2=答案
     */
    @SuppressLint("NewApi")
    public final void setStyle(int status) {
        // Initial values are the day-mode normal style. The night-mode default branch keeps this
        // opaque colour for statuses other than 0, 1 or 2.
        int color = Color.argb(255, 86, 208, 186);
        int bgResource = R.drawable.bg_choice_id;
        int alpha = 255;
        boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
        // Day mode always uses full alpha. Status 1 (reference) and 2 (answer) show white text on
        // their own drawables, and any other value gets the normal style.
        if (isDayMode) {
            switch (status) {
                case 1:
                    color = Color.argb(255, 255, 255, 255);
                    bgResource = R.drawable.bg_choice_id_reference;
                    break;
                case 2:
                    color = Color.argb(255, 255, 255, 255);
                    bgResource = R.drawable.bg_answer;
                    break;
                default:
                    color = Color.argb(255, 86, 208, 186);
                    bgResource = R.drawable.bg_choice_id;
                    break;
            }
        } else {
            // Night mode dims the button: status 0 gets text alpha 77 and background alpha 51,
            // while statuses 1 and 2 get white text and background alpha 102.
            switch (status) {
                case 0:
                    color = Color.argb(77, 86, 208, 186);
                    bgResource = R.drawable.bg_choice_id;
                    alpha = 51;
                    break;
                case 1:
                    color = Color.argb(255, 255, 255, 255);
                    bgResource = R.drawable.bg_choice_id_reference;
                    alpha = 102;
                    break;
                case 2:
                    color = Color.argb(255, 255, 255, 255);
                    bgResource = R.drawable.bg_answer;
                    alpha = 102;
                    break;
                default:
                    bgResource = R.drawable.bg_choice_id;
                    alpha = 255;
                    break;
            }
        }

        // The alpha is set on the drawable fetched after setBackgroundResource, so it applies to
        // the newly assigned background.
        idButton.setBackgroundResource(bgResource);
        idButton.setTextColor(color);
        idButton.getBackground().setAlpha(alpha);
        idButton.invalidate();
    }

    public final int getIndex() {
        return optionInfo != null ? optionInfo.getIndex() : -1;
    }

    /**
     * 设置选中状态切换背景
     * @param selected
     */
    @SuppressLint("NewApi")
    public final void setHighlighted(boolean selected) {
        if (selected) {
            // True picks the day-mode normal drawable and false the night-mode one; the stored
            // mode preference is not read here.
            background.setBackgroundResource(R.drawable.select_qt_bg_normal);
        } else {
            background.setBackgroundResource(R.drawable.night_mode_select_qt_bg_normal);
        }
    }
}
