/*
 * Fetches a book's detail and a section's anchor list through the learning-center API and turns
 * the JSON replies into BookDetail and AnchorInfo objects with Gson. Each request answers through
 * its own callback. The book detail is also kept in a field, because BookDetailCallback.onSuccess
 * carries no data and callers read the result from getBookDetail afterwards. Network failures are
 * passed on unchanged, while empty or unparseable replies are turned into either a -1 failure or a
 * null success, depending on the request.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorPoint;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookDetail;

import java.lang.reflect.Modifier;

public class BookDetailModel implements BookDetailMvpConstract.IBookDetailModel {
    /**
     * Last book detail that parsed successfully. It is replaced only when a reply parses, so an
     * empty or bad reply leaves the earlier value in place, and it stays null until the first
     * success.
     */
    private BookDetail mBookDetail;

    @Override
    public void getBookDetailFromServer(String subjectCode, String bookCode, final BookDetailMvpConstract.BookDetailCallback listener) {
        PaperEngine.getInstance().getLearningCenterApi().requestBookDetail(
                subjectCode, bookCode,
                new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object msg) {
                        // A null, empty or bare "{}" reply counts as a failure with code -1, so
                        // onSuccess is only called after mBookDetail has just been replaced.
                        if (msg == null || TextUtils.isEmpty(msg.toString())
                                || "{}".equalsIgnoreCase(msg.toString())) {
                            if (listener != null) {
                                listener.onFailed(-1, "empty data");
                            }

                            return;
                        }

                        try {
                            // Fields that are final, transient or static are skipped when the JSON
                            // is mapped onto the model; serializeNulls only affects writing JSON,
                            // not this read.
                            Gson gson = new GsonBuilder()
                                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                    .serializeNulls().create();
                            mBookDetail = gson.fromJson(msg.toString(), BookDetail.class);

                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } catch (Throwable tr) {
                            // Parse errors go through this listener's own onFailed, so the caller
                            // receives code -1 in the same way as a server failure.
                            onFailed(-1, "data analysis error");
                        }
                    }

                    @Override
                    public void onFailed(int errorno, String errormsg) {
                        if (listener != null) {
                            listener.onFailed(errorno, errormsg);
                        }
                    }
                },
                "Tag_LearningCenterFragment");
    }

    @Override
    public void getSectionBlindListFromServer(String sectionCode, String bookCode,
                                              final BookDetailMvpConstract.SectionBlindCallback listener) {
        PaperEngine.getInstance().getLearningCenterApi().requestSectionBlindList(
                sectionCode, bookCode,
                new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object msg) {
                        // Unlike the book detail, an empty anchor reply is not an error: the
                        // caller gets onSuccess with null.
                        if (msg == null || TextUtils.isEmpty(msg.toString())
                                || "{}".equalsIgnoreCase(msg.toString())) {
                            if (listener != null) {
                                listener.onSuccess(null);
                            }

                            return;
                        }

                        AnchorInfo anchorInfo = null;
                        try {
                            Gson gson = new GsonBuilder()
                                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                    .serializeNulls().create();
                            anchorInfo = gson.fromJson(msg.toString(), AnchorInfo.class);
                            // Each point takes the section code from the enclosing AnchorInfo, so
                            // a point can be matched to its section without its parent. For
                            // example, a reply with section code s1 and three points leaves all
                            // three points carrying s1.
                            if (anchorInfo != null && !CollectionUtils.isEmpty(anchorInfo.getAnchorMap())) {
                                for (AnchorPoint point : anchorInfo.getAnchorMap()) {
                                    point.setSectionCode(anchorInfo.getSectionCode());
                                }
                            }
                        } catch (Throwable tr) {
                            // A parse failure is also reported as a success with null, so the
                            // callback receives the same value for bad data as for no data.
                            anchorInfo = null;
                        }
                        if (listener != null) {
                            listener.onSuccess(anchorInfo);
                        }
                    }

                    @Override
                    public void onFailed(int errorno, String errormsg) {
                        if (listener != null) {
                            listener.onFailed(errorno, errormsg);
                        }
                    }
                },
                "Tag_LearningCenterFragment");
    }

    /**
     * Returns whatever the last successful getBookDetailFromServer stored, and null before any
     * success.
     */
    @Override
    public BookDetail getBookDetail() {
        return this.mBookDetail;
    }
}
