/*
 * Captures a ScrollView as a bitmap, recompresses bitmaps through an in-memory JPEG round trip,
 * and writes images as timestamped PNG files under /sdcard/melody. saveBitmap encodes and writes
 * in one step, while toByteArray then saveToFile split the two; each writer returns the path, or
 * null when the file cannot be written.
 */
package com.iflytek.elpmobile.paper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 截屏与压缩图片工具类
 *
 */
public class ImageUtils {
	/**
	 * 截取滚动视图的内容为位图
	 */
	public static Bitmap captureScrollView(ScrollView scrollView, int to) {
		// h sums every direct child's height, giving the content height rather than the visible
		// height.
		int h = 0;
		// 获取scrollview实际高度
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			// RGB_565 has no alpha, so children are painted white to keep transparent areas from
			// drawing dark; the white stays afterwards.
			scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// to must be less than h, since createBitmap rejects a non-positive height; the bottom to
		// pixels are cut off.
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h-to, Bitmap.Config.RGB_565);
		scrollView.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 使用缓冲区重新压缩位图bitmap
	 */
	public static Bitmap recompressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The decoded copy loses any alpha; decodeStream returns null if decoding fails.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * 将参数位图保存至/sdcard/melody目录，返回文件路径
	 */
	public static String saveBitmap(Bitmap bitmap) {

		// One-second resolution: two saves in the same second share a path.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		File fileDir = new File("/sdcard/melody");
		if (!fileDir.isDirectory()) {
			try {
				// mkdir makes only the last level; a failure surfaces below as
				// FileNotFoundException and a null result.
				fileDir.mkdir();
			} catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
			}
		}
		String strUrl = fileDir + "/" + formatter.format(new Date()) + ".png";
		FileOutputStream b = null;
		try {
			b = new FileOutputStream(strUrl);
			if (b != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, b);
				b.flush();
				b.close();
			}
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}

		// Null is returned when the file cannot be written.
		return strUrl;
	}

	/**
	 * The bitmap as PNG bytes.
	 */
	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so quality 90 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes the image bytes to a file of the same folder and naming as saveBitmap and returns
	 * its path (null when the file cannot be written).
	 */
	public static String saveToFile(byte[] bytes) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		File fileDir = new File("/sdcard/melody");
		if (!fileDir.isDirectory()) {
			fileDir.mkdirs();
		}
		String path = fileDir + "/" + formatter.format(new Date()) + ".png";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(bytes);
			out.flush();
			return path;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		} finally {
			// A failing close is only logged; the path is still returned.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	}
}
