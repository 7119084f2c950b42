package com.fenbevel;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 扫码结果回调
 */

public interface ResultCallback {
	/**
	 * 刷新取景框
	 */
	void drawViewfinder();

	/**
	 * 处理二维码解析结果
	 */
	void handleDecode(Result result, Bitmap barcode);
}
