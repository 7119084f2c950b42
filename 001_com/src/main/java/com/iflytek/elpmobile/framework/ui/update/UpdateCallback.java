package com.iflytek.elpmobile.framework.ui.update;

/**
 * 版本管理回调方法
 */
public interface UpdateCallback {

    /**
     * 不需要更新
     */
    public void onAlreadyNew();

    /**
     * 检测到新版本回调
     */
    public void onHasNew(UpdateInfo info);

    /**
     * 用户点击了升级
     *
     * @param forcedUpgrade 是否是强制更新
     */
    public void onPostChoiced(boolean forcedUpgrade);

    /**
     * 用户点击了忽略
     */
    public void onIgnoreChoiced();

    /**
     * 用户点击取消
     */
    public void onCancelChoiced();

    /**
     * 版本检测失败
     */
    public void onFailed(String failed);
}
