/*
 * Turns a decoded Bitmap into a circular one as a Glide transformation, choosing one of two
 * drawing paths by the size field. With size zero, the centred square of the source is painted
 * through a circle shader and, if a border paint exists, a ring is stroked just inside the edge.
 * With size above zero, a filled circle of the border colour is made at size pixels. The source is
 * then shrunk into a smaller circle by roundCorners, and the two are overlaid so a ring
 * borderWidth pixels wide shows around the image.
 */
package com.iflytek.app.zxcorelib.imageloader.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.iflytek.app.zxcorelib.imageloader.DensityUtil;

public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Holds what DensityUtil.dpToPx returns, and the drawing code uses it as pixels; it stays 0
     * for the one-argument constructor.
     */
    private float borderWidth;
    /**
     * Null for the one-argument constructor, which is how cropCircle knows to skip the ring.
     */
    private Paint borderPaint;
    private int backgroundColor = 0;
    /**
     * A value above zero is the only thing that switches transform to the bordered path; only the
     * five-argument constructor sets it.
     */
    private int size = 0;
    /**
     * Colour of the circle drawn behind the image on the bordered path. With 0 the ring comes out
     * transparent, because cropWithBorder paints a transparent circle and roundCorners only uses
     * that circle as a mask.
     */
    private int color = 0;

    public GlideCircleTransform(Context context) {
        super(context);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor) {
        super(context);
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        // This second assignment is the value kept; the stroke width below takes it.
        this.borderWidth = DensityUtil.dpToPx(context,borderWidth);

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);

    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor, int backgroundColor, int size) {
        super(context);
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderWidth = DensityUtil.dpToPx(context,borderWidth);

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);

        this.size = size;
        this.backgroundColor = backgroundColor;
        this.color = borderColor;

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (size > 0) {
            return cropWithBorder(pool, toTransform, outWidth, outHeight);
        } else {
            return cropCircle(pool, toTransform);
        }
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The local size shadows the field, which is 0 on this path. For a 150x100 source with
        // borderWidth 4 it is 100 - 2 = 98, so x = 26 and y = 1 pick a centred 98x98 square. If
        // borderWidth/2 reaches the shorter side, size is zero or less and createBitmap throws
        // IllegalArgumentException.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));// 获取宽高最小值 如：宽150高100 则为100
        int x = (source.getWidth() - size) / 2;// 截图x坐标起始点
        int y = (source.getHeight() - size) / 2;// 截图y坐标起始点
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);// 截取100*100的图片

        // Glide's pool can return null when it holds no bitmap of this size and config, so the
        // fallback below allocates one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);// 保存目标圆角图片的目标矩形
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);// 在目标矩形上创建画布
        Paint paint = new Paint();// 设置画笔样式
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));// 设置渲着色器
        paint.setAntiAlias(true);// 设置抗锯齿

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);// 画圆角

        if (borderPaint != null) {
            // Placing the stroke centre at r - borderWidth/2 keeps the whole ring inside the
            // bitmap, so it covers the image's outer edge. With r = 49 and borderWidth 4, the
            // stroke runs from radius 45 to 49.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }

    private Bitmap cropWithBorder(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) return null;

        pool.get(size, size, Bitmap.Config.ARGB_8888);
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, size, size);
        RectF rectF = new RectF(rect);
        // Corner radii equal to the side exceed half the square, and Android shrinks them to fit,
        // so this paints a full circle in the border colour.
        canvas.drawRoundRect(rectF, size, size, paint);

        // Masking that circle with itself keeps it at size x size in the border colour. The source
        // is stretched to the inner diameter, so size 100 with borderWidth 5 gives a 90x90 inner
        // circle.
        Bitmap backgroundTarget = roundCorners(target, size, this.color);
        Bitmap imageTarget = roundCorners(source, (int) (size - 2 * borderWidth), 0);

        return overlayBitmaps(backgroundTarget, imageTarget);
    }

    public Bitmap roundCorners(Bitmap bitmap, int outSize, int color) {

        Bitmap target = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);

        // Swapping 0 for opaque white keeps the mask fully opaque, since SRC_IN below keeps bitmap
        // pixels in proportion to the alpha already drawn.
        if (color == 0) {
            color = 0xffffffff;
        }

        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, outSize, outSize);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clears the new bitmap to transparent so only the circle painted next carries alpha for
        // the SRC_IN step.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, outSize, outSize, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scales the whole bitmap to outSize on both axes, so a non-square source is stretched
        // rather than cropped; SRC_IN then keeps its pixels only inside the circle.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, outSize, outSize, true), rect, rect, paint);

        return target;
    }



    private Bitmap overlayBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap1, size, size, true), new Rect(0, 0, size, size), new Rect(0, 0, size, size), null);
        // The inner image fills the square from borderWidth to size - borderWidth, leaving a ring
        // of bitmap1 around it. Casts truncate, so size 100 with borderWidth 2.5 gives a 95-pixel
        // inner side placed from 2 to 97.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap2, (int) (size - 2 * borderWidth), (int) (size - 2 * borderWidth), true), new Rect(0, 0, (int) (size - 2 * borderWidth), (int) (size - 2 * borderWidth)), new Rect((int) (borderWidth), (int) (borderWidth), (int) (size - borderWidth), (int) (size - borderWidth)), null);

        return target;
    }

    @Override
    public String getId() {
        // The id combines the class name with the border, colour and size, so instances that
        // draw differently get different cache keys.
        return getClass().getName() + ":" + borderWidth + ":"
                + (borderPaint != null ? borderPaint.getColor() : 0) + ":"
                + backgroundColor + ":" + size + ":" + color;
    }


}
