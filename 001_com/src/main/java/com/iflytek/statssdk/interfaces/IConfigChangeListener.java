package com.iflytek.statssdk.interfaces;

import java.util.List;
import java.util.Map;

/**
 * 关注的 flag 下的配置发生变化
 */
public interface IConfigChangeListener {

    void onConfigChange(List<Map> configs);
}
