/*
 * Passes the onBeforeActivityCreate call from one shared instance on to an implementation. That
 * implementation is either one given through initInterface or one created by reflection from a
 * fixed class name the first time it is needed. When neither exists the call does nothing, and
 * reflection is tried again on each call until an implementation is set.
 */
package com.iflytek.newclass.hwCommon;

import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * 该类用于管理hw提供给外部模块使用的接口（HwCommonInterface）的实现对象；
 * 外部模块可通过getInstance()获取单例，
 * 调用其中的方法
 */

public class HwCommonPlugin implements HwCommonInterface {

    private static final String PLUGIN_CLASS_PATH = "com.iflytek.newclass.hwCommonPlug.HwCommonInterfaceImpl";
    //静态单例初始化类的实例plugin，方便该类中实现和外部模块均可使用
    private static HwCommonPlugin plugin = new HwCommonPlugin();
    //hw提供给外部模块使用的接口（HwCommonInterface）的实现
    private HwCommonInterface impl;

    //避免其他地方使用该类的构造方法创建对象
    private HwCommonPlugin() {
    }

    //获取单例
    public static HwCommonPlugin getInstance() {
        return plugin;
    }

    //传入接口实现impl对象
    public void initInterface(HwCommonInterface impl) {
        this.impl = impl;
    }

    //impl未设置时先尝试通过反射实例化
    @Override
    public void onBeforeActivityCreate() {
        if (impl == null) {
            reflectInit();
        }
        if (impl != null) {
            impl.onBeforeActivityCreate();
        }
    }

    /**
     * 该方法用于通过反射实例化接口的实现类
     */
    private void reflectInit() {
        try {
            Object obj = Class.forName(PLUGIN_CLASS_PATH).newInstance();
            // A class that loads but does not implement the interface is ignored, so impl stays
            // null.
            if (obj instanceof HwCommonInterface) {
                impl = (HwCommonInterface) obj;
            }
        } catch (Exception e) {
            MyLogUtil.d("该处通过反射实例化impl；" + e.getMessage());
        }
    }
}
