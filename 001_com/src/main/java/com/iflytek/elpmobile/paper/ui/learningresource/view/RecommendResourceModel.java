/*
 * Requests recommended resource cards and the recommendation catalog over the network. Each
 * outcome is reported to the OnRecommendResourceModelCallback given at construction. Network
 * failures and any exception raised while parsing the response both become the matching failure
 * call.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

public class RecommendResourceModel implements RecommendResourceMvpContract.IRecommendResourceMvpModel {

    /**
     * Used without null checks, so it must be non-null.
     */
    private OnRecommendResourceModelCallback mCallback;

    public RecommendResourceModel(OnRecommendResourceModelCallback callback){
        mCallback = callback;
    }

    @Override
    public void requestRecCard(Context context, String targetType, String targetId) {


        AppEngine.getInstance().getNetworkManager().requestRecCard(context, targetType, targetId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // The try also wraps the success callback, so an exception thrown by the callback
                // itself is reported as a failure too. A null result fails at toString and
                // likewise ends in requestRecCardFailure.
                try {
                    RecCard recCard = RecCard.getRecCardFormJson(result.toString());
                    mCallback.requestRecCardSuccess(recCard);
                } catch (Exception e) {
                    mCallback.requestRecCardFailure();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // errorCode and message are dropped, so the callback gets no detail about the
                // failure.
                mCallback.requestRecCardFailure();
            }
        }, "ZhixuebaoWholeFragment");
    }

    @Override
    public void requestRecCatalog(Context context) {
        AppEngine.getInstance().getNetworkManager().requestRecCatalog(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Same handling as for cards: a parse error, a null result or an exception from
                // requestRecCatalogSuccess all end in requestRecCatalogFailure.
                try {
                    RecCatalog recCatalog = RecCatalog.getRecCatalogFormJson(result.toString());
                    mCallback.requestRecCatalogSuccess(recCatalog);
                } catch (Exception e) {
                    mCallback.requestRecCatalogFailure();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                mCallback.requestRecCatalogFailure();
            }
        }, "ZhixuebaoWholeFragment");
    }

    public interface OnRecommendResourceModelCallback{

        /**
         * 请求推荐资源卡片成功
         */
        void requestRecCardSuccess(RecCard recCard);

        /**
         * 请求推荐资源卡片失败
         */
        void requestRecCardFailure();

        /**
         * 请求推荐资源目录成功
         */
        void requestRecCatalogSuccess(RecCatalog recCatalog);

        /**
         * 请求推荐资源目录失败
         */
        void requestRecCatalogFailure();

    }
}
