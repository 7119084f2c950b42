/*
 * Shared integer codes for the enabled and disabled states, inherited by ApmData.
 */
package com.iflytek.mobileapm.agent.basemodule;

/**
 * 模块状态接口
 *
 */
public interface ModuleState {
    int STATE_ENABLED = 1;
    int STATE_DISABLED = 2;
}
