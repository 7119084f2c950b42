/*
 * Reads and sets boolean flags in a map of homework config entries keyed by name; a null map reads
 * as all flags off.
 */
package com.iflytek.elpmobile.study.common.study.common;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;

import java.util.HashMap;

public class CommonConfigHelper {

    // 返回配置结果
    public static boolean getConfig(HashMap<String, CommonHomeworkConfig> config, String key) {
        // False for a null map or an absent key, otherwise the entry's tag flag.
        return config != null && config.containsKey(key) ? config.get(key).isTagFlag() : false;
    }

    // 设置配置
    public static HashMap<String, CommonHomeworkConfig> setConfig(HashMap<String, CommonHomeworkConfig> config, String key, boolean flag) {
        if (config == null) {
            config = null;
        } else if (config.containsKey(key)) {
            CommonHomeworkConfig temp = config.get(key);
            temp.setTagFlag(flag);
            config.put(key, temp);
        }
        return config;
    }


}
