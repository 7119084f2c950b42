/*
 * Draws the image as a circle by filling a disc with a BitmapShader of the current drawable,
 * scaled to the view's shorter side. The shader is kept in a field and rebuilt only when the
 * bitmap changes. Drawables that are neither bitmaps nor solid colors fall back to normal
 * ImageView drawing.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片控件
 */
public class RoundImageView extends ImageView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapShader shader;
    private Bitmap sourceBitmap; // 原资源图，当改变占位图的时候，重新更改shader
    private Matrix matrix = new Matrix();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        if (null != bitmap) {
            // Example: in a 100 × 60 view w is 60. A 120 × 240 bitmap is scaled by 0.5 and 0.25 to
            // fill 60 × 60. The circle of radius 30 is centered at (30, 30), at the top left
            // rather than at the view's center.
            int w = Math.min(getWidth(), getHeight());
            if (shader == null || !bitmap.equals(sourceBitmap)) { // 当原资源图片变化时
                // 才重新生成shader
                sourceBitmap = bitmap;
                shader = new BitmapShader(sourceBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if (null != shader) {
                matrix.setScale((float) w / (float) bitmap.getWidth(), (float) w / (float) bitmap.getHeight());
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            float radius = w / 2.0f;
            canvas.drawCircle(radius, radius, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            // A solid color becomes a bitmap the size of the drawable's bounds, filled with that
            // color. Before Honeycomb the color stays 0, which is fully transparent.
            Rect rect = drawable.getBounds();
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int color = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                color = ((ColorDrawable) drawable).getColor();
            }
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // A new bitmap is made on each call, so with a ColorDrawable the shader is rebuilt on
            // every draw.
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(Color.alpha(color), Color.red(color),
                    Color.green(color), Color.blue(color));
        }
        return bitmap;
    }
}
