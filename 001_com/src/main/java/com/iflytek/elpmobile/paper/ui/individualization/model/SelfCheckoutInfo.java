/*
 * Serializable bean for one self-test paper, filled by Gson from a network response and passed to
 * the list adapter, the download manager and the practice screen.
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

import java.io.Serializable;

public class SelfCheckoutInfo implements Serializable {

    private String id;
    private String title;
    private String paperDownloadUrl;
    /**
     * Filled from the response, but none of the shown views read it through the getter.
     */
    private int downloadStatus;
    private String thumbnail;
    /**
     * Callers allow practice only when this is greater than 0; a value of 0 or less makes them
     * show the payment dialog.
     */
    private int practiseType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public void setPaperDownloadUrl(String paperDownloadUrl) {
        this.paperDownloadUrl = paperDownloadUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public void setPractiseType(int practiseType) {
        this.practiseType = practiseType;
    }
}
