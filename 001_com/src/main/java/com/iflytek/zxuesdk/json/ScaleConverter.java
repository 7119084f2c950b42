/*
 * Converts millimetre lengths to scanned-pixel lengths by the ratio of A4 heights, through one
 * lazily created shared instance.
 */
package com.iflytek.zxuesdk.json;

import com.iflytek.zxuesdk.json.model.Size;

/**
 * 尺寸转换工具类
 */

public class ScaleConverter {
	/**
	 * 静态实例
	 */
	private static ScaleConverter mScaleConverter;

	/**
	 * A4纸的物理尺寸
	 */
	private Size A4SizeInMM = new Size(210, 297);

	/**
	 * A4纸在扫描后的像素大小;
	 */
	private Size A4SizeInPixels = new Size(2480, 3508);

	public static ScaleConverter getInstance() {
		if (mScaleConverter == null) {
			mScaleConverter = new ScaleConverter();
		}
		return mScaleConverter;
	}

	private ScaleConverter() {

	}

	/**
	 * 毫米长度转换为像素长度.
	 * 
	 * @return 像素长度
	 */
	public int mm2Pixel(double lenInMM) {
		// Only the heights are used. With 297 mm and 3508 px, 10 mm gives 10/297×3508 ≈ 118.11,
		// which truncates to 118.
		return (int) (((float) (lenInMM / A4SizeInMM.getHeight()) * A4SizeInPixels
				.getHeight()));
	}
}
