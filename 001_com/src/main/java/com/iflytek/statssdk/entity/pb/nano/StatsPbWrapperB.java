package com.iflytek.statssdk.entity.pb.nano;

/**
 * 监控日志上传（9003）的请求（DetailWrapper）与响应（ItemWrapper）：与日志上传（1002）同一形状，沿用 StatsPbWrapperA 的消息。
 */
public interface StatsPbWrapperB extends StatsPbWrapperA {
}
