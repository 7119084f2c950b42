/*
 * A home-page header view that shows one banner image from the home course info request and opens
 * the banner's link when tapped. initView inflates the layout and hides the view. initData and
 * onRefresh both send the network request. The view becomes visible only when a successful
 * response has both banner and bannerUrl non-empty. The parsed HomeCourseInfo is kept in a field
 * that the click handler reads for the link and crowd id. Network failures are ignored and leave
 * the view as it was.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 口袋推荐活动Banner
 */
public class PockcetBannerView extends BaseHomeView implements View.OnClickListener {


    private ImageView mBannerImg;
    /**
     * Holds the last response that parsed to a non-null value and is null until one arrives.
     * onClick reads the link and crowd id from it.
     */
    private HomeCourseInfo mHomeCourseInfo;

    public PockcetBannerView(Context context, String owner) {
        super(context, owner);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(
                R.layout.head_home_pocket_banner_layout, this);

        mBannerImg = (ImageView) findViewById(R.id.pocket_banner_img);
        mBannerImg.setOnClickListener(this);

        // Stays hidden until a response supplies both an image and a link, so an empty or failed
        // first request never shows a blank banner.
        setVisibility(GONE);

    }

    @Override
    public void initData() {
        getPopularPocket(mContext);
    }

    private void getPopularPocket(Context context) {

        AppEngine.getInstance().getNetworkManager().getHomeCourseInfo(context,
                new NetworkCallbacks.ResponseListener() {

                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof String) {

                            if (!TextUtils.isEmpty((String) data)) {
                                try {
                                    // mHomeCourseInfo is replaced only after the null check. If a
                                    // response parses to null, the field keeps its previous value
                                    // and the view keeps its previous visibility and image.
                                    HomeCourseInfo info = HomeCourseInfo
                                            .getHomeCourseInfoResultFormJson((String) data);
                                    if (info != null) {
                                        mHomeCourseInfo = info;

                                        // Both fields are required. If either one is empty the
                                        // view is hidden, even when an earlier response had made
                                        // it visible.
                                        if (TextUtils.isEmpty(mHomeCourseInfo.banner) || TextUtils.isEmpty(mHomeCourseInfo.bannerUrl)) {
                                            setVisibility(GONE);
                                        } else {

                                            setVisibility(VISIBLE);

                                            // Skips the memory cache and caches the source image
                                            // on disk. A load error shows the blank default
                                            // drawable.
                                            Glide.with(mBannerImg.getContext())
                                                    .load(mHomeCourseInfo.banner)
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                    .error(R.drawable.img_blank_default)
                                                    .into(mBannerImg);
                                        }

                                    }
                                } catch (Exception e) {
                                    Logger.error("Fly", "" + e.getMessage());
                                }
                            }
                        }
                    }

                    // Failures do nothing, so the view keeps the visibility and image set by the
                    // last successful response.
                    @Override
                    public void onFailed(int errorCode, String strMsg) {
                    }
                });

    }

    @Override
    public void onRefresh() {
        // A refresh repeats the same request, and its result replaces the stored info only when it
        // parses to non-null.
        getPopularPocket(mContext);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onClick(View v) {

        Map<String, String> parameters = new HashMap<>();
        // The banner's link is both reported as the "link" parameter and passed to the plug
        // manager to launch.
        parameters.put("link", mHomeCourseInfo.bannerUrl);
        parameters.put("crowdId", mHomeCourseInfo.crowdId);
        // Reports the tap under the HOME module with event code 1014 before the link is launched.
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1014", parameters);

        PlugManager.getInstance().launchProduct(mContext, mHomeCourseInfo.bannerUrl);
    }
}
