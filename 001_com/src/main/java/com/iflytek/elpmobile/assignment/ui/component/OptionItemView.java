/*
 * Builds one answer-option row: an inflated layout holding a Button with the option's id and a
 * FontModeHtmlTextView with its html description. bind stores the OptionInfo, styles the button
 * for a state code and fills both views; applyStyle can be called again later to restyle the
 * button alone. Button colours, background alpha and the row background depend on the day-mode
 * preference, which is read each time a style is applied. getIndex reports the bound option's
 * index.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/** 选项视图 */
public class OptionItemView extends LinearLayout {
	
	 /** 未作答 */
    public static final int OPTION_STATE_NORMAL = 0;
    /** 已选择 */
    public static final int OPTION_STATE_SELECTED = 1;
    /** 正确 */
    public static final int OPTION_STATE_CORRECT = 2;
    /** 错误 */
    public static final int OPTION_STATE_WRONG = 3;

    public interface OnOptionStateListener {
        void onStateChanged(int state, boolean isSelected);
    }

    public OptionItemView(Context context) {
        super(context);
        initViews();
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private OptionInfo optionInfo;
    private Button optionButton;
    private FontModeHtmlTextView contentView;
    private LinearLayout containerLayout;

    /**
     * optionInfo must not be null, since its id and description are read right away.
     */
    public void bind(OptionInfo optionInfo, int optionState) {
        this.optionInfo = optionInfo;
        this.applyStyle(optionState);
        optionButton.setText(this.optionInfo.getId());
        contentView.setHtmlText(this.optionInfo.getDesc());
    }

    @SuppressLint("NewApi")
	private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to the row,
        // so the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(AssignmentResources.Layout.option_item_view, this);
        containerLayout = (LinearLayout)findViewById(AssignmentResources.Id.option_container);
        optionButton = (Button) findViewById(AssignmentResources.Id.option_button);
        contentView = (FontModeHtmlTextView) findViewById(AssignmentResources.Id.option_content);
        contentView.initHtmlView();
        // The row background is chosen once here from the day-mode flag, which counts as day when
        // the preference is unset; updateBackground can change it later.
        if(PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            containerLayout.setBackgroundResource(AssignmentResources.Drawable.option_bg_day);
        } else {
            containerLayout.setBackgroundResource(AssignmentResources.Drawable.option_bg_night);
        }
    }

    @SuppressLint("NewApi")
	public void applyStyle(int optionState) {
        // These defaults stay in force for any state code other than the four constants: the
        // default button drawable, the default text colour and full opacity.
        int btnBgRes = AssignmentResources.Drawable.option_btn_default;
        int btnTextColor = Color.argb(255, 0x56, 0xd0, 0xba);
        int boundAlpha = 255;
        if(PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            switch (optionState) {
                case OPTION_STATE_SELECTED:
                    btnBgRes = AssignmentResources.Drawable.option_btn_selected;
                    btnTextColor = Color.argb(255, 0xff, 0xff, 0xff);
                    break;
                case OPTION_STATE_NORMAL:
                    btnBgRes = AssignmentResources.Drawable.option_btn_normal;
                    btnTextColor = getResources().getColor(AssignmentResources.Color.option_text_normal);
                    break;
                case OPTION_STATE_CORRECT:
                    btnBgRes = AssignmentResources.Drawable.option_btn_correct;
                    btnTextColor = Color.argb(255, 0xff, 0xff, 0xff);
                    break;
                case OPTION_STATE_WRONG:
                    btnBgRes = AssignmentResources.Drawable.option_btn_wrong;
                    btnTextColor = Color.argb(255, 0xff, 0xff, 0xff);
                    break;
            }
        } else {
            // In night mode the button background is dimmed by alpha: 51 of 255 (20%) for a normal
            // option and 102 (40%) for a selected or correct one, while a wrong one keeps full
            // opacity. The normal text colour also drops to alpha 77.
            switch (optionState) {
                case OPTION_STATE_SELECTED:
                    btnBgRes = AssignmentResources.Drawable.option_btn_selected;
                    boundAlpha = 102;
                    btnTextColor = Color.argb(255, 0xff, 0xff, 0xff);
                    break;
                case OPTION_STATE_NORMAL:
                    btnBgRes = AssignmentResources.Drawable.option_btn_normal;
                    boundAlpha = 51;
                    btnTextColor = Color.argb(77, 0x56, 0xd0, 0xba);
                    break;
                case OPTION_STATE_CORRECT:
                    btnBgRes = AssignmentResources.Drawable.option_btn_correct;
                    btnTextColor = Color.argb(255, 0xff, 0xff, 0xff);
                    boundAlpha = 102;
                    break;
                case OPTION_STATE_WRONG:
                    btnBgRes = AssignmentResources.Drawable.option_btn_wrong;
                    btnTextColor = Color.argb(255, 0xff, 0xff, 0xff);
                    break;
            }
        }
        optionButton.setBackgroundResource(btnBgRes);
        optionButton.setTextColor(btnTextColor);
        // The alpha is set on the drawable just loaded by setBackgroundResource, so this call must
        // come after that one.
        optionButton.getBackground().setAlpha(boundAlpha);
        optionButton.invalidate();
    }

    public int getIndex() {
        // Returns -1 until bind has been called.
        return optionInfo != null ? optionInfo.getIndex() : -1;
    }

    @SuppressLint("NewApi")
	public void updateBackground(boolean isSelected) {
        // Uses the day background for a selected row and the night background otherwise, whatever
        // the day-mode preference says.
        if(isSelected) {
            containerLayout.setBackgroundResource(AssignmentResources.Drawable.option_bg_day);
        } else {
            containerLayout.setBackgroundResource(AssignmentResources.Drawable.option_bg_night);
        }
    }
}
