package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.view.View;

/** The banner's close mark: the banner goes away. */
public class CloseClickListener implements View.OnClickListener {
    private final AdBannerView banner;

    public CloseClickListener(AdBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.setVisibility(View.GONE);
    }
}
