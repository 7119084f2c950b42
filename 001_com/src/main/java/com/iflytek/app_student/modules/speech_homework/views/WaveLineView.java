/*
 * Draws an animated, volume-driven wave on the RenderView surface. It never supplies renderers, so
 * the render thread calls drawFrame for every frame. Each frame computes a bell-shaped,
 * phase-shifted sine at samplingSize+1 points and strokes four paths scaled by waveFactors, one
 * thick and three fine. Geometry is built lazily on the first frame after start, and
 * currentAmplitude eases toward targetAmplitude by step each frame; setTargetAmplitude is the
 * caller's input. stop halts the thread and repaints the background once.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.iflytek.app_student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 波形绘制view
 * <p>
 * 波形是一个sin函数和一个钟形函数的乘积
 * y = a*sin(x*π-ψ)*f(x)
 * 其中的 a 是一个随音量增大而增大的值，
 * ψ 是一个在时间轴上增长的值
 * f(x) = 4/(x^4+4)
 * 同一坐标系下绘制多条曲线，通过不同的振幅系数和透明度区分。
 */
public class WaveLineView extends RenderView {

    /**
     * 线条颜色
     */
    private int lineColor;

    /**
     * 采样点数量
     */
    private int samplingSize;

    /**
     * Default sample count: 64 samples give 65 points across the width.
     */
    private final int maxSamples = 64;
    /**
     * 粗线条的宽度, 默认粗线的宽度是细线的1.5倍
     */
    private int thickLineWidth;

    /**
     * 细线条的宽度
     */
    private int fineLineWidth;

    /**
     * With phase = elapsed/250, the wave shifts through one full cycle every 500 ms.
     */
    private final float defaultMoveSpeed = 250;

    /**
     * 灵敏度 [1,10]
     */
    private int sensibility;

    /**
     * Used when no attribute is given; 5 yields a step of 1.75 per frame.
     */
    private final int defaultSensibility = 5;

    /**
     * 振幅每帧调整的步长
     */
    private float step;
    /**
     * 绘制线条的画笔
     */
    private final Paint paint = new Paint();

    /**
     * 波动周期，数值越大移动越慢
     */
    private float moveSpeed;

    /**
     * 波纹波动幅度
     */
    private float amplitude;

    /**
     * 当前振幅
     */
    private float currentAmplitude = 0;

    /**
     * 传递进来的波动幅度
     */
    private int targetAmplitude = 50;

    /**
     * Default opaque white; Color.TRANSPARENT switches drawBackground to CLEAR mode.
     */
    private int backgroundColor = 0xFFFFFFFF;

    /**
     * 画布宽高
     */
    private int canvasWidth;
    private int canvasHeight;
    /**
     * 中心基线
     */
    private int centerY;

    /**
     * 记录画图对象，方便复用
     */
    private List<Path> paths = new ArrayList<Path>();

    /**
     * 每条线的振幅系数
     */
    private float waveFactors[] = new float[]{0.6f, 0.35f, 0.1f, -0.1f};

    /**
     * 屏幕X坐标点集合
     */
    private float XposAry[];
    /**
     * Parallel to XposAry; both are indexed 0..samplingSize, and a null XposAry makes drawFrame
     * rebuild them.
     */
    private float XOriginAry[];

    /**
     * 记录Y计算值
     */
    private SparseArray<Double> sampleY = new SparseArray<Double>();

    /**
     * 绘制开始两侧浮现
     */
    private boolean introDone = false;
    /**
     * Grows by canvasWidth/60 per intro frame while the intro runs.
     */
    private int introOffset = 0;

    /**
     * 淡入效果，线很细，从不可见到明显
     */
    private boolean hasStarted = false;
    /**
     * Raised by 0.02 for each nextAlpha call while fadingIn is set, capped at 1.
     */
    private float alphaProgress = 0;
    private boolean fadingIn = false;

    /**
     * Cached so drawBackground need not compare colors every frame.
     */
    private boolean transparentBackground = false;

