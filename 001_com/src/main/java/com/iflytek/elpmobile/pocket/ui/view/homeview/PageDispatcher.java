/*
 * Fetches the home course info through the app engine's network manager, parses the string
 * response into a HomeCourseInfo and picks one of three popular-pocket views by its type field.
 * The chosen view goes to the single registered listener. Callers set the listener with
 * setmDispatchListener and then call handleDispatch. The request is asynchronous, so the answer
 * arrives only through IDispatchListener.onTargetPage. The listener gets null when the request
 * fails, when the response is not a non-empty string, and when parsing yields null or throws, so a
 * null target means no view is available.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

/**
 * 分发要展示的页面
 *
 */
public class PageDispatcher {


    /**
     * The only receiver of the chosen view. If it is still null when the response arrives, the
     * result is dropped and no callback is made.
     */
    private IDispatchListener mDispatchListener;

    public void setmDispatchListener(IDispatchListener mDispatchListener) {
        this.mDispatchListener = mDispatchListener;
    }

    /**
     * Starts the asynchronous fetch and returns before any view is chosen.
     */
    public void handleDispatch(Context context) {

        //指派要展示的热门口袋视图
        getPopularPocket(context);
    }

    private void getPopularPocket(final Context context) {

        AppEngine.getInstance().getNetworkManager().getHomeCourseInfo(context,
                new NetworkCallbacks.ResponseListener() {

                    @Override
                    public void onSuccess(Object data) {

                        // Stays null unless parsing and view construction both succeed, so every
                        // failure path below ends in onTargetPage(null).
                        View targetPageView = null;

                        if (mDispatchListener != null) {
                            if (data instanceof String) {

                                if (!TextUtils.isEmpty((String) data)) {
                                    try {
                                        HomeCourseInfo mHomeCourseInfo = HomeCourseInfo
                                                .getHomeCourseInfoResultFormJson((String) data);
                                        if (mHomeCourseInfo != null) {

                                            // Type 0 and any unlisted type both give style A. For
                                            // example, a type of 7 falls to default and builds
                                            // PopularPocketViewA.
                                            switch (mHomeCourseInfo.type) {

                                                case 0: {
                                                    targetPageView = new PopularPocketViewA(context,
                                                            mHomeCourseInfo);
                                                    break;
                                                }
                                                case 1: {
                                                    targetPageView = new PopularPocketViewB(context,
                                                            mHomeCourseInfo);
                                                    break;
                                                }
                                                case 2: {
                                                    targetPageView = new PopularPocketViewC(context,
                                                            mHomeCourseInfo);
                                                    break;
                                                }
                                                default: {
                                                    targetPageView = new PopularPocketViewA(context,
                                                            mHomeCourseInfo);
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Covers exceptions from parsing and from the view
                                        // constructors, which build the whole layout. The
                                        // exception is only logged, and the assignment never
                                        // happened, so the listener below is still called, with
                                        // null.
                                        Logger.error("Fly", "" + e.getMessage());
                                    }
                                }
                            }
                            mDispatchListener.onTargetPage(targetPageView);
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String strMsg) {
                        if (mDispatchListener != null) {
                            // A network failure is reported the same way as an unusable response:
                            // with a null view.
                            mDispatchListener.onTargetPage(null);
                        }
                    }
                });
    }

    /**
     * 页面分发监听
     */
    public interface IDispatchListener {
        void onTargetPage(View target);
    }

}
