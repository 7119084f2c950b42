/*
 * Abstract screen frame with a head bar, a description text, a link and a LinearLayout that
 * subclasses fill. onCreate inflates the layout and binds the views, then calls addViews.
 * Subclasses can therefore use mLlBase and the setters from addViews onward, but not before
 * super.onCreate. The head bar's left button finishes the activity, and the link only shows a
 * toast.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public abstract class ParentGuideBaseActivity extends BaseActivity implements View.OnClickListener {

    private HeadView mHeadView;
    private TextView mTvDescription;
    private TextView mTvLink;
    /**
     * Public so subclasses can add their own views to it inside addViews.
     */
    public LinearLayout mLlBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_exam_parent_guide_base);
        initViews();
        addViews();
    }

    private void initViews() {
        mTvDescription = (TextView) findViewById(R.id.tv_description);

        mTvLink = (TextView) findViewById(R.id.tv_vip_link);
        mTvLink.setText("查看详细介绍 >>");
        mTvLink.setOnClickListener(this);

        mLlBase = (LinearLayout) findViewById(R.id.ll_base);

        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View v, View bookOnView) {
            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });
    }

    /**
     * Overloads Activity.setTitle with a String and sets the head bar text; it reads mHeadView, so
     * it only works after initViews.
     */
    public void setTitle(String title) {
        mHeadView.setTitle(title);
    }

    public void setDescription(String description) {
        mTvDescription.setText(description);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden link gives up its layout space.
     */
    public void setLinkVisibility(boolean isVisible) {
        mTvLink.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_vip_link) {
            CustomToast.showToast(this, "暂不支持此功能", 0);
        }
    }

    public abstract void addViews();

}
