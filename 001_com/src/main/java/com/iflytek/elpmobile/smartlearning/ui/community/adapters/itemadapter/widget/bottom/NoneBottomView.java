/*
 * Bottom bar for thread items whose only job is to show or hide a bottom strip, depending on the
 * image display type of the bound thread. initView inflates the layout and looks up its views,
 * then updateView applies the rule on each bind.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.bottom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.TypedThreadItemView;

/**
 * 底部栏仅在非专题、非纯图片类型时显示
 */
public class NoneBottomView extends TypedThreadItemView {

    private RelativeLayout noneLayout;

    private TextView boardText;

    private LinearLayout bottomLayout;

    public NoneBottomView(Context context, Object bottomType, PageCallback callback) {
        super(context, bottomType, callback);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.hot_thread_bottom_none, this);
        noneLayout = (RelativeLayout) findViewById(R.id.none_rl_board);
        boardText = (TextView) findViewById(R.id.hot_thread_board);
        bottomLayout = (LinearLayout) findViewById(R.id.v_bottom_Lay);
    }

    @Override
    public void updateView() {
        CommunityItemViewHelpler.ContentType type = CommunityItemViewHelpler.ContentType.getTypeByValue(mThreadInfo.options.imageDisplayType);
        // The strip is shown for every display type except TOPIC and PICONLY, which hide it. It is
        // set on every bind, so a recycled view never keeps the previous item's state.
        if (CommunityItemViewHelpler.ContentType.TOPIC != type && CommunityItemViewHelpler.ContentType.PICONLY != type) {
            bottomLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(GONE);
        }

    }
}
