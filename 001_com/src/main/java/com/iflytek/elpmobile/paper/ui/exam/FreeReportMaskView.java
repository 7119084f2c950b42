/*
 * Overlay shown above a free report module, with a title, an image, a description and a pay
 * button. setData fills all four at once and stores a tag on the button, which the listener passed
 * to setOnToPayButtonClickListener can read from the clicked view. initView runs in each
 * constructor, so the child views are set before any setter is called.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * 免费模块【功能升级】蒙层View
 */
public class FreeReportMaskView extends RelativeLayout {
    private TextView mTitle;
    private ImageView mMaskImg;
    private TextView mContent;
    private TextView mToPayBtn;

    public FreeReportMaskView(Context context) {
        super(context);
        // The overlay and its children are drawn in software rather than through the hardware
        // rendering pipeline.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initView();
    }

    public FreeReportMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_free_report_mask_view, this, true);
        mTitle = (TextView) findViewById(AppResources.Id.free_report_mask_title);
        mMaskImg = (ImageView) findViewById(AppResources.Id.free_report_mask_img);
        mContent = (TextView) findViewById(AppResources.Id.free_report_mask_content);
        mToPayBtn = (TextView) findViewById(AppResources.Id.free_report_mask_pay);
    }

    public void setOnToPayButtonClickListener(View.OnClickListener listener) {
        mToPayBtn.setOnClickListener(listener);
    }

    public void setData(String title, int resId, String content, String toPayButtonTag) {
        mTitle.setText(title);
        mMaskImg.setImageResource(resId);
        mContent.setText(content);
        // Stored under a resource id key rather than as the plain tag, so it does not replace any
        // other tag set on the button.
        mToPayBtn.setTag(AppResources.Id.TAG_FOR_STUDY_SITUATION, toPayButtonTag);
    }
}
