package com.iflytek.elpmobile.smartlearning.engine.impl;

import android.content.Context;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;

/**
 * The network engine as the parent and trial screens see it (engine 1 of EngineManager); see StudyEngine.
 */
public interface NetEngine {

    void getParentInfo(String token, SuccessListener listener);

    void getChildTrialList(String token, String pageIndex, String pageSize, SuccessListener listener);

    void activateTrial(String token, String trialId, String productId, String areaId, SuccessListener listener);
}
