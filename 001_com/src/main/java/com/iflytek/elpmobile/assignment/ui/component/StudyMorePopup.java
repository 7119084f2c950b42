/*
 * Drop-down menu of study actions, built on BasePopupWindow and using its inherited context,
 * window, anchor and content view fields. Each direct child of the layout forwards its clicks
 * here; the menu closes and the clicked view goes to the listener from setClickListener. show
 * sizes the window from the visible children, so the visibility setters for the collect and
 * night-mode items take effect on the next show. Three methods refresh item looks from outside:
 * setCollectState, setNightModeState, and updateFontState, which reads the saved font size from
 * PrefsStore.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopupWindow;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 * 更多操作弹框
 *
 */
public class StudyMorePopup extends BasePopupWindow implements View.OnClickListener {
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public StudyMorePopup(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public void show() {
        updateSize();
        int disX = (int)mContext.getResources().getDimension(R.dimen.px120);
        int disY = (int)mContext.getResources().getDimension(R.dimen.px20);
        // showAsDropDown offsets from the anchor's bottom-left corner, so the window sits px120 to
        // the left and px20 below it.
        mWindow.showAsDropDown(mParent, -disX, disY);
    }

    @Override
    protected View loadContentView() {
        return View.inflate(mContext, R.layout.study_more_pop_window, null);
    }

    @Override
    protected void handleClickView() {
        // Only direct children are wired; nested views such as the font icons get no listener
        // here.
        for (int i = 0, len = ((ViewGroup)mView).getChildCount(); i < len; i++) {
            View view = ((ViewGroup)mView).getChildAt(i);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before the listener runs, so the listener sees it already closed.
        close();
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    protected void updateSize()
    {
        mBaseX = (int)mContext.getResources().getDimension(R.dimen.px232);

        mBaseY = (int)mContext.getResources().getDimension(R.dimen.px35);
        // Height is px35 plus px80 for each visible child: hiding the night-mode item drops it by
        // px80. Width is always px232.
        for (int i = 0, len = ((ViewGroup)mView).getChildCount(); i < len; i++) {
            View view = ((ViewGroup)mView).getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                mBaseY += (int)mContext.getResources().getDimension(R.dimen.px80);
            }
        }

        mWindow.setWidth(mBaseX);
        mWindow.setHeight(mBaseY);
    }

    public void setCollectVisibility(int visibility) {
        View view = mView.findViewById(R.id.study_pop_collect);
        view.setVisibility(visibility);
    }

    /**
     * Only changes visibility; the window size follows on the next show.
     */
    public void setNightModeVisibility(int visibility) {
        View view = mView.findViewById(R.id.study_pop_night_mode);
        view.setVisibility(visibility);
    }

    public void setCollectState(boolean isCollected) {
        ImageView icon = (ImageView)mView.findViewById(R.id.study_pop_collect_icon);
        TextView text = (TextView)mView.findViewById(R.id.study_pop_collect_text);

        if (isCollected) {
            icon.setImageResource(R.drawable.assignment_question_collect_full);
            text.setText("取消收藏");
        } else {
            icon.setImageResource(R.drawable.assignment_question_collect);
            text.setText("收藏");
        }
    }

    public void setNightModeState(boolean isDayMode) {
        ImageView icon = (ImageView)mView.findViewById(R.id.study_pop_night_mode_icon);
        TextView text = (TextView)mView.findViewById(R.id.study_pop_night_mode_text);

        // In day mode the item offers night mode, and in night mode it offers day mode, with a
        // pressed icon.
        if (isDayMode) {
            icon.setImageResource(R.drawable.question_nitght_mode);
            text.setText("夜间模式");
        } else {
            icon.setImageResource(R.drawable.question_night_mode_pressed);
            text.setText("白天模式");
        }
    }


    public void updateFontState() {
        ImageView fontBig = (ImageView)mView.findViewById(R.id.study_pop_font_big_icon);
        ImageView fontMiddle = (ImageView)mView.findViewById(R.id.study_pop_font_middle_icon);
        ImageView fontSmall = (ImageView)mView.findViewById(R.id.study_pop_font_small_icon);

        // Falls back to the small size when no font mode has been saved.
        String fontMode = PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small");

        // A stored value matching none of the three keys leaves all icons as they were.
        if (fontMode.equals("value_font_mode_small")) {
            fontSmall.setImageResource(R.drawable.question_font_small_pressed);
            fontMiddle.setImageResource(R.drawable.question_font_middle);
            fontBig.setImageResource(R.drawable.question_font_big);
        } else if (fontMode.equals("value_font_mode_middle")) {
            fontSmall.setImageResource(R.drawable.question_font_small);
            fontMiddle.setImageResource(R.drawable.question_font_middle_pressed);
            fontBig.setImageResource(R.drawable.question_font_big);
        } else if (fontMode.equals("value_font_mode_big")) {
            fontSmall.setImageResource(R.drawable.question_font_small);
            fontMiddle.setImageResource(R.drawable.question_font_middle);
            fontBig.setImageResource(R.drawable.question_font_big_pressed);
        }
    }
}
