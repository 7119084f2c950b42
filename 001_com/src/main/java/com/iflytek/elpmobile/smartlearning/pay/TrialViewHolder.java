package com.iflytek.elpmobile.smartlearning.pay;

public class TrialViewHolder {
    public Object logoView;

    public Object selectLogoView;

    public Object titleView;

    public Object timeView;

    public Object position;

    public boolean selected;
}
