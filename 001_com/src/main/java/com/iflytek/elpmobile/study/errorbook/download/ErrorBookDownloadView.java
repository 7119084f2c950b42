/*
 * Operations the download presenter calls on the list screen: switching the refreshing, deleting
 * and retrying indicators, replacing, appending, removing or updating items, and showing the empty
 * or error state.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

public interface ErrorBookDownloadView extends MvpView {

    void setRefreshing(boolean refresh);

    void setLoading(boolean loading);

    void showItems(ArrayList<ErrorBookItemInfo> list);

    void appendItems(List<ErrorBookItemInfo> list);

    void removeItems(ArrayList<ErrorBookItemInfo> list);

    void updateItem(ErrorBookItemInfo item);

    void hideLoading();

    /**
     * args is whatever payload the message carried, either an item or a boxed id.
     */
    void updateDownloadState(Object args, boolean successful, int state);

    void showEmpty();

    void setDeleting(boolean deleting);

    void setRetrying(boolean retrying);

    void showError(String error);

}