    public WaveLineView(Context context) {
        this( context, null );
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        paint.setDither( true );
        paint.setAntiAlias( true );
        //绘制四条
        for (int i = 0; i < 4; i++) {
            // One path per waveFactors entry, reused every frame.
            paths.add( new Path() );
        }
        readAttributes( attrs );
    }

    private void readAttributes(AttributeSet attrs) {
        // The TypedArray must be recycled once every attribute is read.
        TypedArray array = getContext().obtainStyledAttributes( attrs, R.styleable.Stu_WaveLineView );

        backgroundColor = array.getColor( R.styleable.Stu_WaveLineView_stu_wlvBackgroundColor, 0xFFFFFFFF );

        samplingSize = array.getInt( R.styleable.Stu_WaveLineView_stu_wlvSamplingSize, maxSamples );

        lineColor = array.getColor( R.styleable.Stu_WaveLineView_stu_wlvLineColor,
                Color.parseColor( "#00B4FF" ) );

        // A fallback of 3 px thick and 2 px fine applies when the attributes are absent.
        thickLineWidth = (int) array.getDimension( R.styleable.Stu_WaveLineView_stu_wlvThickLineWidth, 3 );

        fineLineWidth = (int) array.getDimension( R.styleable.Stu_WaveLineView_stu_wlvFineLineWidth, 2 );

        moveSpeed = array.getFloat( R.styleable.Stu_WaveLineView_stu_wlvMoveSpeed, defaultMoveSpeed );

        sensibility = array.getInt( R.styleable.Stu_WaveLineView_stu_wlvSensibility, defaultSensibility );

        transparentBackground = backgroundColor == Color.TRANSPARENT;

        array.recycle();

        // A sensibility outside [1,10] from XML is pulled into range here.
        clampTargetAmplitude();
        clampSensibility();

        // Putting the surface on top and making it translucent lets transparent pixels show what
        // lies beneath.
        setZOrderOnTop(true);

        if (getHolder() != null) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

    }

    @Override
    protected void drawBackground(Canvas canvas) {
        if (transparentBackground) {
            // CLEAR wipes the last frame to transparent; a plain drawColor of a transparent color
            // would leave it visible.
            canvas.drawColor( backgroundColor, PorterDuff.Mode.CLEAR );
        }
        else {
            canvas.drawColor( backgroundColor );
        }
    }

    @Override
    protected void drawFrame(Canvas canvas, long timeInterval) {
        // 相位由经过的时间除以波动周期得到
        float currentPhase = timeInterval / moveSpeed;

        // XposAry is null after start, so the first frame sizes everything from the canvas.
        if (XposAry == null || XOriginAry == null || waveFactors == null) {
            initGeometry( canvas );
        }

        //绘制开始两端滑进效果
        if (drawIntro( canvas )) {
            //重置绘制路径
            resetPaths();
            //更新当前的振幅 向目标靠拢
            updateCurrentAmplitude();
            //计算各点坐标
            for (int i = 0; i <= samplingSize; i++) {
                //第 i 个点x坐标
                float x = XposAry[i];
                //第 i 个点y坐标
                float y = (float) (amplitude * sampleWave( XOriginAry[i], currentPhase ));
                for (int k = 0; k < paths.size(); k++) {
                    //波动函数乘以在此处振幅参与影响波的幅度
                    float ganY = 0.01f * (waveFactors[k] * y * currentAmplitude);
                    paths.get( k ).lineTo( x, ganY + centerY );
                }
            }
            for (int i = 0; i < paths.size(); i++) {
                //移动到右端基线位置
                paths.get( i ).moveTo( canvasWidth, centerY );
            }
            //绘制
            for (int i = 0; i < paths.size(); i++) {
                // Path 0 is drawn thick at alpha up to 255, and the other three fine at alpha up
                // to 100.
                if (i == 0) {
                    //加粗线条绘制
                    paint.setStrokeWidth( thickLineWidth );
                    paint.setAlpha( (int) (255 * nextAlpha()) );
                }
                else {
                    paint.setStrokeWidth( fineLineWidth );
                    paint.setAlpha( (int) (100 * nextAlpha()) );
                }
                canvas.drawPath( paths.get( i ), paint );
            }

        }

    }

