/*
 * Calls that drive the download list page from outside: switching select mode, replacing the
 * items, and refreshing one item's selection or status.
 */
package com.iflytek.elpmobile.study.errorbook.download.fragment;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public interface ErrorBookDownloadListView extends MvpView {
    void setSelectMode(boolean mode);

    void setItems(ArrayList<ErrorBookItemInfo> items);

    void updateItemSelect(ErrorBookItemInfo item);

    void updateItemStatus(ErrorBookItemInfo item);
}
