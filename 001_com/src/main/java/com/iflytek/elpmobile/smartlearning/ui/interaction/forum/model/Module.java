/*
 * Serializable record of public fields describing a forum module; status starts at 1, and every
 * other field starts at Java's zero or null default.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model;

import java.io.Serializable;

public class Module implements Serializable {

    private static final long serialVersionUID = 1488476007575066750L;
    public int id;
    public String name;
    public String title;
    public String group;
    public String desc;
    public String appName;
    public int status = 1;
    public int order;
    public String creator;
    public String tag;

    public String otherInfo;
    public String customInfo;

}
