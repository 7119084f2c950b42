package com.iflytek.mobileapm.agent.log;

/**
 * 外部日志插件（由宿主设置给 {@link ApmLog}）
 */
interface ExtPlug {
}
