/*
 * Declares the chainable steps for building a home head view: each add, remove or hide step
 * returns a builder so calls can be strung together, and build returns the finished HomeHeadView.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.builder;

import com.iflytek.elpmobile.smartlearning.ui.navigation.HomeHeadView;

public abstract class HomeHeadBuilder {
    public abstract HomeHeadBuilder addBanner();
    public abstract HomeHeadBuilder addAppMenu();
    public abstract HomeHeadBuilder addPopularBanner();
    public abstract HomeHeadBuilder removeViewsByTag(String tag);
    public abstract HomeHeadBuilder addPopular();
    public abstract HomeHeadBuilder addHotThreadHead();
    public abstract HomeHeadBuilder addSecretPaper(String tag);
    public abstract HomeHeadBuilder addBrushingPractices(String tag);
    public abstract HomeHeadBuilder hideViewsByTag(String tag);
    public abstract HomeHeadView build();
}
