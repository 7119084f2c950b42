/*
 * Loads two kinds of data through the shared network manager and reports them to one
 * LibraryListener fixed at construction: a paged list of papers and the set of filter conditions.
 * Each network callback parses the response string with Gson and passes on the parsed object,
 * null, or the error code and reason. The pageIndex field carries paging state between calls. A
 * footer load asks for the next page, any other mode starts over at page 1, and the field advances
 * only when a page parses.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class NewTabLibraryModel implements NewTabLibraryMvpContract.INewTabLibraryModel {

    /**
     * May be null; the callbacks check it before use, except the final else branch, which is
     * reached only when it is set.
     */
    private NewTabLibraryMvpContract.LibraryListener listener;
    /**
     * 1-based number of the last page that parsed successfully; reset to 1 as soon as a non-footer
     * load starts.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page.
     */
    private final int PAGESIZE = 10;

    public NewTabLibraryModel(NewTabLibraryMvpContract.LibraryListener listener) {
        this.listener = listener;
    }

    @Override
    public void getQualityPaperList(DropdownFreshView.DropMode type, String subjectCode,
                                    String gradeCode, String paperTypeCode,
                                    String yearCode, String areaCode, String requestTag) {
        NetworkManager manager = PaperEngine.getInstance().getNetworkManager();
        // Asks the manager to drop any pending request under the same tag before sending the new
        // one.
        manager.cancelRequest(requestTag, false, CancelReason.CANCEL_REASON_USER);
        final int requestPage;
        // Footer means load more: with pageIndex 3, page 4 is requested, and pageIndex stays 3
        // until that page parses, so a failed footer load asks for page 4 again. Other modes reset
        // paging to page 1 right away.
        if (type == DropdownFreshView.DropMode.FOOTER) {
            requestPage = pageIndex + 1;
        } else {
            pageIndex = 1;
            requestPage = 1;
        }
        manager.getQualityPaperList(subjectCode, gradeCode, paperTypeCode,
                yearCode, areaCode, requestPage, PAGESIZE,
                new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Parses when data is a non-null String, and also whenever listener is
                        // null; the else branch is therefore reached only with a listener present,
                        // which is why it calls the listener without a check.
                        if (data != null && data instanceof String || listener == null) {
                            try {
                                // On top of the transient and static fields Gson skips by default,
                                // final fields of PaperInfos are also left out of parsing.
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.FINAL, Modifier.STATIC)
                                        .serializeNulls()
                                        .create();
                                PaperInfos info = gson.fromJson(
                                        data.toString(), PaperInfos.class);
                                // The page advances only after a successful parse, so pageIndex
                                // names the last page that actually arrived.
                                pageIndex = requestPage;
                                if (listener != null) {
                                    listener.onPaperListLoaded(type, info);
                                }
                            } catch (JsonParseException e) {
                                // A malformed body is reported as a null result with the same
                                // mode, not as a failure, and pageIndex is left unchanged.
                                e.printStackTrace();
                                if (listener != null) {
                                    listener.onPaperListLoaded(type, null);
                                }
                            }
                        } else {
                            listener.onPaperListLoaded(type, null);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorReason) {
                        // Network errors reach the failure callback with the original mode, so the
                        // listener can tell a refresh from a load-more.
                        if (listener != null) {
                            listener.onPaperListFailed(type, errorCode, errorReason);
                        }
                    }
                }, requestTag);
    }

    @Override
    public void getFilterConditions(String requestTag) {
        NetworkManager manager = PaperEngine.getInstance().getNetworkManager();
        // Unlike the paper list, this request cancels nothing first and keeps no state.
        manager.getLibraryFilterConditions(new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (null == data) {
                    if (listener != null) {
                        listener.onConditionsLoaded(null);
                    }
                } else {
                    LibraryFilterConditions result = null;
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<LibraryFilterConditions>() {
                        }.getType();
                        // Any exception while parsing is swallowed and leaves result null, so the
                        // listener gets null both for a null body and for an unparsable one.
                        result = gson.fromJson(data.toString(), type);
                    } catch (Exception e) {
                    }
                    if (listener != null) {
                        listener.onConditionsLoaded(result);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorReason) {
                if (listener != null) {
                    listener.onConditionsFailed(errorCode, errorReason);
                }
            }
        }, requestTag);
    }
}
