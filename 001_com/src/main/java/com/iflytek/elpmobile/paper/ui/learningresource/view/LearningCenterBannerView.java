/*
 * A linear layout that shows an auto-playing ad banner with a divider, fed by a banner presenter,
 * and that answers banner taps. Attaching to a window or calling reloadData asks the presenter to
 * load. showBanners then shows the banner and divider for a non-empty list or hides both. A tap
 * follows one of three kinds of target in a fixed priority, and the host drives pause, resume and
 * release of auto play.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;

/**
 * Class :
 * <p>
 * Description : 广告栏
 * <p>
 */

public class LearningCenterBannerView extends MvpLinearLayout implements AdBannerView.ItemClickListener, LearningCenterBannerMvpContract.BannerMvpView, RecommendResourceCallback {

    private AdBannerView bannerView;//轮番图
    private View divider;//分隔线

    /**
     * When false, every banner tap only shows a not-supported toast; it starts as true.
     */
    private boolean clickEnabled = true;
    private ItemViewClickListener callback;

    @Override
    public Presenter createPresenter() {
        // createPresenter delegates to newPresenter, so a subclass can override newPresenter to
        // supply its own presenter.
        return newPresenter();
    }

    /** The name the learning-centre menu builder uses for setClickEnabled. */
    public void setUseStatus(boolean enabled) {
        setClickEnabled(enabled);
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    @Override
    public void setCallback(ItemViewClickListener callback) {
        this.callback = callback;
    }

    public LearningCenterBannerView(Context context) {
        super(context);
        initViews();
    }

    public LearningCenterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LearningCenterBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot true, so its views become children of this view
        // and can be found directly.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_learning_center_banner, this, true);
        bannerView = (AdBannerView) findViewById(R.id.banner_view);
        divider = findViewById(R.id.banner_divider);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a load, so removing and re-adding the view requests banners again; a
        // null presenter is skipped.
        LearningCenterBannerMvpContract.BannerPresenter presenter = (LearningCenterBannerMvpContract.BannerPresenter) getPresenter();
        if (presenter != null) {
            presenter.loadBanners(getContext());
        }
    }

    @Override
    public void onItemClick(int position, AdInfo info) {
        if (!clickEnabled) {
            CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
        } else {
            // Every enabled tap first clears the day's NEW flag through
            // LearningResourceClickRecord.
            LearningResourceClickRecord.resetClickFlag();
            String externalLink = info.getExternalLinkUri();
            String shortAction = info.getInnerLinkUri();
            String otherInfo = info.getOtherInfo();
            // Targets are tried in order: the inner link is launched as a plug product, then the
            // external link is opened in an authorised web page, then otherInfo is treated as an
            // activity class name; a banner with none of them does nothing.
            if (!TextUtils.isEmpty(shortAction)) {
                OperateRecord.reportLearningV2Banner1003(info.getId(), shortAction);
                // A false return from launchProduct shows the not-supported toast; the report is
                // sent before the launch either way.
                if (!PlugManager.getInstance().launchProduct(getContext(), shortAction)) {
                    CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
                }
            } else if (!TextUtils.isEmpty(externalLink)) {
                OperateRecord.reportLearningV2Banner1003(info.getId(), externalLink);
                openWebLink(info.getTitle(), externalLink);
            } else if (!TextUtils.isEmpty(otherInfo)) {
                launchActivity(otherInfo);
            }
        }

    }

    @Override
    public void reloadData() {
        LearningCenterBannerMvpContract.BannerPresenter presenter = (LearningCenterBannerMvpContract.BannerPresenter) getPresenter();
        // Asks the presenter for banners again, the same request onAttachedToWindow makes.
        presenter.loadBanners(getContext());
    }

    @Override
    public void showBanners(List<AdInfo> adInfos) {
        // The callback is told on every result, before the views change, even when the list is
        // empty.
        if (callback != null) {
            callback.onItemClick(this);
        }
        // An empty or null list hides both banner and divider so no blank space is left; a
        // non-empty list re-registers the tap listener, sets the data and starts the banner.
        if (adInfos != null && adInfos.size() > 0) {
            bannerView.setVisibility(VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bannerView.setOnItemClickListener(this);
            bannerView.setAdInfos(adInfos);
            bannerView.onStart();
        } else {
            bannerView.setVisibility(GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public LearningCenterBannerMvpContract.BannerPresenter newPresenter() {
        return new LearningCenterBannerPresenter();
    }

    public void openWebLink(String title, String link) {
        if (!TextUtils.isEmpty(link)) {
            WebDetailActivity.startWithAuth(getContext(), link, title);
        }
    }

    public void launchActivity(String className) {
        try {
            Intent intent = new Intent();
            // The class name is resolved in this app's package; a missing or unstartable activity
            // throws, and the exception is only printed.
            intent.setClassName(getContext(), className);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void release() {
        if (bannerView != null)
            bannerView.release();
        // After release, bannerView is null, so pause and resume become no-ops.
        bannerView = null;
    }

    public void pause() {
        if (bannerView != null)
            bannerView.stopAutoPlay();
    }

    public void resume() {
        if (bannerView != null)
            bannerView.startAutoPlay();
    }
}
