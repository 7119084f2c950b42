/*
 * Wraps Paint's float and integer font-metric getters so that a null paint yields null instead of
 * a call; DrawingUtils reads its text heights through getFontMetrics, using either top and bottom
 * or ascent and descent from the result.
 */
package com.iflytek.common.util.display;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;

public final class PaintUtils {
    private PaintUtils() {}

    /**
     * 安全地获取画笔的字体指标数据。
     *
     * @param paint 画笔
     * @return paint == null 时，返回 null
     */
    public static FontMetrics getFontMetrics(Paint paint) {
        FontMetrics metrics = paint == null ? null : paint.getFontMetrics();
        return metrics;
    }

    /**
     * 安全地获取画笔的整数字体指标数据。<br>
     * @see {@linkplain #getFontMetrics}
     */
    public static FontMetricsInt getFontMetricsInt(Paint paint) {
        FontMetricsInt metrics = paint == null ? null : paint.getFontMetricsInt();
        return metrics;
    }

}
