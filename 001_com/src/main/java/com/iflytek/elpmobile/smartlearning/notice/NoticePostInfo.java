/*
 * Holds one reply in a notice thread: the reply itself (comment), the top-level reply it sits
 * under (notify), the root post's reply (rootNotify), the matching ids, both senders' ids and
 * names, pinned and deleted flags, and two timestamps. Two static helpers build one instance or a
 * list from JSON with Gson. Both return null when the input is null or when parsing throws; in the
 * second case they print the stack trace first, so callers must handle null for either cause.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Serializable so a parsed reply can be passed whole through a Java serialization channel;
 * serialVersionUID keeps saved copies readable after the class changes.
 */
public class NoticePostInfo implements Serializable {

    private static final long serialVersionUID = 365689499660719979L;
    private NoticeInfo rootNotify;// 以主楼为根的最顶级的回复
    private NoticeInfo notify;// 最顶级的回复
    private NoticeInfo comment;// 对最顶级回复的回复(本条)
    private String id;// 本条回复id
    private String notifyId;// 最顶级的回复id
    private String rootId; // 主贴ID,即全部关联回复,包括主楼+最顶级回复(发消息)
    private String commentId;// 被回复的id

    public NoticeInfo getRootNotify() {
        return rootNotify;
    }

    public void setRootNotify(NoticeInfo rootNotify) {
        this.rootNotify = rootNotify;
    }

    /**
     * Timestamps are plain longs with no unit conversion here, so they are stored as the JSON
     * supplies them.
     */
    private long createTime;
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    private boolean isTop; // 是否置顶
    private boolean isDelete; // 是否删除
    private String notifySenderId; // 根消息发送者id
    private String notifySenderName; // 根消息发送者姓名
    private String commentSenderId; // 评论者id
    private String commentSenderName; // 评论者姓名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public String getNotifySenderId() {
        return notifySenderId;
    }

    public void setNotifySenderId(String notifySenderId) {
        this.notifySenderId = notifySenderId;
    }

    public String getNotifySenderName() {
        return notifySenderName;
    }

    public void setNotifySenderName(String notifySenderName) {
        this.notifySenderName = notifySenderName;
    }

    public String getCommentSenderId() {
        return commentSenderId;
    }

    public void setCommentSenderId(String commentSenderId) {
        this.commentSenderId = commentSenderId;
    }

    public String getCommentSenderName() {
        return commentSenderName;
    }

    public void setCommentSenderName(String commentSenderName) {
        this.commentSenderName = commentSenderName;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public NoticeInfo getNotify() {
        return notify;
    }

    public void setNotify(NoticeInfo notify) {
        this.notify = notify;
    }

    public NoticeInfo getComment() {
        return comment;
    }

    public void setComment(NoticeInfo comment) {
        this.comment = comment;
    }

    /**
     * Parses a JSON array into a list whose element type comes from
     * NoticePostListTypeToken.getType(). Input "[]" gives an empty list, a null argument gives
     * null, and malformed JSON is caught and also gives null.
     */
    public static List<NoticePostInfo> getNoticePostListFormJson(String json) {
        if (null == json) {
            return null;
        }
        List<NoticePostInfo> noticeInfoList = null;
        // A new Gson is built on each call. It skips final, transient and static fields, so
        // serialVersionUID and any final field are never filled from JSON. serializeNulls only
        // changes output, not parsing.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,
                        Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            noticeInfoList = gson.fromJson(json,
                    new NoticePostListTypeToken().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noticeInfoList;
    }

    /**
     * Same contract as the list parser but for a single JSON object. Fields absent from the JSON
     * keep their Java defaults: null, false or 0.
     */
    public static NoticePostInfo getNoticePostFormJson(String json) {
        if (null == json) {
            return null;
        }
        NoticePostInfo noticePostInfo = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,
                        Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            noticePostInfo = gson.fromJson(json, NoticePostInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noticePostInfo;
    }

}
