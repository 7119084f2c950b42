/*
 * Shows a translucent OpenGL ES 2.0 surface that draws above the window and turns a coin half a
 * turn. init sets up the EGL context and the renderer, then starts a 500 ms animator after a 500
 * ms delay. The animator runs from 0 to 180, and each tick writes the negated value into the
 * renderer's coin angle. The render mode is continuous, so frames keep being drawn while the angle
 * changes. Listeners added through addAnimatorListener share that animator. loadTexture issues raw
 * GLES20 calls, so it needs the GL thread and a current context.
 */
package com.iflytek.elpmobile.smartlearning.studytask.coin;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

public class MySurfaceView extends GLSurfaceView implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Created in init with this view passed in; onAnimationUpdate reaches through it to set the
     * coin angle.
     */
    GlRenderer renderer;
    ValueAnimator animator;
    public boolean renderEnabled = true;
    
    public MySurfaceView(Context context) {
        super(context);
        init();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        setEGLContextClientVersion(2);
        // Drawing on top, plus a TRANSLUCENT holder format and an 8-bit alpha channel, lets pixels
        // the renderer leaves transparent show the views underneath.
        setZOrderOnTop(true);
        SurfaceHolder sh = getHolder();
        sh.setFormat(PixelFormat.TRANSLUCENT);

        // RGBA 8-8-8-8 with a 16-bit depth buffer and no stencil; the alpha bits go with the
        // translucent format set above.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.renderer = new GlRenderer(this);
        // Must come after setEGLContextClientVersion and setEGLConfigChooser, because
        // GLSurfaceView rejects those calls once a renderer is set.
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        
        animator = new ValueAnimator();
        // Half a turn over 500 ms; for example, at 250 ms the default accelerate-decelerate
        // interpolator gives 0.5 of the range, so the value is 90.
        animator.setIntValues(0, 180);
        animator.setDuration(500);
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorEndListener(this));

        // The start is deferred by 500 ms, so addAnimatorListener calls made right after
        // construction are registered before the first update.
        postDelayed(new Runnable() {
            
            @Override
            public void run() {
                animator.start();
            }
        }, 500);
    }


    public final void addAnimatorListener(Animator.AnimatorListener animatorListener) {
        animator.addListener(animatorListener);
    }
    
    
    /**
     * Generates one texture name, sets nearest minification, linear magnification and edge
     * clamping, and uploads level 0 from the decoded resource bitmap; returns the texture name.
     */
    public final int loadTexture(int resourceId) {//加载纹理

        final int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);
        final int texture = textureHandle[0];

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);//绑定纹理
        
        //通过GL_TEXTURE_MAG_FILTER和GL_TEXTURE_MIN_FILTER设置滤波方式,GL_LINEAR表示线性滤波
        //分别表示放大和缩小时取颜色的方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置纹理的包装方式，GL_CLAMP_TO_EDGE能够处理纹理坐标大于1或者小于0的情况
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        final Bitmap bitmap = BitmapFactory.decodeResource(
                this.getResources(), resourceId);//通过资源来创建位图。

        //通过texImage2D把图像数据拷贝到纹理数据空间中。
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        //最后我们需要删除图像数据空间
        bitmap.recycle();

        return texture;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        Log.d("miaoyu", "onAnimationUpdate value = " + value);
        // The value is negated, so for example 90 sets the angle to -90.
        renderer.coin.angle = -value;
        invalidate();
        
    }
}
