package com.iflytek.elpmobile.smartlearning.engine.impl;

import com.iflytek.elpmobile.smartlearning.parent.ParentInfoCallback;
import com.iflytek.elpmobile.smartlearning.pay.ActivateCallback;
import com.iflytek.elpmobile.smartlearning.pay.TrialListCallback;

import android.content.Context;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;

/**
 * The network engine as the parent and trial screens see it (engine 1 of EngineManager); see StudyEngine.
 */
public interface NetEngine {

    void getParentInfo(String token, SuccessListener listener);

    void getChildTrialList(String token, String pageIndex, String pageSize, SuccessListener listener);

    void activateTrial(Context context, String childId, String trialId, String productId, String areaId, SuccessListener listener);
    void getParentInfo(String arg0, ParentInfoCallback arg1);

    void getChildTrialList(String arg0, String arg1, String arg2, TrialListCallback arg3);

    void activateTrial(String arg0, String arg1, String arg2, String arg3, ActivateCallback arg4);
}
