package com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader;

import android.support.annotation.IntDef;

import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.strategy.GlideImageLoaderStrategy;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.strategy.IImageLoaderStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片加载策略的选择：目前只有 Glide（类型 1）
 */
public class ImgLoaderManager {

    public static final int STRATEGY_GLIDE = 1;

    @IntDef({STRATEGY_GLIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategyType {
    }

    public static IImageLoaderStrategy getImgLoaderStrategy(@StrategyType int strategyType) {
        switch (strategyType) {
            case STRATEGY_GLIDE:
            default:
                return new GlideImageLoaderStrategy();
        }
    }
}
