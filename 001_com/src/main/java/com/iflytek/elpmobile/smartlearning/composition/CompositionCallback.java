package com.iflytek.elpmobile.smartlearning.composition;

public interface CompositionCallback {
    void onCompositionsLoaded(CompositionPage page);

    void onCompositionFailed(int errorCode, String error, String typeId, String themeId, int pageNumber);

    void onDetailLoaded(CompositionDetail composition);

    void onDetailFailed(int errorCode, String error, String id);

    void closePage();

    void changeType(String typeId);

    void changeTheme(String themeId);

    void prevPage();

    void nextPage();

    void showDetail(String detailId);

    void popDetail();

    void previousDetail();

    void nextDetail();
}
