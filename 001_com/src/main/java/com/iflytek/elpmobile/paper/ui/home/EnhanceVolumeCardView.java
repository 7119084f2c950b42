/*
 * Home card that hosts the page view created by the plug for key 4, adding it only when it is an
 * EnhanceVolumeView. A refresh asks that view to reload itself.
 */
package com.iflytek.elpmobile.paper.ui.home;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.EnhanceVolumeView;

public class EnhanceVolumeCardView extends BaseHomeView {

    private EnhanceVolumeView enhanceVolumeView;

    public EnhanceVolumeCardView(Context context, String cardName) {
        super(context, cardName);
    }

    @Override
    public void initView() {
        View view = ((PluginPageLauncher) PlugManager.getInstance().getPlug(
                4)).createPageView(mContext);
        // If the type does not match, the card stays empty and enhanceVolumeView remains null.
        if (view != null && view instanceof EnhanceVolumeView) {
            enhanceVolumeView = (EnhanceVolumeView) view;
            addView(enhanceVolumeView);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefresh() {
        // Depends on initView having stored the view.
        enhanceVolumeView.refresh();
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
}
