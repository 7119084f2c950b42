package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.search.SearchListenable;

import java.util.List;

/**
 * Groups the view, model and presenter interfaces for the search-tag panel.
 */
public class PaperSearchTagMvpContract {

    /**
     * The view is also SearchListenable, so a search screen can hand it a selection listener.
     */
    interface PaperSearchTagView extends MvpView,SearchListenable{

        /**
         * 展示标签
         * @param popularTags 热门标签
         * @param historyTags 搜索历史标签
         */

        void showTags(List<String> popularTags,List<String> historyTags);

        /**
         * 展示加载错误
         * @param isNetworkError 是否是网络错误
         * @param errorMsg 错误信息
         */
        void showLoadError(Boolean isNetworkError,String errorMsg);

        /**
         * 标签被选中时
         * @param tag 选中标签
         */
        void onTagSelected(String tag);

    }

    /**
     * Results are not returned; the implementation shown reports them through the listener given
     * to its constructor.
     */
    interface PaperSearchTagMvpModel {

        /**
         * 请求热门标签
         * @param context 上下文
         */
        void requestPopularCategories(Context context);

        /**
         * 请求历史搜索标签
         * @param context 上下文
         */
        void requestHistoryCategories(Context context);

        /**
         * 保存搜索标签
         * @param context 上下文
         * @param categories 标签列表
         */
        void saveHistoryCategories(Context context,List<String> categories);
    }

    /**
     * The presenter is bound to PaperSearchTagView, and the view calls refreshTags after history
     * is cleared and saveSearchTag when a tag is picked.
     */
    abstract static class PaperSearchTagPresenter extends BasePresenter<PaperSearchTagView>{

        /**
         * 刷新标签
         */
        public abstract void refreshTags();

        /**
         * 加载标签
         */
        public abstract void loadTags();

        /**
         * 保存标签
         * @param tag 标签
         */
        public abstract boolean saveSearchTag(String tag);
        public abstract void release();

    }
}
