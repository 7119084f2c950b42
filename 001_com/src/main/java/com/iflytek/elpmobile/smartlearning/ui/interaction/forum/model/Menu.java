/*
 * Serializable Module record with link and icon fields, nested child Menu entries, and a nullable
 * preMenu.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model;

import java.util.List;

public class Menu extends Module {

    private static final long serialVersionUID = -207010807079153027L;

    public String linkUrl;
    public String icon;
    public int defaultIcon;
    public List<Menu> subMenu;
    public Integer preMenu;

}
