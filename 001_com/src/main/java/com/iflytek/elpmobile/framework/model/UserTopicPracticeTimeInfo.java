package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * 一段做题时间：开始和结束时刻（毫秒），随作答一起提交。
 */
public class UserTopicPracticeTimeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
