package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LayoutInflateCallback;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;

/**
 * { 接口获取到配置的View}
 *
 */
public interface IServerConfigView extends MvpView {
    /**
     * 设置菜单对象
     */
    public void setConfig(ServerConfigMenu config);

    /**
     * 完成加载后触发的回调
     */
    public void setOnLayoutInflateCallback(LayoutInflateCallback callback);
}
