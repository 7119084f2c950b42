package com.iflytek.elpmobile.smartlearning.engine.impl;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;

/**
 * The network engine as the free exam report sees it (engine 1 of EngineManager); see StudyEngine.
 */
public interface StatisticsEngine {

    void recordEvent(String userId, String eventName, String eventPath);
}
