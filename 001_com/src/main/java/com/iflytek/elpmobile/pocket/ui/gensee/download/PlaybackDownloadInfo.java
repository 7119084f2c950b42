/*
 * Mutable record for one recorded-class download: connection details (user id, domain, join
 * password, room number), a vod id, a status code taken from the constants above, a progress value
 * and a description. equals and hashCode use only the four connection fields, so two records that
 * differ only in vodId, status, progress or description compare equal, for example as keys in a
 * map or set.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.download;

import android.text.TextUtils;

/**
 * 课堂录制信息
 */
public class PlaybackDownloadInfo {

    /**
     * 开始添加
     */
    public static final int START_ADD = 195;

    /**
     * 完成添加
     */
    public static final int END_ADD = 196;

    /**
     * 等待下载
     */
    public static final int WAITING = 197;

    /**
     * 还未下载
     */
    public static final int NOT_DOWNLOAD = 198;

    /**
     * 开始下载
     */
    public static final int START = 199;

    /**
     * 下载中
     */
    public static final int DOWNLOADING = 200;

    /**
     * 下载完成
     */
    public static final int FINISH = 201;

    /**
     * 停止
     */
    public static final int STOP = 202;

    /**
     * 错误
     */
    public static final int ERROR = 400;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * domain
     */
    private String domain;

    /**
     * 登录密码
     */
    private String joinPwd;

    /**
     * 房间号
     */
    private String roomNumber;

    /**
     * 唯一ID
     */
    private String vodId;

    /**
     * 视频状态
     */
    private int downStatus;

    /**
     * 进度
     */
    private int progress;

    /**
     * 视频描述
     */
    private String description;

    /**
     * Leaves every string null and downStatus at 0, which matches none of the status constants
     * until a setter is called.
     */
    public PlaybackDownloadInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public int getDownStatus() {
        return downStatus;
    }

    /**
     * Any int is accepted; nothing checks that it is one of the status constants.
     */
    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        // Adds the hashes of the non-empty connection fields, so null and "" both contribute 0.
        // With only userId "a" and domain "b" set, the result is 97 + 98 = 195; the int sum wraps
        // on overflow.
        int result = 0;
        if (!TextUtils.isEmpty(userId)) {
            result += userId.hashCode();
        }
        if (!TextUtils.isEmpty(domain)) {
            result += domain.hashCode();
        }
        if (!TextUtils.isEmpty(joinPwd)) {
            result += joinPwd.hashCode();
        }
        if (!TextUtils.isEmpty(roomNumber)) {
            result += roomNumber.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if  (o instanceof  PlaybackDownloadInfo) {
            PlaybackDownloadInfo info = (PlaybackDownloadInfo) o;
            // TextUtils.equals treats two nulls as equal, so records with the same unset fields
            // match.
            return TextUtils.equals(userId, info.userId) && TextUtils.equals(domain, info.domain) && TextUtils.equals(joinPwd, info.joinPwd) && TextUtils.equals(roomNumber, info.roomNumber);
        } else {
            // Reached only when o is not a PlaybackDownloadInfo, null included, so the identity
            // check in Object.equals returns false.
            return super.equals(o);
        }
    }
}
