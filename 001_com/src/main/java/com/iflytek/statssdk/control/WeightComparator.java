/*
 * Sorts upload channels by descending weight: weights 11 and 2 give 2 - 11 = -9, so 11 comes
 * first.
 */
package com.iflytek.statssdk.control;

import java.util.Comparator;

/**
 * 上传接口权重比较器
 */
final class WeightComparator implements Comparator<LogController.UploadChannel> {
    final LogController controller;

    WeightComparator(LogController controller) {
        this.controller = controller;
    }

    @Override
    public final int compare(LogController.UploadChannel lhs, LogController.UploadChannel rhs) {
        return rhs.weight - lhs.weight;
    }
}
