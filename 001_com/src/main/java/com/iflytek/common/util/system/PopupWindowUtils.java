/*
 * Below API 14, uses reflection on PopupWindow's private anchor and scroll-listener fields to wrap
 * the popup's scroll listener, so the original listener runs only while the anchor's weak
 * reference still holds a view.
 */
package com.iflytek.common.util.system;

import android.os.Build;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 修正PopupWindow的滚动监听：anchor被回收后不再回调原滚动监听
 */
public class PopupWindowUtils {
	public static void fixPopupScrollListener(final PopupWindow popup) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				// If either private field is absent or inaccessible, the exception is swallowed
				// and the popup is left unchanged.
				final Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
				anchorField.setAccessible(true);
				Field ocl = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
				ocl.setAccessible(true);
				final android.view.ViewTreeObserver.OnScrollChangedListener originalListener = (android.view.ViewTreeObserver.OnScrollChangedListener) ocl
						.get(popup);
				ocl.set(popup, new android.view.ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						try {
							WeakReference<?> referenceObj = (WeakReference<?>) anchorField.get(popup);
							// A missing or cleared anchor reference drops the scroll event instead
							// of passing it to the original listener.
							if (referenceObj == null || referenceObj.get() == null) {
								return;
							} else {
								originalListener.onScrollChanged();
							}
						} catch (IllegalAccessException e) {
						}
					}
				});
			} catch (Exception e) {
			}
		}
	}
}
