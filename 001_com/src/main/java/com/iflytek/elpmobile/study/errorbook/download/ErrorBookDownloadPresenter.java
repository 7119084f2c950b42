/*
 * Abstract presenter for the download list, bound to ErrorBookDownloadView, plus the two
 * interfaces that split its work: IErrorBookDownloadModel issues requests and
 * IErrorBookDownloadModelCallBack carries their results back. A subclass drives loading, deleting
 * and reloading through the three abstract methods and receives the model's results through the
 * callback. The model implementation takes that callback in its constructor, so results flow from
 * model to callback to presenter and from there to the view. The public integer constants are
 * exposed for other code to compare against.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

/**
 * 错题本下载Presenter.
 */
public abstract class ErrorBookDownloadPresenter extends BasePresenter<ErrorBookDownloadView> {

    public static final int CODE_20004 = 20004;

    public static final int CODE_2005 = 2005;

    public static final int CODE_2006 = 2006;

    public static final int CODE_2007 = 2007;

    /**
     * 加载下载列表.
     */
    public abstract void loadDownloadList();

    /**
     * 删除选中文件.
     *
     * @param items 选中文件.
     */
    public abstract void deleteItems(ArrayList<ErrorBookItemInfo> items);

    /**
     * 重新加载列表.
     */
    public abstract void reloadList();

    /**
     * 错题本下载模型回调.
     */
    public interface IErrorBookDownloadModelCallBack {

        /**
         * 请求下载列表成功.
         */
        void onRequestDownloadListSuccess(ErrorBookDownloadList lists);

        /**
         * 请求下载列表失败.
         */
        void onRequestDownloadListFailed();

        /**
         * 请求下一页列表成功.
         */
        void onRequestNextPagerListSuccess(ErrorBookDownloadList lists);

        /**
         * 请求下一页列表失败.
         */
        void onRequestNextPagerListFailed();

        /**
         * 删除结果.
         */
        void onDeleteErrorBookResult(boolean success, ArrayList<ErrorBookItemInfo> items);

        /**
         * 重下成功.
         */
        void onRetryDownloadSuccess(long downloaderId, long timeOut);

        /**
         * 重下失败.
         */
        void onRetryDownloadFailed(int failed, String reason);
    }

    /**
     * 错题本下载模型.
     */
    public interface IErrorBookDownloadModel {

        /**
         * 请求下载列表.
         */
        void requestDownloadList(int pageIndex, int pageCount);

        /**
         * 请求下一页列表.
         */
        void requestNextPagerList(int pageIndex, int pageCount);

        /**
         * 删除下载文件.
         *
         * @param items 选中文件.
         */
        void deleteErrorBook(ArrayList<ErrorBookItemInfo> items);

        /**
         * 重新下载.
         */
        void retryDownloadErrorBook(long id);
    }
}
