/*
 * Renders one feed item as text only, inside an ExpandableTextView. initView finds the text view.
 * updateView applies the click type and read colour from the inherited mThreadInfo. It then binds
 * the title, or else mixContent.content, with the caller's expand-state array at mPosition, and
 * hides the view when both are empty.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ExpandableTextView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ClickType;

/**
 * "审问中" FeedInfo内容视图 无图片显示(文本类型模板)
 */

public class TextOnlyItemView<T> extends ImageThreadItemView {

    public ExpandableTextView contentText;
    /**
     * Caller-owned array passed in as isCollapsed and handed to bindState together with mPosition.
     */
    private SparseBooleanArray expandStates;


    public TextOnlyItemView(Context context, T t, PageCallback pageCallback, SparseBooleanArray isCollapsed) {
        super(context,t, pageCallback);
        this.expandStates = isCollapsed;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_content_none_pic_layout, this);
        contentText = (ExpandableTextView) findViewById(R.id.hot_thread_style3_title);
    }

    @Override
    public void updateView() {
        //  设置高度及显示或隐藏 展开的点击区域
        if (ClickType.DISABLE  == ClickType.getDefineByValue(mThreadInfo.options.clickType )) {
            // options is read without a null check, so it must be non-null. DISABLE passes false
            // to setHideButton, and any other result passes true.
            contentText.setHideButton(false);
        } else {
            contentText.setHideButton(true);
        }
        // 设置是否已读状态，已读为灰色显示
        if (mThreadInfo.isIsRead()) {
            // Read items use color_a5a9af and unread ones color_262729. Both branches set a
            // colour, so no earlier one remains.
            contentText.setContentTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            contentText.setContentTextColor(getResources().getColor(R.color.color_262729));
        }
        // 显示文字标题
        if (!TextUtils.isEmpty(mThreadInfo.title)) {
            // Bound with mPosition so the expand state stored for this row is the one applied.
            contentText.bindState(mThreadInfo.title, expandStates, mPosition);

            contentText.setVisibility(View.VISIBLE);
        } else if (mThreadInfo.mixContent != null && !TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
            contentText.bindState(mThreadInfo.mixContent.content, expandStates, mPosition);
            contentText.setVisibility(View.VISIBLE);
        } else {
            // With no text, the view is hidden and bindState is not called, so this position's
            // state is left untouched.
            contentText.setVisibility(View.GONE);
        }


    }





}
