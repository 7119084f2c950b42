package com.iflytek.elpmobile.zhijiaofu.modules.webshadow.webcore;

/**
 * 处理H5 传过来的信息
 * 
 */
public interface WebShadowHandleInterface {

	/**
	 * 分发消息
	 * @param msg 消息内容
	 */
	public void dispatch(String msg);

}
