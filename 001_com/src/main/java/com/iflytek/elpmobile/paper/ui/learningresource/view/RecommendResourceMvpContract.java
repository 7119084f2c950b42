/*
 * Declares the model and presenter roles for recommended resources, with a view type that receives
 * the model's card and catalog results directly.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class RecommendResourceMvpContract {

    /**
     * Adds no methods of its own. It only merges MvpView with the four card and catalog result
     * callbacks.
     */
    interface RecommendResourceView2 extends MvpView,RecommendResourceModel.OnRecommendResourceModelCallback{

    }

    interface IRecommendResourceMvpModel{
        void requestRecCard(Context context,String targetType,String targetId);
        void requestRecCatalog(Context context);
    }

    abstract static class RecommendResourcePresenter extends BasePresenter<RecommendResourceView2>{

       public abstract void loadRecCards(Context context,String targetType,String targetId);

       public abstract void loadCatalog(Context context);

    }
}
