/*
 * Models a forum post that Gson decodes from server JSON. Nested types cover the mixed
 * text-and-image content, the author, the author's extra profile data, per-post display options
 * and share info. Two fields arrive as JSON text inside the JSON: content holds a Content object
 * and user.extraData holds an ExtraData object. The list parser therefore decodes them in a second
 * pass into mixContent and extraData. The same pass can mark posts as read from the local post
 * table, copy replies out of the replys map and stamp a board name. filterRepeat and easyFilter
 * drop posts whose id already appears in another list.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.db.PostTableManager;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadInfo implements Serializable {

    /**
     * Pairs each server post type string with a number; the type field keeps the raw string and is
     * not converted here.
     */
    public enum ThreadType {
        TOPIC ("topic", 2),
        AD ("event", 1),
        NORMAL ("post", 0);

        private String value;
        private int define;

        ThreadType (String value, int define) {
            this.value = value;
            this.define = define;
        }
        public String getValue() {
            return value;
        }

        public int getDefine() {
            return define;
        }

        /**
         * Changes the string held by the shared constant for the rest of the process.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class MixImages implements Serializable {
        public String originalUrl;
        public String thumbnailX120;
    }

    /**
     * Decoded from the JSON text in the content field and exposed as mixContent.
     */
    public static class Content implements Serializable {
        public String style;
        public String content;
        public String htmlUrl;
        public List<String> images;
        public List<String> files;
        public String activityImg;
        public long activityEndTime;
        public String linkDisplay;
        public String internalLink;
        public String externalLink;
        public String flowLinkDisplay;
        public String flowLink;
        public List<MixImages> coverImages;
        public ShareInfo shareInfo;
    }

    /**
     * Decoded from the JSON text in User.extraData; scoreLevel and score stay strings exactly as
     * sent.
     */
    public static class ExtraData implements Serializable {
        public String scoreLevel;
        public String score;
        public String desc;
        public boolean bigV;
    }

    public static class User implements Serializable {
        public String userId;
        public String userName;
        public String avatar;
        /**
         * JSON text of an ExtraData object rather than an object itself; the parsers decode it
         * into ThreadInfo.extraData.
         */
        public String extraData;
        public String role;
        public String schoolId;
    }

    // 帖子属性
    public static class Options implements Serializable {
        public String clickType;// 点击事件类型
        public String clickValue;// 直接type类型，对应的跳转数据
        public String headerDisplayType;// 列表显示时的头部布局格式参数
        public String bottomDisplayType;// 列表显示时的底部布局格式参数
        public String bottomHighlight;// 底部需要高亮
        public String imageDisplayType;// 图文混排的显示方式
        public int imgClick;// 图片点击
        public int flower;// 花朵
        public int favorite;// 收藏
        public int viewCount;// 访问统计
        public int commentDirctly;// 使用直接评论
        public int likeDirctly;// 直接点赞
        public int report;// 举报
        public int share;// 分享
        public boolean video;// 视频
    }

    public String id;
    public String boardName;
    public String sendUserId;
    public String type;
    public String status;
    /**
     * JSON text. When it decodes to a Content whose content field is non-null, the parsed object
     * is also kept as mixContent.
     */
    public String content;
    public String title;
    /**
     * Filled after decoding, from user.extraData.
     */
    public ExtraData extraData;
    public int boardId;
    public User user;
    public boolean isProhibitComment;
    public boolean isDelete;

    /**
     * Set true by the list parser only when isNeedMark is passed.
     */
    public boolean isCanSaveReadStatus() {
        return canSaveReadStatus;
    }

    public void setCanSaveReadStatus(boolean canSaveReadStatus) {
        this.canSaveReadStatus = canSaveReadStatus;
    }

    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * 是否被置顶
     */
    public boolean isTop;

    /**
     * 置顶过期时间
     */
    public long topEndTime;

    /**
     * 是否被标记为精品
     */
    public boolean best;

    /**
     * 是否被收藏
     */
    public boolean favour;

    /**
     * 是否被举报
     */
    public boolean report;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 帖子的喜欢数
     */
    public int likeCount;

    /**
     * 被回复的数量
     */
    public int commentCount;

    /**
     * 访问量
     */
    public int viewCount;

    public int cagelogId;

    /**
     * These fields are private, but Gson reads private fields too, so matching JSON keys can set
     * them. Otherwise they start false and change only through the list parser or the setters.
     */
    private boolean isRead = false;
    private boolean canSaveReadStatus = false;

    public int flowerCount = 0;
    public boolean like = false;

    public String notifyTag;

    public int pos = 0;// 位置

    public Options options;// 帖子属性
    /**
     * Raw replies keyed by name; the list parser copies the "replyList" entry into replyList.
     */
    public Map<String, List<PostReply>> replys;// 回复对应的map
    public List<PostReply> replyList;
    public Content mixContent;// 图文混排内容

    public static class ShareInfo implements Serializable {
        public String title;
        public String tag;
        public String image;
        public String content;
        public String targetUrl;
    }

    /**
     * Decodes the "topList" array of a response envelope.
     */
    public static List<ThreadInfo> getTopPostListFormJson(String jsonString, boolean isNeedMark, String boardName) throws JSONException {
        return getPostListFormJsonByType(jsonString, "topList", isNeedMark, boardName);
    }

    /**
     * Decodes the "postList" array of a response envelope.
     */
    public static List<ThreadInfo> getNorPostListFormJson(String jsonString, boolean isNeedMark, String boardName) throws JSONException {
        return getPostListFormJsonByType(jsonString, "postList", isNeedMark, boardName);
    }

    /**
     * A null key means jsonString is already the array. Otherwise a malformed envelope throws
     * JSONException, and a missing key returns null. A Gson failure prints the trace and returns
     * null. Each decoded item then goes through the enrichment steps below.
     */
    public static List<ThreadInfo> getPostListFormJsonByType(String jsonString, String key, boolean isNeedMark, String boardName)
            throws JSONException {
        if (jsonString == null) {
            return null;
        }
        if (key != null) {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(key)) {
                jsonString = jsonObject.optString(key);
            } else {
                return null;
            }
        }

        List<ThreadInfo> tmpObjectList = null;
        Gson gsonMobileReportEntity = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObjectList = gsonMobileReportEntity.fromJson(jsonString, new TypeToken<List<ThreadInfo>>() {
            }.getType());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        // 解析extradata
        if (tmpObjectList != null && tmpObjectList.size() > 0) {
            for (ThreadInfo threadInfo: tmpObjectList) {
                if (isNeedMark) {
                    // 判断本地是否标记为已读
                    PostTableManager postTableManager = (PostTableManager) AppEngine.getInstance().getDbManager().getTableManager("postList");
                    if (postTableManager.isPostRead(threadInfo.id)) {
                        threadInfo.setIsRead(true);
                    }
                    threadInfo.setCanSaveReadStatus(true);
                }

                // mixContent is set only when content decodes and has text, so content that fails
                // to decode leaves mixContent null.
                Content content = getContentFormJson(threadInfo.content);
                if (content != null && content.content != null) {
                    threadInfo.mixContent = content;
                }

                // A null user is tolerated here and leaves extraData as Gson decoded it.
                ThreadInfo.ExtraData extraData = threadInfo.user == null ? null : ThreadInfo.getExtraDataFormJson(threadInfo.user.extraData);
                if (extraData != null) {
                    threadInfo.extraData = extraData;
                }

                if (threadInfo.replys != null && threadInfo.replys.containsKey("replyList")) {
                    threadInfo.replyList = threadInfo.replys.get("replyList");
                }

                // A non-empty boardName replaces whatever board name the server sent; null or
                // empty keeps the server's value.
                if (!TextUtils.isEmpty(boardName)) {
                    threadInfo.boardName = boardName;
                }
            }
        }

        return tmpObjectList;
    }

    /**
     * Null input or any decoding error gives null, never an exception.
     */
    public static ExtraData getExtraDataFormJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        ExtraData tmpObject = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObject = gson.fromJson(jsonString, ExtraData.class);
        } catch (Exception e) {

        }

        return tmpObject;
    }

    /**
     * Same contract as getExtraDataFormJson, applied to Content.
     */
    public static Content getContentFormJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        Content tmpObject = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObject = gson.fromJson(jsonString, Content.class);
        } catch (Exception e) {

        }

        return tmpObject;
    }

    /**
     * Decodes a single post and applies the content and extraData steps, but not the read-mark,
     * replys or board name steps. Any exception discards the object and returns null, including
     * one caused by a null decode result or a missing user.
     */
    public static ThreadInfo getThreadInfoFormJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        ThreadInfo tmpObject = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObject = gson.fromJson(jsonString, ThreadInfo.class);
            Content content = getContentFormJson(tmpObject.content);
            if (content != null && content.content != null) {
                tmpObject.mixContent = content;
            }

            ThreadInfo.ExtraData extraData = ThreadInfo.getExtraDataFormJson(tmpObject.user.extraData);
            if (extraData != null) {
                tmpObject.extraData = extraData;
            }
        } catch (Exception e) {
            tmpObject = null;
        }

        return tmpObject;
    }

    /**
     * Removes from source, in place, every post whose id equals the id of a post in param, and
     * returns the same list. Null or empty inputs return source unchanged. equals is called on the
     * source id, so each source item needs a non-null id.
     */
    public static List<ThreadInfo> filterRepeat(List<ThreadInfo> source, List<ThreadInfo> param) {
        if (source == null || source.size() < 1) {
            return source;
        } else if (param == null || param.size() < 1) {
            return source;
        }
        for (int paramIndex = 0; paramIndex < param.size(); paramIndex++) {
            for (int sourceIndex = 0; sourceIndex < source.size(); sourceIndex ++) {
                if (source.get(sourceIndex).id.equals(param.get(paramIndex).id)) {
                    // Decrementing after a removal rechecks the slot the next item shifted into.
                    // For source ids [1, 2, 1] and param [1], the result is [2].
                    source.remove(sourceIndex--);
                }
            }
        }
        return source;
    }

    /**
     * Works like filterRepeat but on a copy, so source is left unchanged and a new list is
     * returned when both inputs are non-empty. When either input is null or empty, source itself
     * is returned.
     */
    public static List<ThreadInfo> easyFilter(List<ThreadInfo> source, List<ThreadInfo> param) {
        if (source == null || source.size() < 1) {
            return source;
        } else if (param == null || param.size() < 1) {
            return source;
        }

        List<ThreadInfo> tmpList = new ArrayList<>();
        tmpList.addAll(source);
        for (int paramIndex = 0; paramIndex < param.size(); paramIndex++) {
            // A fresh iterator for each param item lets iterator.remove delete matches without any
            // index bookkeeping.
            Iterator<ThreadInfo> iterator = tmpList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id.equals(param.get(paramIndex).id)) {
                    iterator.remove();
                }
            }
        }
        return tmpList;
    }

}