    private void clampTargetAmplitude() {
        //目标振幅上限为100
        if (targetAmplitude > 100) {
            // Only the upper bound is enforced.
            targetAmplitude = 100;
        }
    }

    private void clampSensibility() {
        if (sensibility > 10) {
            sensibility = 10;
        }
        if (sensibility < 1) {
            sensibility = 1;
        }
    }

    /**
     * 帧处理 调整振幅大小 移动到新的amp
     */
    private void updateCurrentAmplitude() {
        // Example: step 1.75, current 0 and target 50 add 1.75 per frame, then snap to 50 once
        // within one step.
        if (currentAmplitude < targetAmplitude - step) {
            currentAmplitude += step;
        }
        else if (currentAmplitude > targetAmplitude + step) {
            if (currentAmplitude < step * 2) {
                currentAmplitude = step * 2;
            }
            else {
                currentAmplitude -= step;
            }
        }
        else {
            currentAmplitude = targetAmplitude;
        }
    }

    /**
     * 淡入动画
     */
    private float nextAlpha() {
        if (fadingIn) {
            if (alphaProgress < 1) {
                alphaProgress += 0.02f;
            }
            else {
                alphaProgress = 1;
            }
            return alphaProgress;
        }
        return 1;
    }

    /**
     * 淡入效果通过设置paint.setAlpha实现
     * 线条逐渐变得饱满效的果由每步增长的两端位置决定，以下为直线状态
     * <p>
     */
    private boolean drawIntro(Canvas canvas) {
        // While the intro runs it returns false, so drawFrame skips the wave that frame.
        if (!introDone && fadingIn) {
            paths.get( 0 ).moveTo( 0, centerY );
            paths.get( 1 ).moveTo( canvasWidth, centerY );
            for (int i = 1; i <= samplingSize; i++) {

                // Integer arithmetic runs before the float conversion, for example 10*1/64 = 0.
                float x_now = introOffset * i / samplingSize;
                paths.get( 0 ).lineTo( x_now, centerY );
                paths.get( 1 ).lineTo( canvasWidth - x_now, centerY );
            }

            paths.get( 0 ).moveTo( canvasWidth / 2, centerY );
            paths.get( 1 ).moveTo( canvasWidth / 2, centerY );

            //两侧开合的动画效果上可以设置开合速度
            introOffset += (canvasWidth / 60);
            canvas.drawPath( paths.get( 0 ), paint );
            canvas.drawPath( paths.get( 1 ), paint );
            // Example: width 600 adds 10 per frame, so the intro ends once the offset passes 300,
            // after 31 frames.
            if (introOffset > canvasWidth / 2) {
                introDone = true;
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * 重置路径，每一帧绘制前都需要执行该操作，否则无法动态绘制图形
     */
    private void resetPaths() {
        // rewind clears the contours but keeps their storage; each path restarts at the left end
        // of the baseline.
        for (int i = 0; i < paths.size(); i++) {
            paths.get( i ).rewind();
            paths.get( i ).moveTo( 0, centerY );
        }
    }

    /**
     * 复位状态
     */
    private void resetState() {
        introOffset = 0;
        alphaProgress = 0;
        introDone = false;
        hasStarted = false;
        // Clearing XposAry forces initGeometry on the next frame, which picks up size, step and
        // line color.
        XposAry = null;
    }

    /**
     * Clearing state before super.start means the first frame rebuilds geometry and replays the
     * intro state.
     */
    @Override
    public void start() {
        resetState();
        super.start();
    }

    @Override
    public void stop() {
        // After the thread stops drawing, the surface is cleared once from the calling thread.
        super.stop();
        clearDraw();
    }


    /**
     * 用背景色清屏并绘制静止的基线
     */
    public void clearDraw() {
        // lockCanvas throws or returns null while the surface is not valid; any exception is
        // swallowed, and the canvas is unlocked only if it was obtained.
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas( null );
            drawBackground( canvas );
            resetPaths();
            for (int i = 0; i < paths.size(); i++) {
                canvas.drawPath( paths.get( i ), paint );
            }
        }
        catch (Exception e) {
        }
        finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost( canvas );
            }
        }
    }

