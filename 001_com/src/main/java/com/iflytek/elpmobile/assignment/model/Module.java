/*
 * Describes one app module through public fields such as its name, title, group, display order and
 * owning app. New modules start with status 1. It is Serializable, so it can be passed or stored
 * as a whole.
 */
package com.iflytek.elpmobile.assignment.model;

import java.io.Serializable;

public class Module implements Serializable {
    private static final long serialVersionUID = 1488476007575066750L;
    /** 模块英文名 */
    public String name;
    /** 模块标题 */
    public String title;
    /** 模块类别 */
    public String tag;
    /** 模块描述 */
    public String desc;
    /** 模块的状态 */
    public int status = 1;
    /** 模块ID */
    public int id;
    /** 模块在该组内的显示顺序 */
    public int order;
    /** 模块所属组 */
    public String group;
    /** 模块所对应的app */
    public String appName;
    /** 模块创建者 */
    public String creator;
    /** 模块信息 */
    public String otherInfo;
    /** 服务器定制信息 */
    public String customInfo;

}
