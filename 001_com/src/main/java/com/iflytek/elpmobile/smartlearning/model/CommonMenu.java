package com.iflytek.elpmobile.smartlearning.model;

import java.io.Serializable;

/**
 * Plain public fields with no accessors. Unfilled int fields read as 0 and unfilled String fields
 * as null, so 0 cannot be told apart from a missing value.
 */
public class CommonMenu implements Serializable {
    public String id;              //菜单ID
    public String name;            //菜单名称
    public String title;           //菜单标题
    public String desc;            //菜单介绍
    public String icon;            //菜单图标
    public String linkUrl;         //菜单链接地址
    public int preMenu;    // 是否需要菜单标识
    public int subMenu;    // 是否有子菜单
    public int status;             //状态
    public String creator;         //创建人
    public String group;           //菜单分组
    public int order;           //菜单排序
    public String appName;         //App应用名称
    public String customInfo;      //定制内容
    public String tag;             //标签
    public String otherInfo;       //预留字段

}
