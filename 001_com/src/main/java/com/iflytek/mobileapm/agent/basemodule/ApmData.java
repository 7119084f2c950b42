/*
 * Contract for one collected record: BaseApmModule.addData routes it to a storage by getKey, and
 * asJson serializes it.
 */
package com.iflytek.mobileapm.agent.basemodule;

import org.json.JSONObject;

/**
 * 基类接口
 *
 */
@SuppressWarnings("unused")
public interface ApmData extends ModuleState {
    int getType();

    String getKey();

    String getName();

    JSONObject asJson();
}
