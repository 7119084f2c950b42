/*
 * Renders Android views into bitmaps and writes a screen capture to external storage.
 * captureActivity reads the window's root view through its drawing cache, shrinks the image to 0.8
 * scale and cuts off the status-bar band, and saveScreenshot feeds that result to saveBitmap as a
 * PNG. viewToBitmap and scrollViewToBitmap draw the view straight onto a Canvas instead, so they
 * need a view that has already been laid out with a nonzero size. Both drawing-cache methods turn
 * the cache off and destroy it in a finally block, so the view does not keep caching after the
 * call.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils
{
    /**
     * 屏幕截图，缩放为0.8倍并去掉状态栏区域
     */
    public static Bitmap captureActivity(Activity activity)
    {
        Bitmap sssSource = null;
        Bitmap ret = null;
        int statusBarHeight = 0;

        View sView = activity.getWindow().getDecorView();
        sView.setDrawingCacheEnabled(true);
        sView.buildDrawingCache();

        try
        {
            sssSource = sView.getDrawingCache();

            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is taken as the status-bar height, in unscaled
            // pixels, which is why it is multiplied by 0.8 before cropping.
            statusBarHeight = frame.top;

            // Any failure here, including a null drawing cache, is swallowed and leaves ret null,
            // so the method returns null.
            ret = Bitmap.createScaledBitmap(sssSource, (int) (sssSource.getWidth() * 0.8f),
                    (int) (sssSource.getHeight() * 0.8f), true);
        }
        catch (Exception e)
        {
        }
        finally
        {
            // The scaled bitmap is a separate copy, so the cache can be released before it is
            // cropped.
            sView.setDrawingCacheEnabled(false);
            sView.destroyDrawingCache();
        }

        if (ret != null)
        {
            // Worked example: a 1080x1920 capture with a 60 px status bar scales to 864x1536, top
            // becomes 48, and the crop keeps 864x1488.
            int top = (int) (statusBarHeight * 0.8f);
            try
            {
                Bitmap newBitmap = Bitmap.createBitmap(ret, 0, top, ret.getWidth(), ret.getHeight() - top);
                // The intermediate scaled bitmap is recycled once the crop exists; if the crop
                // throws, null is returned instead.
                ret.recycle();

                return newBitmap;
            }
            catch (Exception e)
            {
            }
        }

        return null;
    }

    /**
     * 截取一个视图的缩略图
     */
    public static Bitmap captureViewThumbnail(View v)
    {
        Bitmap ret = null;

        v.setDrawingCacheEnabled(true);
        try
        {
            Bitmap sssSource = v.getDrawingCache();

            // The thumbnail is stretched to 300x500 whatever the view's aspect ratio; only
            // OutOfMemoryError is caught, so other exceptions reach the caller after the finally
            // block runs.
            ret = sssSource != null ? Bitmap.createScaledBitmap(sssSource, 300, 500, true) : null;
        }
        catch (OutOfMemoryError e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        finally
        {
            v.setDrawingCacheEnabled(false);
            v.destroyDrawingCache();
        }

        return ret;
    }

    /**
     * 视图转变到位图
     */
    public static Bitmap viewToBitmap(View view)
    {
        Bitmap bitmap = null;

        if (view != null)
        {
            try
            {
                // RGB_565 has no alpha channel, so transparent areas come out black. A view with
                // zero width or height makes createBitmap throw, which is caught and leaves the
                // result null.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return bitmap;
    }

    /**
     * 带滚动的视图转变到位图
     */
    public static Bitmap scrollViewToBitmap(ScrollView scrollView)
    {
        int h = 0;
        Bitmap bitmap = null;
        //获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++)
        {
            // Summing child heights measures the full scrolled content rather than only the
            // visible viewport.
            h += scrollView.getChildAt(i).getHeight();
        }
        //创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        // Nothing is caught here: a zero total height or a zero width makes createBitmap throw
        // IllegalArgumentException to the caller.
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

    /**
     * 存储图像
     */
    private static void saveBitmap(Bitmap bit, String path)
    {
        FileOutputStream fOut = null;

        try
        {
            fOut = new FileOutputStream(path);
            // If the file cannot be opened, the error is printed and nothing is written.
            if (fOut != null)
                bit.compress(Bitmap.CompressFormat.PNG, 90, fOut);
        }
        catch (FileNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        finally
        {
            try
            {
                if (fOut != null)
                {
                    // Flush and close run in the finally block so the stream is released even if
                    // compress throws.
                    fOut.flush();
                    fOut.close();
                }
            }
            catch (IOException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 存储截屏
     */
    public static void saveScreenshot(Activity activity)
    {
        // Each call overwrites the same file in the external storage root; a null capture writes
        // nothing.
        String filePath = android.os.Environment.getExternalStorageDirectory() + "/xx.png";
        Bitmap bitmap = captureActivity(activity);
        if (bitmap != null)
            saveBitmap(bitmap, filePath);
    }


    // Other names the callers use for viewToBitmap.
    public static Bitmap capture(View view) {
        return viewToBitmap(view);
    }

    public static Bitmap captureView(View view) {
        return viewToBitmap(view);
    }

    /** Sets a drawable resource as the view's picture (an ImageView) or background (any other view). */
    public static void setDrawable(android.content.Context context, View view, int resId) {
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
