package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reply (post) to a talk bar thread: who wrote it (id, nick name, avatar, VIP level), its text
 * and pictures, when (createTime, ms as text) and the server's time then (nowTime).
 */
public class ReplyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String postId;
    private String userId;
    private String nickName;
    private String avatar;
    private String content;
    private String createTime = "0";
    private long nowTime;
    private List<String> images = new ArrayList<String>();
    public int vipLevel;

    public ReplyInfo() {
    }

    public ReplyInfo(String postId, String userId, String nickName, String avatar, String content, long createTime,
                     long nowTime, List<String> images, int vipLevel) {
        this.postId = postId;
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.content = content;
        this.createTime = String.valueOf(createTime);
        this.nowTime = nowTime;
        this.images = images == null ? new ArrayList<String>() : images;
        this.vipLevel = vipLevel;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public List<String> getImages() {
        return images == null ? new ArrayList<String>() : images;
    }
}
