/*
 * Fluent builder around one com.iflytek.loggerstatic Message. Each setter writes straight into
 * that Message and returns the builder so calls can be chained. Info pairs collect in a map, and
 * build serializes the map with Gson (nulls kept) into the message's input data.
 */
package com.iflytek.newclass.app_student.plugin.event_log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.loggerstatic.entity.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：Message对象的构造器，负责合理的构造Message对象
 */
public class MessageBuilder {

    private Message mMessage;
    private Map<String, String> mInfos;

    public MessageBuilder() {
        mMessage = new Message();
    }

    public MessageBuilder setUserId(String userId) {
        mMessage.setUserId(userId);
        return this;
    }

    public MessageBuilder setEventId(String eventId) {
        mMessage.setEvent(eventId);
        return this;
    }

    /**
     * The module id is read at call time, so setModuleId must come first. With module "2002" and
     * event "1001", the event becomes "20021001".
     */
    public MessageBuilder setEventIdAutoAddModuleId(String eventId) {
        String moduleId = mMessage.getModuleId();
        mMessage.setEvent(moduleId + eventId);
        return this;
    }

    public MessageBuilder setObjectId(String objectId) {
        mMessage.setObjectId(objectId);
        return this;
    }

    public MessageBuilder setModuleId(String moduleId) {
        mMessage.setModuleId(moduleId);
        return this;
    }

    /**
     * Keeps the caller's map itself, replacing any entries collected so far; a later addInfo then
     * writes into that caller-owned map.
     */
    public MessageBuilder addInfos(Map<String, String> infos) {
        mInfos = infos;
        return this;
    }

    public MessageBuilder addInfo(String key, String value) {
        if (mInfos == null) {
            mInfos = new HashMap<>(16);
        }
        mInfos.put(key, value);
        return this;
    }

    public Message build() {
        // A null or empty map leaves input data untouched. build returns the same Message each
        // time, so later setter calls still change it.
        if (mInfos != null && mInfos.size() > 0) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String inputData = gson.toJson(mInfos);
            mMessage.setInputData(inputData);
        }
        return mMessage;
    }
}
