package com.iflytek.elpmobile.smartlearning.pk.data;

import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

/**
 * Result of accepting or refusing a PK: the PK as it now stands, or a message resource.
 */
public interface PKStatsCallback {

    void onPkResultLoaded(PKResult pkResult);

    void onPkActionError(int resId);
}
