package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.VideoInfo;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

/**
 * 同步下的mvp
 */

public class VideoStudyMvpConstract {

    /**
     * 视频同步下对view的接口操作
     */
    public interface IVideoStudyView extends IServerConfigView {

        /**
         * 显示视频信息
         */
        void showVideoInfo(VideoInfo videoInfo);

        /**
         * 显示数据加载失败
         */
        void showLoadFailed();
    }

    /**
     * 视频同步下的model层对数据的操作
     */
    public interface IVideoStudyModel {

        /**
         * 服务器端获取视频信息
         *
         * @param listener  数据返回的监听
         */
        void getVideoInfoFromServer(String gradeCode, ConfigGetter.BaseConfigListener listener);

        /**
         * 获取视频详情
         */
        VideoInfo getVideoInfo();
    }

    /**
     * 视频同步的通知控制器
     */
    public static abstract class VideoStudyPresenter extends BasePresenter<IVideoStudyView> {

        /**
         * 加载视频数据
         */
        public abstract void loadVideoInfo(String subjectCode);
    }
}
