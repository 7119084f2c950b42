package com.iflytek.elpmobile.smartlearning.composition;

/** Results of the composition model's requests (they may arrive on any thread). */
public interface CompositionCallback {

    void onCompositionsLoaded(CompositionPage page);

    void onCompositionFailed(int errorCode, String error, String typeId, String themeId, int pageNumber);

    void onDetailLoaded(CompositionDetail composition);

    void onDetailFailed(int errorCode, String error, String id);
}
