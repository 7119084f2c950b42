/*
 * Runs paper searches for one stage and subject and forwards the results to the view. search
 * passes the word and a DropMode to the model. The model answers through one of the two completion
 * callbacks or through onLoadPaperFail, and each one hands the same DropMode back to the view. The
 * context is held weakly, so search does nothing once it has been collected. destroy cancels the
 * requests grouped under the context's hash-code tag.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SecretPaperSearchPresenter extends SecretPaperSearchMvpContract.SecretPaperSearchPresenter
        implements SecretPaperSearchMvpModel.OnSecretPapersLoadListener {

    private int stageId;
    private SubjectBean subject;
    /**
     * Held weakly so the presenter does not keep the screen's context alive, which means every
     * get() may return null.
     */
    private WeakReference<Context> contextRef;

    private final SecretPaperSearchMvpModel model;

    private final String logTag = getClass().getSimpleName();

    public SecretPaperSearchPresenter(Context context, int stageId, SubjectBean subjectBean) {
        this.stageId = stageId;
        this.subject = subjectBean;
        this.contextRef = new WeakReference<>(context);
        this.model = new SecretPaperSearchMvpModel(this);
    }

    @Override
    public void search(String word, DropdownFreshView.DropMode dropMode) {
        Context context = contextRef.get();
        // subject must be non-null here because its code is read for every search.
        if (context != null)
            model.startSearch(context, subject.getCode(), stageId, word, dropMode);
    }

    @Override
    public void destroy() {
        Context context = contextRef.get();
        // If the context is already gone, cancellation is skipped and pending callbacks may still
        // arrive. The view checks below guard against that.
        if (context != null)
            AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(context.hashCode()), CancelReason.CANCEL_REASON_USER);
        super.destroy();
    }

    @Override
    public void onLoadJinPinPaperComplete(DropdownFreshView.DropMode dropMode, List<VolumeInfo> contents) {
        Logger.log(logTag, "onLoadJinPinPaperComplete: " + (contents == null ? "null" : contents.toString()));
        // Results are forwarded only while a view exists and is attached, so late responses are
        // dropped.
        if (getView() != null && isViewAttached())
            getView().onLoadJinPinPaperComplete(dropMode, contents);
    }

    @Override
    public void onLoadQualityPaperComplete(DropdownFreshView.DropMode dropMode, List<PaperBean> contents) {
        Logger.log(logTag, "onLoadQualityPaperComplete: " + (contents == null ? "null" : contents.toString()));
        if (getView() != null && isViewAttached())
            getView().onLoadQualityPaperComplete(dropMode, contents);
    }

    @Override
    public void onLoadPaperFail(DropdownFreshView.DropMode dropMode, int code, String error) {
        Logger.log(logTag, "onLoadPaperFail: " + code + " : " + error);
        if (getView() != null && isViewAttached())
            getView().onLoadPaperFail(dropMode, code, error);
    }
}
