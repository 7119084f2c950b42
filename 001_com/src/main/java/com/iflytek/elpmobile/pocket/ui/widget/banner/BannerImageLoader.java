/*
 * Supplies the view-creation half of the banner loader contract with a plain ImageView, leaving
 * displayImage to subclasses.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 方便使用时，接口描述的简单实现
 */
public abstract class BannerImageLoader implements BannerImageLoaderInterface<ImageView>{


    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
