package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import android.content.Context;

import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

/**
 * Base of the course module's cards in the home page header; a card that does not follow the
 * page's resume, stop and destroy leaves those as they are.
 */
public abstract class PocketHomeHeaderBaseView extends BaseHomeView {

    public PocketHomeHeaderBaseView(Context context, String viewTag) {
        super(context, viewTag);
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
