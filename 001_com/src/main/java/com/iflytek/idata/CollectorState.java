package com.iflytek.idata;

import com.iflytek.idata.entity.EventEntity;

import java.util.Stack;

/**
 * 采集过程中的共享状态
 */
class CollectorState {

    /** 已开始、尚未结束的页面 */
    static final Stack<EventEntity> pageStack = new Stack<EventEntity>();
}
