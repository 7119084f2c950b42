/*
 * Builds a Message through chained setters. Params collected with setParams or putParam are
 * serialized to JSON and replace the input data at build time.
 */
package com.iflytek.elpmobile.framework.analytics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.loggerstatic.entity.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageBuilder {

    private Map<String, String> params;

    private Message message = new Message();

    public MessageBuilder setUserId(String userId) {
        message.setUserId(userId);
        return this;
    }

    public MessageBuilder setEvent(String event) {
        message.setEvent(event);
        return this;
    }

    public MessageBuilder setObjectId(String objectId) {
        message.setObjectId(objectId);
        return this;
    }

    public MessageBuilder setModuleId(String moduleId) {
        message.setModuleId(moduleId);
        return this;
    }

    public MessageBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public MessageBuilder putParam(String key, String value){
        if(this.params == null){
            // Created on the first putParam. setParams keeps the caller's map instead, so later
            // putParam calls write into that map.
            this.params = new HashMap<>(16);
        }

        this.params.put(key, value);
        return this;
    }

    public MessageBuilder setInputData(String inputData) {
        message.setInputData(inputData);
        return this;
    }

    public Message build() {
        // With non-empty params, the inputData from setInputData is replaced whatever the call
        // order. putParam("a", null) gives {"a":null}, because serializeNulls keeps null values.
        if (this.params != null && this.params.size() > 0) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String data = gson.toJson(this.params);
            message.setInputData(data);
        }
        // Each build returns and changes the same Message instance held by this builder.
        return message;
    }

}
