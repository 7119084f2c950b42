package com.iflytek.app.zxcorelib.imageloader;

import com.iflytek.app.zxcorelib.imageloader.strategy.GlideLoadStrategy;
import com.iflytek.app.zxcorelib.imageloader.strategy.LoadStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Picks the picture loading strategy by type; every type is Glide, the only one there is. */
public class StrategyFactory {

    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategyType {
    }

    public static LoadStrategy getStrategy(@StrategyType int strategyType) {
        return new GlideLoadStrategy();
    }
}
