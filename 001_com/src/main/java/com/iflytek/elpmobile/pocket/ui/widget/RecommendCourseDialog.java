package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a recommended course's banner picture; tapping it opens the banner's link and closes the
 * dialog.
 */
public class RecommendCourseDialog extends Dialog {

    private final ImageView imageView;
    private int defaultImgResId;
    private Banner banner;

    public RecommendCourseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner != null) {
                    CommonUtils.handleBannerClick(getContext(), banner);
                }
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    /** Picture shown while the banner loads or when it fails. */
    public RecommendCourseDialog setDefaultShowImgResId(int resId) {
        this.defaultImgResId = resId;
        return this;
    }

    public void setRecommendBanner(Banner banner) {
        this.banner = banner;
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (defaultImgResId != 0) {
            options.showImageOnLoading(defaultImgResId).showImageOnFail(defaultImgResId).showImageForEmptyUri(defaultImgResId);
        }
        ImageLoader.getInstance().displayImage(banner == null ? null : banner.getImage(), imageView, options.build());
    }
}
