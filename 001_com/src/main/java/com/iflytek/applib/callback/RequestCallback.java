package com.iflytek.applib.callback;

import com.iflytek.applib.download.UpdateCallback;

/**
 * Result of an {@link com.iflytek.applib.ability.AbilityManager} request: the same two callbacks as
 * {@link UpdateCallback} (onSuccess with the answered request, onFaile with the failed one).
 */
public interface RequestCallback extends UpdateCallback {
}
