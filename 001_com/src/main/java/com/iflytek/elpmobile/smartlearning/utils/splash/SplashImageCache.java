/*
 * Keeps the splash image on disk as a single file in the splash folder. refresh asks the network
 * manager for the current image URL and derives a file name from it. An empty name clears the
 * folder. Otherwise a background thread downloads the image, saves it under that name and deletes
 * every other file. loadCachedBitmap later decodes whatever files are present for display.
 */
package com.iflytek.elpmobile.smartlearning.utils.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SplashImageCache {
	private volatile static SplashImageCache instance = null;

	/**
	 * The method is already synchronized, so the inner lock and the second null check only repeat
	 * that guarantee.
	 */
	public synchronized static SplashImageCache getInstance() {
		if (instance == null) {
			synchronized (SplashImageCache.class) {
				if (instance == null) {
					instance = new SplashImageCache();
				}
			}
		}
		return instance;
	}

	public SplashImageCache() {
		File d = new File(SplashDirs.getSplashDir());
		if (!d.exists()) {
			d.mkdir();
		}
	}

	public void refresh() {
		NetworkCallbacks.SuccessListener listener = new NetworkCallbacks.SuccessListener() {
			
			@Override
			public void onSuccess(Object result) {
				// The success result is cast straight to String, so any other type throws here.
				String url = (String)result;
				String fileName = fileNameFromUrl(url);
				// A null URL also lands here, because fileNameFromUrl swallows the exception and
				// returns null. A URL ending in "/" yields "" and clears the cache too.
				if (TextUtils.isEmpty(fileName)) {
					// no splash image configured: clear the cache
					File dir = new File(SplashDirs.getSplashDir());
					File[] files = dir.listFiles();
					if (files != null) {						
						for (File f : files) {
							if (f != null) {
								f.delete();
							}
						}
					} 					
				} else {
					String file = SplashDirs.getSplashDir() + File.separator + fileName;
					// If a file with the same name already exists, nothing is downloaded, so an
					// unchanged URL costs no traffic.
					if (!new File(file).exists()) {
						Thread t = new Thread(new ImageDownloadTask(url, fileName));
						t.start();
					}
				}
			}
			
			@Override
			public void onFailed(int errorCode, String msg) {
			}
		};

		AppEngine.getInstance().getNetworkManager().requestSplashImageUrl(listener);
	}
	
	/**
	 * Decodes each file in listing order and keeps only the last result. If the last file fails to
	 * decode, null is returned even when an earlier file decoded. Returns null when the folder is
	 * empty.
	 */
	public Bitmap loadCachedBitmap() {
		Bitmap bitmap = null;
		File dir = new File(SplashDirs.getSplashDir());
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (!TextUtils.isEmpty(f.getName())) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(f);
						bitmap = BitmapFactory.decodeStream(fis);
					} catch (FileNotFoundException e) {
						ThrowableExtension.printStackTrace(e);
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		}
				
		return bitmap;
	}

	private String fileNameFromUrl(String imageUrl) {
		String fileName = null;
		int p = -1, slash = -1;
		try {
			slash = imageUrl.lastIndexOf("/");
			p = slash + 1;
			fileName = imageUrl.substring(p, imageUrl.length());
		} catch (Exception e) {
		}

		return fileName;
	}


	/**
	 * Runs off the calling thread because loadImageSync blocks until the image is loaded.
	 */
	private class ImageDownloadTask implements Runnable {
		private String imageUrl;
		private String fileName;
		
		public ImageDownloadTask(String url, String fn) {
			imageUrl = url;
			fileName = fn;
		}

		@Override
		public void run() {
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);		
			// Old files are removed only after a successful load, so a failed download leaves the
			// previous splash in place.
			if (bitmap != null) {
				BitmapUtil.saveBitmap(bitmap, SplashDirs.getSplashDir() + File.separator + fileName);
				
				// remove other files
				File dir = new File(SplashDirs.getSplashDir());
				File[] files = dir.listFiles();
				if (files != null) {
					for(File f : files) {
						if (f != null && !StringUtils.equalsText(f.getName(), fileName)) {
							f.delete();
						}
					}
				}
			}
		}
	}

}
