package com.iflytek.elpmobile.framework.plugactivator;

// Written from its callers.
public class PluginActivator {

    private static com.iflytek.elpmobile.framework.module.study.IStudyModule instance;

    public static com.iflytek.elpmobile.framework.module.study.IStudyModule getInstance() {
        return instance;
    }
}