    /**
     * 初始化原始坐标集合
     * 原始坐标集合映射到 [-2,2] 区间
     */
    private void initGeometry(Canvas canvas) {

        // Geometry comes from the canvas, because the surface size is only known once drawing
        // starts.
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        // Example: height 300 gives centerY 150 and amplitude 100, and sensibility 5 gives a step
        // of 1.75 per frame.
        centerY = canvasHeight >> 1;
        amplitude = canvasHeight / 3f;
        step = sensibility * 0.35f;

        XposAry = new float[samplingSize + 1];
        XOriginAry = new float[samplingSize + 1];

        // Example: width 640 with 64 samples gives 10 px spacing. The point at x 320 maps to
        // 320/640*4-2 = 0, the peak of the bell factor.
        float xDelta = canvasWidth / (float) samplingSize;
        for (int i = 0; i <= samplingSize; i++) {
            float xPos = i * xDelta;
            //每个点的x坐标
            XposAry[i] = xPos;
            //原始坐标值
            XOriginAry[i] = xPos / canvasWidth * 4 - 2;
        }

        // Paint color and style are set only here, so setLineColor shows after the next start
        // resets XposAry.
        paint.setStyle( Paint.Style.STROKE );
        paint.setColor( lineColor );
        paint.setStrokeWidth( thickLineWidth );
    }

    /**
     * 计算每一个原初坐标点的Y值
     * y = sin(x*π-ψ)*f(x)
     *
     * @return Y 轴的值
     */
    private double sampleWave(float x_origin, float currentPhase) {
        // The bell factor depends only on x, so it is cached by x*1000 truncated to int, for
        // example -2 becoming -2000; only the sine is recomputed each frame.
        int key = (int) (x_origin * 1000);
        // phase % 2 keeps the shift within one 2π cycle for non-negative phases.
        double y = Math.sin( x_origin * Math.PI - currentPhase % 2 * Math.PI );
        if (sampleY.indexOfKey( key ) >= 0) {
            return sampleY.get( key ) * y;
        }
        else {
            // Example: x 0 gives 4/4 = 1 and x ±2 gives 4/20 = 0.2, so the wave is tallest in the
            // middle and fades to the edges.
            double yT = 4.0 / (4 + Math.pow( x_origin, 4 ));
            sampleY.put( key, yT );
            return yT * y;
        }
    }

    /**
     * 设置波动周期
     */
    public void setMoveSpeed(float cycle) {
        // Larger values slow the wave, because drawFrame divides elapsed time by this value.
        this.moveSpeed = cycle;
    }

    /**
     * 设置目标振幅 [0,100]
     */
    public void setTargetAmplitude(int amplitude) {
        // Changes no larger than step are ignored; with step 1.75 and target 50, a new value of 51
        // is dropped. Before the first frame step is 0, so any different value is taken.
        if (Math.abs( targetAmplitude - amplitude ) > step) {
            targetAmplitude = amplitude;
            // Only the upper bound of 100 is enforced; values below 0 are kept.
            clampTargetAmplitude();
        }
    }

    public void setWaveBackgroundColor(int color) {
        backgroundColor = color;
        // drawBackground reads these fields every frame, so the new color shows on the next frame.
        transparentBackground = backgroundColor == Color.TRANSPARENT;
    }

    /**
     * 设置波形线条颜色
     */
    public void setLineColor(int color) {
        // Takes effect only when initGeometry runs again, which happens after start.
        lineColor = color;
    }

    /**
     * 设置灵敏度 [1,10]
     */
    public void setSensibility(int sensibility) {
        // step is derived from sensibility only in initGeometry, so the new value changes easing
        // speed after the next start.
        this.sensibility = sensibility;
        clampSensibility();
    }

}
