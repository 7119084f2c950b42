package com.iflytek.icola.lib_router.iApplicationLike;

/**
 * 组件的生命周期，由 Router.registerComponent / unregisterComponent 调用
 */
public interface IApplicationLike {

    void onCreate();

    void onStop();
}
