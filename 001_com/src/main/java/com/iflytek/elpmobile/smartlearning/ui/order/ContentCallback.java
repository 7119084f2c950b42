package com.iflytek.elpmobile.smartlearning.ui.order;

/**
 * What the order screens show while their content loads (the presenters drive it): the content
 * or the loading, empty and failed states, refresh and load-more, and short messages. The
 * presenters use the state names of the framework's content callback (onRetry while a request
 * runs, onReset / onHide / onRefresh when it is over, setTitle with the text of a pending action);
 * they map onto the screen's prompt.
 */
public interface ContentCallback {

    void setContentVisible(boolean visible);

    void showLoading();

    boolean hasLocalCache();

    void hidePrompt();

    void onEmptyData();

    void showLoadFailed();

    void setRefreshEnabled(boolean enable);

    void showToast(String message);

    boolean hasMoreData();

    void onRetryFinished();

    /** A request started: the loading prompt shows. */
    default void onRetry() {
        showLoading();
    }

    /** The request is over: the prompt goes. */
    default void onReset() {
        hidePrompt();
    }

    default void onHide() {
        hidePrompt();
    }

    default void onRefresh() {
        hidePrompt();
    }

    /** An action with this text is pending (e.g. deleting an order): the loading prompt shows. */
    default void setTitle(String text) {
        showLoading();
    }
}
