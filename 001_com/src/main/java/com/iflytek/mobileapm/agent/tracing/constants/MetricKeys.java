/*
 * Names the log type, the storage key and the short JSON field names that
 * MtdAggregationEntity.asJson writes for each aggregated method record; harvest tags its output
 * with LOG_TYPE and getKey returns STORAGE_NAME.
 */
package com.iflytek.mobileapm.agent.tracing.constants;

public interface MetricKeys {

    String LOG_TYPE                   = "mmlog";
    String STORAGE_NAME               = "storage_method_time_consuming_aggregation";

    String KEY_NAME                   = "n";      // 接口名
    String KEY_COUNT                  = "c";      // 接口调用次数
    String KEY_SAMPLE_COUNT           = "sc";     // 接口耗时采样次数
    String KEY_SUM                    = "sum";    // 接口耗时总值
    String KEY_MIN                    = "min";    // 接口耗时最小值
    String KEY_MAX                    = "max";    // 接口耗时最大值
    String KEY_EXCLUSIVE_SUM          = "exs";    // 接口耗时总时间
    String KEY_ENTRY_COUNT            = "ent";    // 首次调用开始时间
    String KEY_EXT_MAX                = "ext";    // 最晚调用结束时间
    String KEY_PLATFORM               = "p";      // 标签字段
}
