package com.iflytek.app.zxcorelib.plugactivator;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

/**
 * 核心库里插件注册表的名字：getInstance() 返回框架的同一个 {@link PlugManager}。
 */
public class PlugActivatorManager extends PlugManager {
}
