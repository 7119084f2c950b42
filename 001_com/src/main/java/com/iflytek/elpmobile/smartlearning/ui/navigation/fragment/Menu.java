package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import java.io.Serializable;

/**
 * One menu entry as the server sends it (parsed with Gson): a bottom tab, a home menu icon or a
 * "mine" section entry. icon is a JSON object with baseUrl, normal and selected image paths;
 * otherInfo is a JSON object naming the module or plugin to open (module, isNew, openMode,
 * productParams); linkUrl is a web address to open instead. Entries made locally have a string
 * resource id as id and a drawable resource as defaultIcon.
 */
public class Menu implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String title;
    public String tag;
    public String desc;
    public String icon;
    public int defaultIcon;
    public String linkUrl;
    public String otherInfo;

    @Override
    public Menu clone() {
        try {
            return (Menu) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
