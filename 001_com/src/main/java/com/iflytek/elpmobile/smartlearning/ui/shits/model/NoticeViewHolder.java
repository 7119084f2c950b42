package com.iflytek.elpmobile.smartlearning.ui.shits.model;

public class NoticeViewHolder {
    public Object position;

    public Object accuseIcon;

    public Object accuseText;

    public Object headImage;

    public Object title;

    public Object vipLogo;

    public Object content;

    public Object desView;

    public Object userName;

    public Object sendTime;

    public Object bottomView;

    public Object delLayout;

    public Object topLayout;

    public Object accuseLayout;

    public Object replyCount;

    public Object praiseCount;

    public Object praiseIcon;

    public Object replyLayout;

    public Object praiseLayout;

    public Object shareLayout;

    public Object practiceLinkLayout;

    public Object contentLayout;

    public Object pictureLayout;
}
