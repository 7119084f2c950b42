package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

public class Menu {
    public Object id;

    public Object tag;

    public String otherInfo;

    public Object linkUrl;

    public String title;

    public String name;

    public Object defaultIcon;

    public Object icon;

    public Object desc;
}
