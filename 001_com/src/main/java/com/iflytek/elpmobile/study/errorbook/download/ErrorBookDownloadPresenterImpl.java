/*
 * Connects the download-list screen to ErrorBookDownloadModelImpl. It sends user actions (load,
 * next page, delete, retry) to the model and turns the model's callbacks into view updates, and
 * every path first checks that a view is still attached. mPageIndex is the next page to request:
 * it moves forward only after a non-empty page arrives, and reloadList puts it back to 1. A
 * successful retry registers the id with ErrorBookDownloadUrlChecker for polling, then posts
 * message 2005 to ErrorBookDownloadListActivity and message 58 to ErrorBookListActivity.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.os.Message;

import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookDownloadPresenterImpl extends ErrorBookDownloadPresenter implements ErrorBookDownloadPresenter.IErrorBookDownloadModelCallBack {

    /**
     * One-based. After the first page loads it is 2, so the next-page request asks for page 2.
     */
    private int mPageIndex = 1;

    private final static int PAGE_SIZE = 20;

    private ErrorBookDownloadModelImpl mModel;

    public ErrorBookDownloadPresenterImpl() {
        super();
        // The model reports results back through this presenter's IErrorBookDownloadModelCallBack
        // methods.
        mModel = new ErrorBookDownloadModelImpl(this);
    }

    @Override
    public void loadDownloadList() {
        ErrorBookDownloadView view = getView();
        // With no view attached nothing is requested, so the page index cannot move without a
        // screen.
        if (view != null) {
            view.setRefreshing(true);
            mModel.requestDownloadList(mPageIndex, PAGE_SIZE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        ErrorBookDownloadView view = getView();
        // Without a view the message is dropped entirely and super.onMessage is skipped too.
        if (view != null) {
            switch (msg.what) {

                case 2007:
                    // Message 2007 must carry the item to retry. Any other payload is ignored.
                    if (msg.obj instanceof ErrorBookItemInfo) {
                        view.setRetrying(true);
                        mModel.retryDownloadErrorBook(((ErrorBookItemInfo) msg.obj).getId());
                    }
                    break;

                case 2005:
                    // arg2 == 1 becomes the success flag and arg1 the state, matching how
                    // onRetryDownloadSuccess and ErrorBookDownloadUrlChecker fill these messages.
                    view.updateDownloadState(msg.obj, msg.arg2 == 1, msg.arg1);
                    break;

                case 20004:
                    view.updateItem((ErrorBookItemInfo) msg.obj);
                    break;

                case 2006:
                    // Asks for the page at the current index, which the success callback then
                    // moves forward.
                    mModel.requestNextPagerList(mPageIndex, PAGE_SIZE);
                    break;
            }
            super.onMessage(msg);
        }
    }

    @Override
    public void deleteItems(ArrayList<ErrorBookItemInfo> items) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setDeleting(true);
            mModel.deleteErrorBook(items);
        }
    }

    @Override
    public void reloadList() {
        // Only resets the counter and sends no request, so a load must follow for the list to
        // refresh.
        mPageIndex = 1;
    }

    @Override
    public void onRequestDownloadListSuccess(ErrorBookDownloadList list) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            // A null or empty first page shows the empty state and leaves the page index where it
            // was.
            if (list == null || CollectionUtils.isEmpty(list.getList())) {
                view.showEmpty();
            } else {
                mPageIndex++;
                view.hideLoading();
                // Passes the view its own copy of the parsed list.
                view.showItems(new ArrayList<ErrorBookItemInfo>(list.getList()));
            }
        }
    }

    @Override
    public void onRequestDownloadListFailed() {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setRefreshing(false);
        }
    }

    @Override
    public void onRequestNextPagerListSuccess(ErrorBookDownloadList list) {
        // Example: at index 3 an empty page leaves it at 3, so the same page is asked for again
        // next time.
        if (list != null && !CollectionUtils.isEmpty(list.getList())) {
            mPageIndex++;
        }
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.appendItems(list == null ? null : list.getList());
        }
    }

    @Override
    public void onRequestNextPagerListFailed() {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            // Passes null, the same value the success path gives the view when the list is null.
            view.appendItems((List<ErrorBookItemInfo>) null);
        }
    }

    @Override
    public void onDeleteErrorBookResult(boolean success, ArrayList<ErrorBookItemInfo> removedItems) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            if (success) {
                view.removeItems(removedItems);
            } else {
                // On failure the view gets null instead of the items.
                view.removeItems(null);
            }
        }
    }

    @Override
    public void onRetryDownloadSuccess(long id, long timer) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setRetrying(false);
        }

        // timer is the poll interval in seconds, and a value of zero or less keeps the checker's
        // current interval.
        ErrorBookDownloadUrlChecker.getInstance().addPending(id, (int) timer);

        Message netExceptionMsg = Message.obtain();
        // The payload is the boxed id with arg2 = 1, which onMessage turns into successful = true
        // with state 0.
        netExceptionMsg.obj = id;
        netExceptionMsg.arg1 = 0;
        netExceptionMsg.arg2 = 1;
        netExceptionMsg.what = 2005;
        AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, netExceptionMsg);

        Message message = Message.obtain();
        message.what = 58;
        MessageDispatcher dispatcher = (MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0);
        dispatcher.sendMessage(ErrorBookListActivity.class, message);
    }

    @Override
    public void onRetryDownloadFailed(int code, String error) {
        ErrorBookDownloadView view = getView();
        if (view != null) {
            view.setRetrying(false);
            // A request the user cancelled only clears the retrying state and shows no error.
            if (CancelReason.CANCEL_REASON_USER.getReasonCode() != code) {
                view.showError(error);
            }
        }
    }

}
