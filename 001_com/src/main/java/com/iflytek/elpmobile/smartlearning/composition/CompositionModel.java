package com.iflytek.elpmobile.smartlearning.composition;

import java.util.List;

/**
 * The composition screen's data, through the CompositionController: the filters (types = the
 * grade list, themes = the category list, with the last ones chosen), pages of essays and essay
 * details (kept in CompositionManager), and the essays before and after one on the last page.
 */
public class CompositionModel implements CompositionListener {

    private final CompositionCallback callback;
    private final CompositionController controller;
    private CompositionPage lastPage;

    public CompositionModel(CompositionCallback callback) {
        this.callback = callback;
        this.controller = new CompositionController(this);
    }

    public String getTypeId() {
        return controller.getLastGrade();
    }

    public String getThemeId() {
        return controller.getLastCategory();
    }

    public String[] getTypes() {
        return controller.getGradeList();
    }

    public String[] getThemes() {
        return controller.getCategoryList();
    }

    public void setTypeId(String typeId) {
        controller.setLastGrade(typeId);
    }

    public void setThemeId(String themeId) {
        controller.setLastCategory(themeId);
    }

    public void requestCompositions(String typeId, String themeId, int pageNumber, int pageSize) {
        controller.loadPage(typeId, themeId, pageNumber, pageSize);
    }

    public void requestDetail(String id) {
        CompositionDetail cached = CompositionManager.getInstance().getDetail(id);
        if (cached != null) {
            callback.onDetailLoaded(cached);
        } else {
            controller.loadDetail(id);
        }
    }

    public void requestPreviousDetail(String id) {
        String other = neighbour(id, -1);
        if (other != null) {
            requestDetail(other);
        }
    }

    public void requestNextDetail(String id) {
        String other = neighbour(id, 1);
        if (other != null) {
            requestDetail(other);
        }
    }

    /** The id of the essay step places from the given one on the last page, or null. */
    private String neighbour(String id, int step) {
        if (lastPage == null) {
            return null;
        }
        List<EssayPage.EssayItem> items = lastPage.getCompositions();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                int other = i + step;
                return other >= 0 && other < items.size() ? items.get(other).getId() : null;
            }
        }
        return null;
    }

    /** Reason 1 is a timeout, 2 a cancel by the user (the loading dialog's reasons). */
    public void cancelRequest(int reason) {
        controller.cancelRequest(reason);
    }

    @Override
    public void onPageLoaded(EssayPage page) {
        lastPage = CompositionPage.of(page);
        callback.onCompositionsLoaded(lastPage);
    }

    @Override
    public void onPageFailed(int error, String failReason, String grade, String category, int page) {
        callback.onCompositionFailed(error, failReason, grade, category, page);
    }

    @Override
    public void onDetailLoaded(EssayDetail detail) {
        CompositionDetail composition = CompositionDetail.of(detail);
        CompositionManager.getInstance().putDetail(composition);
        callback.onDetailLoaded(composition);
    }

    @Override
    public void onDetailFailed(int error, String failReason, String id) {
        callback.onDetailFailed(error, failReason, id);
    }
}
