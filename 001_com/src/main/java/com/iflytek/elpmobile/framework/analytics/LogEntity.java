/*
 * Holds one analytics event: session and user ids, module and operation codes, extra key/value
 * data, and a creation time stamped in the constructor.
 */
package com.iflytek.elpmobile.framework.analytics;

import java.io.Serializable;
import java.util.Map;

/**
 * LogEntity 是把具体单条报告的内容
 */
public class LogEntity implements Serializable {


    private static final long serialVersionUID = 8308166896198367504L;

    public String opCode;

    public String module;

    public String userId;

    public String sessionId;

    public long createTime;

    public Map<String, String> otherInfos;


    /**
     * Transient, so Java serialization leaves it out; no code in this class assigns it.
     */
    public transient int _id;

    public LogEntity(String sessionId, String userId, String module, String opCode, Map<String, String> otherInfos) {
        this.module = module;
        this.opCode = opCode;
        this.sessionId = sessionId;
        this.userId = userId;
        this.otherInfos = otherInfos;
        this.createTime = System.currentTimeMillis();
    }

}
