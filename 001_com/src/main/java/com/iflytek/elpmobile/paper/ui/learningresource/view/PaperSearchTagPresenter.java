/*
 * Keeps the search-tag state for a paper search screen: a list of popular tags and a history list,
 * newest first, capped at 10 entries. loadTags asks the model for both lists. The model answers
 * through onPopularTagLoadSuccess, onHistoryTagLoadSuccess or onLoadTagsFail, and the view gets
 * both lists only once both are non-null. saveSearchTag and refreshTags change the history in
 * memory and set historyDirty. release, which destroy also calls, writes the history back through
 * the model only when that flag is set.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class PaperSearchTagPresenter extends PaperSearchTagMvpContract.PaperSearchTagPresenter
        implements PaperSearchTagModel.OnPaperSearchTagLoadListener {

    private final PaperSearchTagModel model;
    private Context context;

    private List<String> popularTags;
    private List<String> historyTags;
    /**
     * Set only by saveSearchTag and refreshTags, and both work on a non-null list, so release
     * never saves a null history.
     */
    private boolean historyDirty = false;

    private final String logTag = getClass().getSimpleName();

    public PaperSearchTagPresenter(Context context, int stageId, SubjectBean subjectBean) {
        this.context = context;
        this.model = new PaperSearchTagModel(stageId, subjectBean, this);
    }

    @Override
    public void loadTags() {
        model.requestHistoryCategories(context);
        model.requestPopularCategories(context);
    }

    @Override
    public boolean saveSearchTag(String searchTag) {
        boolean isNewTag = false;
        if (!TextUtils.isEmpty(searchTag)) {
            if (historyTags == null) {
                historyTags = new ArrayList<>();
            }
            if(historyTags.contains(searchTag)) {
                // An existing tag is moved to the front instead of being duplicated. For example,
                // [a,b,c] saving c gives [c,a,b].
                int index = historyTags.indexOf(searchTag);
                if (index == 0) {
                    return isNewTag;
                } else {
                    historyTags.remove(index);
                    historyTags.add(0, searchTag);
                    isNewTag = true;
                }
            } else {
                // Caps the history at 10 entries by dropping the oldest one before inserting. For
                // example, a full [a..j] plus k gives [k,a..i].
                if (historyTags.size() == 10)
                    historyTags.remove(9);
                historyTags.add(0, searchTag);
                isNewTag = true;
            }
            if (!historyDirty)
                historyDirty = true;

            getView().showTags(popularTags, historyTags);

            // 若热门搜索关键字没有加载成功则重新加载
            if (popularTags == null) {
                // Retries the popular list only when the network is up. A later success reaches
                // the view through onPopularTagLoadSuccess.
                if (OSUtils.isNetworkAvailable(context))
                    model.requestPopularCategories(context);
            }
        }

        return isNewTag;
    }

    @Override
    public void release() {
        if (historyDirty) {
            model.saveHistoryCategories(context, historyTags);
        }
    }

    @Override
    public void refreshTags() {
        // Does nothing if the history has not loaded yet. Otherwise the empty list is marked
        // dirty, so release saves an empty history.
        if (historyTags != null) {
            historyTags.clear();
            historyDirty = true;
            getView().showTags(popularTags, historyTags);
        }
    }

    @Override
    public void destroy() {
        // release runs before context is nulled because saving the history passes the context to
        // the model.
        release();
        // Cancels pending requests grouped under the string form of the context's hash code, with
        // a user-cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(context.hashCode()), CancelReason.CANCEL_REASON_USER);
        context = null;
        super.destroy();
    }

    @Override
    public void onPopularTagLoadSuccess(List<String> tags) {
        Logger.log(logTag, "onPopularTagLoadSuccess :" + tags);
        // A null result becomes an empty list, so the popularTags != null check in
        // onHistoryTagLoadSuccess still lets the view update.
        if (tags == null) {
            popularTags = new ArrayList<>();
        } else {
            popularTags = tags;
        }
        if (historyTags != null && getView() != null) {
            getView().showTags(popularTags, historyTags);
        }
    }

    @Override
    public void onHistoryTagLoadSuccess(List<String> tags) {
        Logger.log(logTag, "onHistoryTagLoadSuccess :" + tags);
        if (historyDirty && historyTags != null) {
            // Tags changed in memory before loading finished: keep them first and append loaded ones.
            if (tags != null) {
                for (String tag : tags) {
                    // The merge stops at 10 entries and skips duplicates. For example, in-memory
                    // [x] plus loaded [a,x,b] gives [x,a,b].
                    if (historyTags.size() >= 10)
                        break;
                    if (!historyTags.contains(tag))
                        historyTags.add(tag);
                }
            }
        } else if (tags == null) {
            historyTags = new ArrayList<>();
        } else {
            // With no local edits, the loaded list is adopted as is and later edits change it in
            // place.
            historyTags = tags;
        }
        if (popularTags != null && getView() != null) {
            getView().showTags(popularTags, historyTags);
        }
    }

    @Override
    public void onLoadTagsFail(Boolean cancelled, String error) {
        Logger.log(logTag, "onLoadTagsFail :" + error);
        if (getView() != null) {
            getView().showLoadError(cancelled, error);
            // After an error the view still shows whatever history exists, even if the popular
            // list is null.
            if (historyTags != null)
                getView().showTags(popularTags, historyTags);
        }
    }
}
