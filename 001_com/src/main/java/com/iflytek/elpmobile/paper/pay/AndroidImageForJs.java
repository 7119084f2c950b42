/*
 * A bridge object for WebView JavaScript. Native code stores an integer tag with imageTag, and the
 * page reads it back through jsontohtml. When the page calls isFinish, the call is forwarded to
 * the registered FinishActivityListener.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class AndroidImageForJs {
	private FinishActivityListener mListener;
	private Context mContext;
	private int tag;
	
	public AndroidImageForJs(Context mContext) {
		this.mContext = mContext;
	}

	public void setOnFinnishListener(FinishActivityListener lister) {
		this.mListener = lister;
	}
	
	public void imageTag(int tag){
		this.tag = tag;
	}

	// 供JS读取当前图片标记
	@JavascriptInterface
	public int jsontohtml() {
		return tag;
	}
	
	//JS调用该方法 通知关闭当前页面
	@JavascriptInterface 
	public void isFinish(){
		System.out.println("isFinishisFinishisFinishisFinishisFinishisFinish");
		// setOnFinnishListener must have been called before the page invokes this, since mListener
		// is used without a check.
		mListener.finishActivity();
	}

	public interface FinishActivityListener {
		public void finishActivity();
	}
 
}
