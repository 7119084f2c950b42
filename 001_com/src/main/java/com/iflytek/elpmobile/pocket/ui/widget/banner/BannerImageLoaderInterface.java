package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * banner 图片加载接口
 * Banner image loader interface
 */
public interface BannerImageLoaderInterface<T extends View> extends Serializable {


    /**
     * display image
     * 显示图片
     * @param context context     上下文
     * @param imgData  img path and url or resource id  地址或者资源ID
     * @param imageView      banner imageview    banner 图片
     */
    void displayImage(Context context, Object imgData, T imageView);

    /**
     * 创建ImageView
     * create image view
     * @param context     上下文  context
     * @return  imageView     实例   bannner imageview
     */
    T createImageView(Context context);
}
