package com.iflytek.elpmobile.smartlearning.ui.study;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/**
 * The question screens' "more" menu, dropped below the more button: the three font sizes (the
 * size in use is marked), share, draft paper, collect (its word follows the question's state) and
 * the day/night switch. A tap closes the menu and goes to the screen's click handling by the
 * item's id.
 */
public class StudyMorePopWindow implements View.OnClickListener {
    private final BaseQuestionActivity activity;
    private final View anchor;
    private final PopupWindow popupWindow;
    private final LinearLayout contentLayout;
    private final Button smallButton;
    private final Button middleButton;
    private final Button bigButton;
    private final Button collectButton;
    private final Button modeButton;
    private View.OnClickListener callback;

    public StudyMorePopWindow(BaseQuestionActivity activity, LinearLayout anchor) {
        this.activity = activity;
        this.anchor = anchor;
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        smallButton = addItem(R.id.btn_font_samll, "小字号");
        middleButton = addItem(R.id.btn_font_middle, "中字号");
        bigButton = addItem(R.id.btn_font_big, "大字号");
        addItem(R.id.btn_share, "分享");
        addItem(R.id.btn_draft_paper, "草稿纸");
        collectButton = addItem(R.id.btn_collect, "收藏");
        modeButton = addItem(R.id.btn_mode_switch, "夜间模式");
        popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private Button addItem(int id, String text) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        contentLayout.addView(button);
        return button;
    }

    public void setCallback(BaseQuestionActivity callback) {
        this.callback = callback;
    }

    public void setCollected(boolean collected) {
        collectButton.setText(collected ? "取消收藏" : "收藏");
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Marks the font size in use (it can't be chosen again). */
    public void refresh() {
        String fontMode = PreferenceUtil.getString("key_current_study_font_mode", "value_font_mode_small");
        smallButton.setEnabled(!"value_font_mode_small".equals(fontMode));
        middleButton.setEnabled(!"value_font_mode_middle".equals(fontMode));
        bigButton.setEnabled(!"value_font_mode_big".equals(fontMode));
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void setDayMode(boolean isDayMode) {
        contentLayout.setBackgroundColor(activity.getResources().getColor(
                isDayMode ? R.color.ice_white : R.color.nightmode_tool_bg));
        modeButton.setText(isDayMode ? "夜间模式" : "日间模式");
    }

    /** Shows or hides the collect item (screens whose questions can't be collected hide it). */
    public void setVisibility(int visibility) {
        collectButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (callback != null) {
            callback.onClick(v);
        }
    }
}
