/*
 * Drop-down menu of extra actions, built on BasePopupWindow and using its inherited context,
 * window, anchor and content view fields. Each direct child of the inflated layout gets this class
 * as its click listener. A click closes the menu and then passes the clicked view on to the
 * listener from setClickListener. show sizes the window from the children that are visible, so a
 * change made by setCollectVisibility takes effect on the next show. setCollectState swaps the
 * collect item's icon and label.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.widget.BasePopupWindow;

/**
 * 更多操作弹框（精简版）
 *
 */
public class StudyLibMorePopup extends BasePopupWindow implements View.OnClickListener {
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public StudyLibMorePopup(Context context, View parent) {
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
        return View.inflate(mContext, R.layout.study_lib_study_simple_more_pop_window, null);
    }

    @Override
    protected void handleClickView() {
        // Only direct children of the root layout are wired; views nested deeper get no listener
        // here.
        for (int i = 0, len = ((ViewGroup)mView).getChildCount(); i < len; i++) {
            View view = ((ViewGroup)mView).getChildAt(i);
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before the listener runs.
        close();
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    protected void updateSize()
    {
        mBaseX = (int)mContext.getResources().getDimension(R.dimen.px232);

        mBaseY = (int)mContext.getResources().getDimension(R.dimen.px35);
        // Height is px35 plus px80 for each visible child; with three of four children visible it
        // is px35 + 3 × px80. Width is always px232.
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
}
