package com.iflytek.elpmobile.assignment.ui.study.common;

import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;

import java.util.HashMap;

/**
 * Reads the on/off flags of a homework's config map (keys like "need_commit_answer"). A missing
 * key is off. Same rule as the framework's CommonConfigHelper.getConfig, which it calls.
 */
public final class HomeworkFlags {

    private HomeworkFlags() {
    }

    public static boolean isEnabled(HashMap<String, CommonHomeworkConfig> configMap, String key) {
        return CommonConfigHelper.getConfig(configMap, key);
    }

    public static boolean hasFlag(HashMap<String, CommonHomeworkConfig> configMap, String key) {
        return CommonConfigHelper.getConfig(configMap, key);
    }
}
