/*
 * Holds the data for one user-centre menu entry: a sort order, a title, an optional summary and
 * prompt, a flag for drawing a spacing separator, and an optional Menu. Each constructor fills a
 * different subset of fields and leaves the rest at Java defaults (0, null, false). Summary has no
 * setter, so it can only be given through a constructor.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.model;

import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;

public class UCenterMenuInfo {

    private int order;
    private String title;
    private String summary;
    /**
     * Typed as CharSequence rather than String, so styled (spanned) text can be passed as well as
     * a plain string.
     */
    private CharSequence prompt;
    private boolean mShowSpaceSeparator = false;
    /**
     * No constructor takes this, so it stays null until setMenu is called.
     */
    private Menu menu;

    public UCenterMenuInfo() {

    }

    public UCenterMenuInfo(int order, String title) {
        this.order = order;
        this.title = title;
    }

    public UCenterMenuInfo(int order, String title, String summary) {
        this.order = order;
        this.title = title;
        this.summary = summary;
    }

    public UCenterMenuInfo(int order, String title, String summary, CharSequence prompt) {
        this.order = order;
        this.title = title;
        this.summary = summary;
        this.prompt = prompt;
    }

    public UCenterMenuInfo(int order, String title, String summary, boolean showSpaceSeparator) {
        this.order = order;
        this.title = title;
        this.summary = summary;
        this.mShowSpaceSeparator = showSpaceSeparator;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public CharSequence getPrompt() {
        return prompt;
    }

    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isShowSpaceSeparator() {
        return mShowSpaceSeparator;
    }

    public void setShowSpaceSeparator(boolean showSpaceSeparator) {
        this.mShowSpaceSeparator = showSpaceSeparator;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Prints only order, title and summary; prompt, the separator flag and menu are not included.
     */
    @Override
    public String toString() {
        return "DiscoveryItemData [order=" + order + ", title=" + title
                + ", summary=" + summary + "]";
    }

}
