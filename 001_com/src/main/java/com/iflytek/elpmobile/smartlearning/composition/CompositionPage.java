package com.iflytek.elpmobile.smartlearning.composition;

import java.util.ArrayList;

/**
 * A page of essays as the composition screen asks for it: by type (the grade filter), theme (the
 * category filter) and page number. The same data as the controller's EssayPage.
 */
public class CompositionPage extends EssayPage {

    /** The page of the controller under the screen's names. */
    static CompositionPage of(EssayPage page) {
        CompositionPage result = new CompositionPage();
        result.setGrade(page.getGrade());
        result.setCategory(page.getCategory());
        result.setPage(page.getPage());
        result.setItems(page.getItems());
        return result;
    }

    public String getTypeId() {
        return getGrade();
    }

    public void setTypeId(String typeId) {
        setGrade(typeId);
    }

    public String getThemeId() {
        return getCategory();
    }

    public void setThemeId(String themeId) {
        setCategory(themeId);
    }

    public int getPageNumber() {
        return getPage();
    }

    public void setPageNumber(int pageNumber) {
        setPage(pageNumber);
    }

    public ArrayList<EssayItem> getCompositions() {
        return getItems() == null ? new ArrayList<EssayItem>() : getItems();
    }
}
