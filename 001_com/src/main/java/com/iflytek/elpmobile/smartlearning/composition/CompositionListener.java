/*
 * Callbacks through which CompositionController reports page and detail loads; failure callbacks
 * carry the request's arguments, so the receiver can tell which request failed.
 */
package com.iflytek.elpmobile.smartlearning.composition;

public interface CompositionListener {

    /** 展示页加载完成时回调 */
    void onPageLoaded(EssayPage page);

    /** 展示页加载失败时回调 */
    void onPageFailed(int error, String failReason, String grade, String category, int page);

    /** 文章详情加载完成时回调 */
    void onDetailLoaded(EssayDetail detail);

    /** 文章详情加载失败时回调 */
    void onDetailFailed(int error, String failReason, String id);

}
