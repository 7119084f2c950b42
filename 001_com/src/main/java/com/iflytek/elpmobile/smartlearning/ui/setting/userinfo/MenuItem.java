package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

/** One entry of the user centre's menu: its id, icon, title, summary, and a tip on the right. */
public class MenuItem {

    private final int id;
    private final int iconRes;
    private final String title;
    private final String summary;
    private CharSequence tip;
    /** Whether the entry is marked as new. */
    private boolean markNew;

    public MenuItem(int id, int iconRes, String title, String summary) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
    }

    public MenuItem(int id, int iconRes, String title, String summary, String tip) {
        this(id, iconRes, title, summary);
        this.tip = tip;
    }

    public MenuItem(int id, int iconRes, String title, String summary, boolean markNew) {
        this(id, iconRes, title, summary);
        this.markNew = markNew;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public CharSequence getTip() {
        return tip;
    }

    public void setTip(CharSequence tip) {
        this.tip = tip;
    }

    public boolean isMarkNew() {
        return markNew;
    }
}
