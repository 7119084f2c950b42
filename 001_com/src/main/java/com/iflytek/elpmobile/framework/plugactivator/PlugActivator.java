package com.iflytek.elpmobile.framework.plugactivator;

/**
 * 插件注册表的另一个入口：getInstance() 返回同一个 {@link PlugManager}。
 */
public class PlugActivator extends PlugManager {
}
