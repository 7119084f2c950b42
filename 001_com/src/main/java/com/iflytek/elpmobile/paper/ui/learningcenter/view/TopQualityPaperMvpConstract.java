package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

/**
 * 顶级优质试卷 MVP 契约
 */

public class TopQualityPaperMvpConstract {
    /**
     * The model fetches a paper list by key and keeps the result for later reads through
     * getPaperVolumeInfos.
     */
    public interface ITopQualityPaperModel {
        /**
         * 拉取服务器数据
         * @param listKey 拉取试卷列表的 key
         * @param listener 请求拉取结果回调
         */
        void getTopQualityPaperFromService(String listKey, ConfigGetter.BaseConfigListener listener);

        /**
         * 获取此时拉取成功的试卷列表数据
         * @return 试卷集数据实例
         */
        VolumeInfos getPaperVolumeInfos();
    }

    /**
     * Besides showing papers or failure, the view takes a server config and load callback through
     * IServerConfigView.
     */
    public interface ITopQualityPaperView extends IServerConfigView {
        /**
         * 显示试卷集合数据
         * @param volumeInfos 试卷集数据
         */
        void showPapers(VolumeInfos volumeInfos);

        /**
         * 加载失败页面显示
         */
        void showFailed();
    }

    /**
     * Implementations load the list for a key and report the result to the attached view.
     */
    public static abstract class TopQualityPaperPresenter extends MvpBasePresenter<ITopQualityPaperView> {
        /**
         * 加载试卷列表
         * @param listKey 试卷列表 key
         */
        public abstract void loadPapers(String listKey);
    }
}
