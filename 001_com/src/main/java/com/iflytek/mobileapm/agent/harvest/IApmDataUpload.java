package com.iflytek.mobileapm.agent.harvest;

import com.iflytek.mobileapm.agent.basemodule.HarvestResult;

import java.util.List;

/**
 * 由宿主提供的 APM 数据上传实现；未设置时数据经统计 SDK 上报
 */
public interface IApmDataUpload {

    /** 上传一次收集到的全部数据 */
    void upload(List<HarvestResult> results);
}
