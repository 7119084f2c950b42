/*
 * A drop-down "more" menu popup. Its height is recomputed from its visible children each time it
 * is shown. A tap on any direct child closes the popup and then forwards the click to an outside
 * listener. The report-error button's visibility and the font-size icons are set from outside,
 * with the icons reflecting the font mode stored in preferences.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopupWindow;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

public class StudyMorePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Receives the tapped child view after the popup has closed. It may be null.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public StudyMorePopup(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public void show() {
        // Sizing must come first, so a child hidden since the last show no longer adds height.
        updateWindowSize();
        int xoffInPixels = (int) mContext.getResources().getDimension(R.dimen.px120);
        int yoffInPixels = (int) mContext.getResources().getDimension(R.dimen.px20);
        // Shifted left by px120 and down by px20 from the parent's drop-down position.
        mWindow.showAsDropDown(mParent, -xoffInPixels, yoffInPixels);
    }

    @Override
    protected View loadContentView() {
        View view = View.inflate(mContext, R.layout.assignment_common_study_more_pop_window, null);
        return view;
    }

    @Override
    protected void handleClickView() {
        ViewGroup group = (ViewGroup) mView;
        // Only direct children get the listener. Views nested deeper in the layout do not.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        close();
        if (clickListener != null)
            clickListener.onClick(v);
    }

    protected void updateWindowSize() {
        // Width is fixed. Height is a px35 base plus px80 for each VISIBLE child, so three visible
        // children give px35 + 3 × px80. INVISIBLE and GONE children add nothing.
        mBaseX = (int) mContext.getResources().getDimension(R.dimen.px232);
        mBaseY = (int) mContext.getResources().getDimension(R.dimen.px35);
        ViewGroup group = (ViewGroup) mView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                mBaseY += (int) mContext.getResources().getDimension(R.dimen.px80);
            }
        }
        mWindow.setWidth(mBaseX);
        mWindow.setHeight(mBaseY);
    }

    /**
     * 更新报错按钮显示
     */
    public void setReportErrorVisibility(int value){
        View errorBtn = mView.findViewById(R.id.btn_report_error);
        errorBtn.setVisibility(value);
    }

    /**
     * 更新字号显示
     */
    public void updateFontModeIcons(){
        ImageView big = (ImageView) mView.findViewById(R.id.study_pop_font_big_icon);
        ImageView middle = (ImageView) mView.findViewById(R.id.study_pop_font_middle_icon);
        ImageView small = (ImageView) mView.findViewById(R.id.study_pop_font_small_icon);

        // A missing preference counts as small. An unknown value leaves all three icons unchanged.
        String value = PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small");
        if(value.equals("value_font_mode_small")){
            small.setImageResource(R.drawable.question_font_small_pressed);
            middle.setImageResource(R.drawable.question_font_middle);
            big.setImageResource(R.drawable.question_font_big);
        }else if(value.equals("value_font_mode_middle")){
            small.setImageResource(R.drawable.question_font_small);
            middle.setImageResource(R.drawable.question_font_middle_pressed);
            big.setImageResource(R.drawable.question_font_big);
        }else if(value.equals("value_font_mode_big")){
            small.setImageResource(R.drawable.question_font_small);
            middle.setImageResource(R.drawable.question_font_middle);
            big.setImageResource(R.drawable.question_font_big_pressed);
        }
    }
}
