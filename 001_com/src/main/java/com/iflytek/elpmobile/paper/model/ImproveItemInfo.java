package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.paper.ui.exam.ImproveStudyItemView;

public class ImproveItemInfo {

    private String detail;
    private int drawable;
    private ImproveStudyItemView itemView;
    private boolean newVolume;
    private int tag;
    private String title;
    private boolean visible;

    public String getDetail() {
        return detail;
    }

    public int getDrawable() {
        return drawable;
    }

    public ImproveStudyItemView getItemView() {
        return itemView;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNewVolume() {
        return newVolume;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDetail(String arg0) {
        this.detail = arg0;
    }

    public void setDrawable(int arg0) {
        this.drawable = arg0;
    }

    public void setItemView(ImproveStudyItemView arg0) {
        this.itemView = arg0;
    }

    public void setNewVolume(boolean arg0) {
        this.newVolume = arg0;
    }

    public void setTag(int arg0) {
        this.tag = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }

    public void setVisible(boolean arg0) {
        this.visible = arg0;
    }
}
