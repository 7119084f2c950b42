/*
 * Works out a view's on-screen bounds, renders views and scroll content into RGB_565 bitmaps, and
 * applies bitmaps or fade animations to views. Hit tests and captures start from the view's
 * laid-out width and height, so a view with no size yet gives an empty rect or a null bitmap. The
 * scaled captures compare the content height with DisplayUtils.getLongSide, so DisplayUtils.init
 * must have run for that threshold to reflect the screen. The background and image setters share
 * decodeResourceBitmap for decoding resources.
 */
package com.iflytek.elpmobile.framework.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.InputStream;

/**
 * 可见区域工具类
 * <p/>
 */
public class ViewBitmapUtils {

    /**
     * 获取view实际的显示大小
     *
     * @param v View
     * @return Rect
     */
    public static Rect getViewRect(View v) {
        Rect rect = new Rect();
        // A null view yields an empty all-zero Rect rather than null, so callers can use the
        // result without a null check.
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x1 = location[0];
            int y1 = location[1];
            int x2 = x1 + v.getWidth();
            int y2 = y1 + v.getHeight();
            rect.set(x1, y1, x2, y2);
        }
        return rect;
    }

    /**
     * 判断触摸是否落在view可见位置
     *
     * @param ev   MotionEvent
     * @param view View
     * @return boolean
     */
    public static boolean isEventInView(MotionEvent ev, View view) {
        if (ev != null && view != null) {
            Rect rect = getViewRect(view);
            // Raw coordinates are truncated to int, and Rect.contains excludes the right and
            // bottom edges: for a view at left 100 with width 50, raw x 149.9 counts but 150 does
            // not.
            return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
        }

        return false;
    }

    /**
     * 获取view的原始大小的截图
     *
     * @param v View
     * @return Bitmap
     */
    public static Bitmap captureView(View v) {
        Bitmap bitmap = null;
        // Width and height must both be positive, otherwise the result is null. RGB_565 has no
        // alpha channel, so any transparency in the view is lost in the capture.
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 获取view的等比缩小的截图
     *
     * @param v View
     * @return Bitmap
     */
    public static Bitmap captureScaledView(View v) {
        Bitmap bitmap = null;
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            // Halving applies only when the view is taller than the screen's long side. A
            // 1080x4000 view with a long side of 1920 yields a 540x2000 bitmap, while a 1080x1500
            // view is captured at full size. Before DisplayUtils.init the long side is 0, so every
            // view is halved.
            boolean scaled = v.getHeight() > DisplayUtils.getLongSide();
            if (scaled) {
                bitmap = Bitmap.createBitmap(v.getWidth() / 2, v.getHeight() / 2, Bitmap.Config.RGB_565);
            } else {
                bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            }

            Canvas canvas = new Canvas(bitmap);
            // The 0.5 scale must match the halved bitmap size, so the view draws its whole content
            // into the smaller canvas instead of only its top-left quarter.
            if (scaled) {
                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);
                canvas.setMatrix(matrix);
            }
            v.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 获取ScrollView的原始大小的截图
     *
     * @param scrollView ScrollView
     * @return Bitmap
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        Bitmap bitmap = null;
        if (scrollView != null && scrollView.getWidth() > 0 && scrollView.getHeight() > 0) {
            // 计算全部大小
            int fullHeight = 0;
            // The full content height is the sum of the children's laid-out heights, which
            // includes content scrolled out of sight. The width stays that of the ScrollView
            // itself.
            for (int i = 0; i < scrollView.getChildCount(); ++i) {
                View child = scrollView.getChildAt(i);
                fullHeight += child.getHeight();
            }

            // 获取截图
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), fullHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 获取ScrollView的等比缩小的截图
     *
     * @param scrollView ScrollView
     * @return Bitmap
     */
    public static Bitmap captureScaledScrollView(ScrollView scrollView) {
        Bitmap bitmap = null;
        if (scrollView != null && scrollView.getWidth() > 0 && scrollView.getHeight() > 0) {
            // 计算全部大小
            int fullHeight = 0;
            for (int i = 0; i < scrollView.getChildCount(); ++i) {
                View child = scrollView.getChildAt(i);
                fullHeight += child.getHeight();
            }

            // 获取截图
            boolean scaled = fullHeight > DisplayUtils.getLongSide();
            if (scaled) {
                bitmap = Bitmap.createBitmap(scrollView.getWidth() / 2, fullHeight / 2,
                        Bitmap.Config.RGB_565);
            } else {
                bitmap = Bitmap.createBitmap(scrollView.getWidth(), fullHeight, Bitmap.Config.RGB_565);
            }

            Canvas canvas = new Canvas(bitmap);
            if (scaled) {
                Matrix matrix = new Matrix();
                matrix.postScale(0.5f, 0.5f);
                canvas.setMatrix(matrix);
            }
            scrollView.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 截取屏幕（去掉状态栏）
     *
     * @param activity Activity
     * @return Bitmap
     */
    public static Bitmap captureScreen(Activity activity) {
        if (activity == null) return null;

        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache holds the whole window, including the status bar area.
        // The crop below must happen before destroyDrawingCache, because that cache bitmap is its
        // source.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height: with 72 on a
        // 1080x1920 display, the crop is 1080x1848 starting at row 72.
        int statusBarHeight = frame.top;

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
        // Frees the full-window cache bitmap, so only the cropped copy is returned.
        view.destroyDrawingCache();

        return bmp;
    }

    /**
     * 使用资源设置背景
     *
     * @param context
     * @param view
     * @param resourceId
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundResource(Context context, View view, int resourceId) {
        // Does nothing when context or view is null. The resource goes through
        // decodeResourceBitmap, so it arrives as RGB_565 without transparency.
        if (context != null && view != null) {
            Bitmap bitmap = decodeResourceBitmap(context, resourceId);
            // setBackground exists from API 16 on; older platforms get the same drawable through
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        }
    }

    /**
     * 设置背景位图
     *
     * @param context
     * @param view
     * @param bitmap
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundBitmap(Context context, View view, Bitmap bitmap) {
        // Checks view and bitmap but not context, so the caller must pass a non-null context.
        if (view != null && bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * setImageBitmap来源于资源
     *
     * @param context
     * @param view
     * @param resourceId
     */
    public static void setImageResource(Context context, ImageView view, int resourceId) {
        if (context != null && view != null) {
            view.setImageBitmap(decodeResourceBitmap(context, resourceId));
        }
    }

    /**
     * 从资源InputStream中读取Bitmap
     *
     * @param context
     */
    public static Bitmap decodeResourceBitmap(Context context, int resourceId) {
        Bitmap bitmap = null;
        if (context != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888. The purgeable and
            // input-shareable flags let older platforms free the pixel data and decode it again
            // from the input.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            InputStream is = context.getResources().openRawResource(resourceId);
            try {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } finally {
                // Closing in finally releases the resource stream even if decoding throws. A
                // failed decode can also return null without throwing.
                FileUtils.closeQuietly(is);
            }
        }

        return bitmap;
    }

    /**
     * 淡入
     *
     * @param view
     */
    public static void fadeIn(View view) {
        // Fades from fully transparent to fully opaque over 300 ms.
        animateAlpha(view, 300, 0.0f, 1.0f);
    }

    /**
     * alpha值渐变
     *
     * @param view     View
     * @param duration int
     * @param alpha1   float 开始透明度
     * @param alpha2   float 结束透明度
     */
    public static void animateAlpha(View view, int duration,
                                    float alpha1, float alpha2) {
        // Only a negative duration is replaced, by 250 ms. A start alpha below 0 is raised to 0
        // and an end alpha above 1 is lowered to 1, but a start above 1 or an end below 0 passes
        // through unchanged.
        if (duration < 0) {
            duration = 250;
        }
        if (alpha1 < 0) {
            alpha1 = 0;
        }
        if (alpha2 > 1) {
            alpha2 = 1;
        }
        // A null view skips the animation; otherwise the animator drives the view's alpha property
        // from alpha1 to alpha2.
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha1, alpha2);
            animator.setDuration(duration);
            animator.start();
        }
    }
}
