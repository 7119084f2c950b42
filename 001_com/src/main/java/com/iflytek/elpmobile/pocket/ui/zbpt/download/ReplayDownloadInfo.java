/*
 * Holds the download state of one replay, which has two downloadable parts, a video and a board.
 * Each part has its own URL, saved file name, progress and status, and the replay also carries a
 * shared save directory and room and attachment details. Two instances count as the same download
 * when their attachId and inherited user id match, whatever their progress or status. A freshly
 * built instance can therefore find a tracked one in a list or hash set.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.download;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;

public class ReplayDownloadInfo extends PlaybackDownloadInfo {

    private String videoUrl;
    private String boardUrl;
    private String attachId;
    private String saveFileDir;
    private String saveVideoName;
    private String saveBoardName;
    private String roomId;
    private String attachName;

    private int videoProgress;
    private int boardProgress;
    private int videoStatus;
    private int boardStatus;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getBoardStatus() {
        return boardStatus;
    }

    public void setBoardStatus(int boardStatus) {
        this.boardStatus = boardStatus;
    }

    /**
     * True only when both parts hold status 201; one part reaching it alone leaves this false.
     */
    public boolean isAllCompleted() {
        return videoStatus == 201 && boardStatus == 201;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getSaveFileDir() {
        return saveFileDir;
    }

    public void setSaveFileDir(String saveFileDir) {
        this.saveFileDir = saveFileDir;
    }

    public String getSaveVideoName() {
        return saveVideoName;
    }

    public void setSaveVideoName(String saveVideoName) {
        this.saveVideoName = saveVideoName;
    }

    public String getSaveBoardName() {
        return saveBoardName;
    }

    public void setSaveBoardName(String saveBoardName) {
        this.saveBoardName = saveBoardName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBoardUrl() {
        return boardUrl;
    }

    public void setBoardUrl(String boardUrl) {
        this.boardUrl = boardUrl;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }

    public int getBoardProgress() {
        return boardProgress;
    }

    public void setBoardProgress(int boardProgress) {
        this.boardProgress = boardProgress;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the user id and attachId, with a null or empty value adding 0. This
        // agrees with equals, because equal objects have equal values in both fields. Swapped
        // values, such as user id a with attachId b against user id b with attachId a, give the
        // same hash yet are unequal.
        int hashCode = 0;
        if (!TextUtils.isEmpty(this.getUserId())) {
            hashCode += this.getUserId().hashCode();
        }
        if (!TextUtils.isEmpty(attachId)) {
            hashCode += attachId.hashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof ReplayDownloadInfo) {
            ReplayDownloadInfo downloadInfo = (ReplayDownloadInfo) other;
            // TextUtils.equals treats two nulls as equal, so two instances that both lack an
            // attachId match on user id alone.
            if (TextUtils.equals(this.attachId, downloadInfo.getAttachId())
                    && TextUtils.equals(this.getUserId(), downloadInfo.getUserId())) {
                isEqual = true;
            } else {
                isEqual = false;
            }
        } else if (this == other) {
            isEqual = true;
        } else {
            isEqual = false;
        }
        return isEqual;
    }
}
