/*
 * Holds new replies together with their topic and message id. Static helpers store, read and clear
 * them in the cache named "replyCache". Each helper looks that cache up again from
 * ServiceFactory's service with byte id 2 rather than keeping a reference to it.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.cache.ReplyCache;
import com.iflytek.elpmobile.smartlearning.provider.CacheProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewReplysInfo implements Serializable {

    private String messageId;
    /**
     * Starts as an empty list, so the no-argument constructor never leaves it null.
     */
    private List<RingReply> ringReplys = new ArrayList<RingReply>();// message information
    private RingInfo ring;// Topic information

    public NewReplysInfo() {
    }

    public NewReplysInfo(List<RingReply> ringReplys, RingInfo ring) {
        super();
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        this.ringReplys = ringReplys;
        this.ring = ring;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public List<RingReply> getRingReplys() {
        return ringReplys;
    }

    public void setRingReplys(List<RingReply> ringReplys) {
        this.ringReplys = ringReplys;
    }

    public RingInfo getRing() {
        return ring;
    }

    public void setRing(RingInfo ring) {
        this.ring = ring;
    }

    /**
     * Caches the given replies.
     */
    public static int cacheMessage(NewReplysInfo newReplysInfo) {
        Gson gson = new Gson();
        // Gson writes every non-transient field, so the stored text holds the message id, the
        // replies and the topic.
        String content = gson.toJson(newReplysInfo);
        // The key is the JSON text passed through StringUtils.toBytes and then decoded with the
        // platform default charset.
        String keyContent = new String(StringUtils.toBytes(content));
        ReplyCache messageCache = (ReplyCache) ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getCache("replyCache");
        // Returns the int from saveReply unchanged.
        return messageCache.saveReply(keyContent, content);
    }

    public static List<NewReplysInfo> obtainCache() {
        ReplyCache cache = (ReplyCache) ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getCache("replyCache");
        return cache.queryReplies();
    }

    public static void clearCache() {
        ReplyCache messageCache = (ReplyCache) ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getCache("replyCache");
        messageCache.clearReplies();
    }
}
