/*
 * Reads and writes the boolean tag flag of entries in a key-to-config map. A null map or an absent
 * key reads as false and is left unchanged on write.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;

import java.util.HashMap;

/**
 * 规则配置信息
 */
public class CommonConfigHelper {

    public static boolean getConfig(HashMap<String, CommonHomeworkConfig> configs, String map_key){
        if(configs==null || !configs.containsKey(map_key))
            return false;

        CommonHomeworkConfig tempConfig = configs.get(map_key);
        // A key present with a null value would throw here, so stored values must be non-null.
        return tempConfig.isTagFlag();
    }

    public static HashMap<String, CommonHomeworkConfig> setConfig(HashMap<String, CommonHomeworkConfig> configs, String map_key, boolean newflag){
        if(configs==null){
            return null;
        } else if(configs.containsKey(map_key)){
            CommonHomeworkConfig tempConfig = configs.get(map_key);
            // The existing object is changed in place, and absent keys are never added.
            tempConfig.setTagFlag(newflag);
            configs.put(map_key, tempConfig);
        }
        return configs;
    }
}
