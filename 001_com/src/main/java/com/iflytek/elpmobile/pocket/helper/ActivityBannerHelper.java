/*
 * Shows or hides an activity banner image based on the activity config held by
 * PocketConfigManager, and opens the configured page when the banner is tapped. The constructor
 * finds the view, wires the click, then calls refresh once. refresh can be called again later and
 * does work only when the show decision has changed.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.ActivityConfig;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityBannerHelper {

    private ImageView bannerView;

    public ActivityBannerHelper(final View rootView) {
        bannerView = (ImageView) rootView.findViewById(R.id.img_act);
        // 点击事件。
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is read again at click time rather than captured, so a tap after the
                // config changed or was cleared follows the current state.
                ActivityConfig config = PocketConfigManager.getInstance().getActivityConfig();
                boolean shouldOpen = config != null && config.isIsShow();
                if (shouldOpen) {
                    PocketCourseDetailActivity.launch(rootView.getContext(), null, config.getUrl());
                }
            }
        });
        refresh();
    }

    public void refresh() {
        ActivityConfig config = PocketConfigManager.getInstance().getActivityConfig();
        boolean shouldDisplay = config != null && config.isIsShow();

        // The view tag holds the last decision as a Boolean. It is null before the first call, so
        // the first refresh always applies, and later calls with the same decision skip resetting
        // visibility and reloading the image.
        if (bannerView.getTag() != null && ((Boolean)bannerView.getTag()).booleanValue() == shouldDisplay) return;
        bannerView.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
        bannerView.setTag(shouldDisplay); // 用于判断是否上次已显示活动
        if (shouldDisplay) {
            DisplayImageOptions options = ImageLoader2.buildDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, false, true);
            ImageLoader.getInstance().displayImage(config.getBackgroundUrl(), bannerView, options);
        }
    }

}
