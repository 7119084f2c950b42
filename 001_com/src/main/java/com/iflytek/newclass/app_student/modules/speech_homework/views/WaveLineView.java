/*
 * Renders an animated wave of four lines on a RenderView surface. Each frame samples one curve at
 * samplingSize + 1 points: an envelope 4/(4+x^4) over x in [-2, 2] multiplied by a sine whose
 * phase moves with the tick. Four copies of this curve are drawn, each scaled by its entry in
 * pathWeights. The drawn height follows setTargetAmplitude gradually, because stepAmplitude moves
 * currentAmplitude by stepSize per frame and stepSize comes from sensibility. Layout values are
 * computed from the first canvas and cleared, with the intro state, when the surface is destroyed.
 * With fadingIn set, a line grows in from both edges and the alpha ramps up before the wave
 * appears.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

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
import android.view.SurfaceHolder;

import com.iflytek.app_student.modules.speech_homework.views.RenderView;

import com.iflytek.app_student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点和终点均为0
 * 最大振幅为1
 * F(x)=K*4/(4+x4次方)
 * F(x)=K*4/(4+x4次方)*sin(wx-t)
 **/
public class WaveLineView extends RenderView {
    private final int defaultSampling = 64;//采样点个数
    private final float defaultSpeed = 250;//速率
    private final int defaultSensibility = 5;//灵敏度
    private final Paint paint = new Paint();
    //最大振幅，取view高度的三分之一
    private float amplitudeScale;
    private float currentAmplitude = 0;//当前波幅 波形控制基础数值
    private int viewWidth;//波形显示view的宽
    private int viewHeight;//波形显示view的高
    private int sensibility;//由传递进来得到一个步长值
    private float stepSize;//每一次波状线高度的增减量，并不是每次都要增加这么多，是通过约束公式得出的值
    private int targetAmplitude = 50; //默认的最高点100份中的50 波形控制基础数值
    /**
     * Sample x mapped linearly onto [-2, 2], one entry per point; filled with xPositions by
     * initLayout.
     */
    private float[] normalizedX;
    private int samplingSize;//x轴采样点个数
    private float moveSpeed;//移动速度
    /**
     * Pixel x of each sample, length samplingSize + 1; null makes drawFrame run initLayout on the
     * next frame.
     */
    private float[] xPositions;
    private int centerY;
    private int backgroundColor = Color.WHITE;
    private int lineColor;
    private int thickLineWidth;//线宽
    private int fineLineWidth;
    private List<Path> paths = new ArrayList<Path>();
    /**
     * Vertical scale of each of the four paths; the negative weight draws a small mirrored curve,
     * and path 0 is drawn thick.
     */
    private float[] pathWeights = {0.6F, 0.35F, 0.1F, -0.1F};
    /**
     * Caches the envelope 4/(4+x^4) under x*1000 truncated to int, so each sample's envelope is
     * computed once.
     */
    private SparseArray<Double> weightCache = new SparseArray<Double>();
    private boolean introDone = false;
    private int introOffset = 0;//开场水平线已展开的长度
    private boolean drawReady = false;
    /**
     * Alpha multiplier in [0, 1], raised by 0.02 per nextAlpha call while fadingIn is true.
     */
    private float alphaFactor = 0.0F;
    private boolean fadingIn = false;//是否执行渐显
    private boolean transparentBackground = false;//是否透明

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setDither(true);
        paint.setAntiAlias(true);

        // Four paths, one per pathWeights entry; drawFrame indexes pathWeights by path index.
        for (int i = 0; i < 4; i++) {
            paths.add(new Path());
        }

        applyAttributes(attrs);
    }

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Each attribute falls back to a default, e.g. 64 sampling intervals; the default line
        // widths 3 and 2 are taken as raw pixels.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Stu_WaveLineView);

        this.backgroundColor = a.getColor(R.styleable.Stu_WaveLineView_stu_wlvBackgroundColor, Color.WHITE);
        this.samplingSize = a.getInt(R.styleable.Stu_WaveLineView_stu_wlvSamplingSize, defaultSampling);
        this.lineColor = a.getColor(R.styleable.Stu_WaveLineView_stu_wlvLineColor, Color.parseColor("#00B4FF"));
        this.thickLineWidth = (int) a.getDimension(R.styleable.Stu_WaveLineView_stu_wlvThickLineWidth, 3);
        this.fineLineWidth = (int) a.getDimension(R.styleable.Stu_WaveLineView_stu_wlvFineLineWidth, 2);
        this.moveSpeed = a.getFloat(R.styleable.Stu_WaveLineView_stu_wlvMoveSpeed, defaultSpeed);
        this.sensibility = a.getInt(R.styleable.Stu_WaveLineView_stu_wlvSensibility, defaultSensibility);
        // A fully transparent background makes drawBackground clear the canvas instead of painting
        // a color.
        this.transparentBackground = backgroundColor == Color.TRANSPARENT;

        a.recycle();

        // Attribute values may lie outside the allowed ranges, e.g. a sensibility of 15 becomes 10
        // here.
        clampTargetAmplitude();
        clampSensibility();

        // Keeps the surface above the window and translucent so a cleared background shows what
        // lies beneath.
        setZOrderOnTop(true);
        if (getHolder() != null) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        if (transparentBackground) {//当前背景是透明的时候，我们就设置这种模式为了activity能显示和背景颜色
            canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
        } else {
            canvas.drawColor(backgroundColor);
        }
    }

    /**
     * 渲染波形
     *
     * @param canvas 在其上进行绘制
     * @param tick   当前帧的时间参数
     *               首尾震动幅度为0，在中间分为最大震动幅度
     */
    @Override
    protected void drawFrame(Canvas canvas, long tick) {
        // Phase in half-periods: with speed 250 a tick of 500 gives mod 2, which sampleWave
        // reduces by %2 to 0, so the motion repeats every 500 tick units.
        float mod = tick / this.moveSpeed;

        // Layout is built from the first canvas, and again after resetState clears xPositions.
        if (this.xPositions == null || this.normalizedX == null || this.pathWeights == null) {
            initLayout(canvas);
        }

        // While the intro is unfinished, the frame shows only the growing lines and skips the
        // wave.
        if (!drawIntro(canvas)) {
            return;//这应该不调用了，因为一直都是true
        }

        // Paths are rebuilt from (0, centerY) every frame so curves don't pile up across frames.
        resetPaths();

        stepAmplitude();

        // Inclusive bound gives samplingSize + 1 points, the last at x = viewWidth.
        for (int i = 0; i <= samplingSize; i++) {
            float xPosition = xPositions[i];
            float accumulation = (float) (amplitudeScale * sampleWave(normalizedX[i], mod));

            for (int k = 0; k < paths.size(); k++) {
                // The 0.01 factor treats currentAmplitude as a percentage: a height of 300 gives
                // amplitudeScale 100, so with currentAmplitude 50, weight 0.6 and a wave value of
                // 1 the point lies 0.01*0.6*100*50 = 30 px from centerY.
                float yPosition = 0.01f * (pathWeights[k] * accumulation * currentAmplitude);
                paths.get(k).lineTo(xPosition, yPosition + centerY);
            }
        }

        for (int k = 0; k < paths.size(); k++) {
            paths.get(k).moveTo(viewWidth, centerY);
        }

        // Path 0 uses the thick width and alpha scale 255, the others the fine width and 100;
        // nextAlpha runs once per path, so during a fade alphaFactor advances four steps per
        // frame.
        for (int k = 0; k < paths.size(); k++) {
            if (k == 0) {
                paint.setStrokeWidth(thickLineWidth);
                paint.setAlpha((int) (255 * nextAlpha()));
            } else {
                paint.setStrokeWidth(fineLineWidth);
                paint.setAlpha((int) (100 * nextAlpha()));
            }

            canvas.drawPath(paths.get(k), paint);
        }
    }

    /**
     * Caps targetAmplitude at 100, the top of its 100-part scale.
     */
    private void clampTargetAmplitude() {
        if (this.targetAmplitude > 100) {
            this.targetAmplitude = 100;
        }
    }

    /**
     * Keeps sensibility in 1..10, so the stepSize computed in initLayout lies between 0.35 and
     * 3.5.
     */
    private void clampSensibility() {
        if (this.sensibility > 10) {
            this.sensibility = 10;
        }
        if (this.sensibility < 1) {
            this.sensibility = 1;
        }
    }

    /**
     * With sensibility 5 (stepSize 1.75) and currentAmplitude 0, target 50 is reached on the 29th
     * call: 28 steps reach 49.0, which is within one step, so the next call snaps to 50.
     */
    private void stepAmplitude() {
        if (currentAmplitude < targetAmplitude - stepSize) {//currentAmplitude 当前波幅 波形控制基础数值 targetAmplitude 目标波幅 波形控制基础数值
            currentAmplitude += stepSize;//currentAmplitude 会自动增加至targetAmplitude
        } else if (currentAmplitude > targetAmplitude + stepSize) {
            if (currentAmplitude < stepSize * 2) {//最小震动波幅就是 stepSize * 2
                currentAmplitude = stepSize * 2;
            } else {
                currentAmplitude -= stepSize;
            }
        } else {
            currentAmplitude = targetAmplitude;
        }
    }

    /**
     * Returns 1 unless fadingIn is set; then it returns the growing alphaFactor, capped at 1.
     */
    private float nextAlpha() {
        if (fadingIn) {
            if (alphaFactor < 1.0f) {
                alphaFactor += 0.02f;
            } else {
                alphaFactor = 1.0f;
            }

            return alphaFactor;
        }

        return 1.0f;
    }

    /**
     * Path 0 grows rightward from the left edge and path 1 leftward from the right edge; once
     * introOffset passes half the width, introDone is set and the wave draws in the same frame. It
     * returns true at once when the intro is done or fadingIn is false.
     */
    private boolean drawIntro(Canvas canvas) {
        if (!introDone && fadingIn) {
            paths.get(0).moveTo(0, centerY);
            paths.get(1).moveTo(viewWidth, centerY);

            for (int i = 1; i <= samplingSize; i++) {
                // Computed in int before widening to float, e.g. introOffset 100 with i = 1 and 64
                // samples gives 1, not 1.5625.
                float progress = introOffset * i / samplingSize;

                paths.get(0).lineTo(progress, centerY);
                paths.get(1).lineTo(viewWidth - progress, centerY);
            }

            paths.get(0).moveTo(viewWidth / 2, centerY);
            paths.get(1).moveTo(viewWidth / 2, centerY);

            // Grows by a sixtieth of the width per frame: at width 600 it adds 10 px, passes 300
            // on the 31st frame and ends the intro.
            introOffset += viewWidth / 60;

            canvas.drawPath(paths.get(0), paint);
            canvas.drawPath(paths.get(1), paint);

            if (introOffset > viewWidth / 2) {
                introDone = true;
            } else {
                return false;
            }
        }

        return true;
    }

    private void resetPaths() {
        for (int i = 0; i < paths.size(); i++) {
            // rewind clears the contours but keeps the path's internal storage for reuse on the
            // next frame.
            paths.get(i).rewind();
            paths.get(i).moveTo(0, centerY);
        }
    }

    private void resetState() {
        // Clearing xPositions forces initLayout on the next frame, so a new surface size gets
        // fresh positions; weightCache stays valid because its keys depend only on normalized x.
        introOffset = 0;
        alphaFactor = 0.0F;
        introDone = false;
        drawReady = false;

        xPositions = null;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Reset before the superclass tears down the surface, so a recreated surface restarts the
        // intro.
        resetState();
        super.surfaceDestroyed(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Paints one static frame of background and flat paths as soon as the surface exists.
        drawFrame();
    }

    /**
     * 绘制初始状态：背景色和复位后的路径
     */
    public void drawFrame() {
        Canvas canvas = null;
        try {
            // If locking fails, the exception is ignored and finally skips unlocking, since canvas
            // is still null.
            canvas = getHolder().lockCanvas(null);
            drawBackground(canvas);

            resetPaths();

            for (int k = 0; k < paths.size(); k++) {
                canvas.drawPath(paths.get(k), paint);
            }
        } catch (Exception e) {
            // 绘制失败时忽略
        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    private void initLayout(Canvas canvas) {
        this.viewWidth = canvas.getWidth();
        this.viewHeight = canvas.getHeight();
        // Half the height via shift, e.g. 301 >> 1 = 150.
        this.centerY = viewHeight >> 1;
        this.amplitudeScale = viewHeight / 3.0f;
        this.stepSize = sensibility * 0.35f;//stepSize是单位波幅，targetAmplitude是目标波幅，currentAmplitude是当前波幅，波幅是持续改变并且也是有上限的，值是连续的（不会瞬变）
        //targetAmplitude：当前波幅跟随目标波幅 ，currentAmplitude: 最小震动波幅是 stepSize * 2   (  波幅 ：是震动幅度)

        xPositions = new float[samplingSize + 1];
        normalizedX = new float[samplingSize + 1];

        // Float division keeps the fraction, e.g. width 650 with 64 samples gives steps of about
        // 10.16 px.
        float dxPosition = (float) viewWidth / samplingSize;

        for (int i = 0; i <= samplingSize; i++) {
            float xPosition = i * dxPosition;
            this.xPositions[i] = xPosition;//宽度上的坐标
            this.normalizedX[i] = xPosition / viewWidth * 4.0f - 2.0f;//[-2, 2]  此公式使用的是线性关系，
        }

        // Paint is set up once per layout, so a color from setLineColor is applied only on the
        // next initLayout.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(thickLineWidth);
    }

    /**
     * 函数f(x)=4/(4+x4次方) 和另外一个函数相乘F(x)=K*4/(4+x4次方)*sin(wx-t)
     * 波形&正弦曲线&移动&水平线
     *
     * @param x  [-2, 2]  此公式使用的是线性关系，
     */
    private double sampleWave(float x, float mv) {
        double result;
        // x values closer than 0.001 share a cache key, e.g. -1.5 maps to -1500.
        int xid = (int) (x * 1000);

        double sinx = Math.sin(Math.PI * x - mv % 2 * Math.PI);//正弦

        if (weightCache.indexOfKey(xid) >= 0) {
            result = weightCache.get(xid);
        } else {
            // The envelope is 1 at x = 0 and 4/20 = 0.2 at x = ±2, so the wave peaks mid-view and
            // flattens toward the edges.
            result = 4 / (Math.pow(x, 4) + 4);
            weightCache.put(xid, result);
        }

        result = result * sinx;

        return result;
    }

    public void setMoveSpeed(float moveSpeed) {
        // Larger values slow the motion, since the phase is tick / moveSpeed.
        this.moveSpeed = moveSpeed;
    }

    public void setTargetAmplitude(int targetAmplitude) {
        // Changes no larger than one stepSize are ignored; before the first layout stepSize is 0,
        // so any different value is accepted.
        if (Math.abs(this.targetAmplitude - targetAmplitude) > stepSize) {
            this.targetAmplitude = targetAmplitude;
            clampTargetAmplitude();
        }
    }

    /**
     * 设置背景颜色
     */
    public void setWaveBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // transparentBackground is recomputed so drawBackground switches to clearing for a
        // transparent color.
        this.transparentBackground = backgroundColor == Color.TRANSPARENT;
    }

    /**
     * 设置线条颜色
     */
    public void setLineColor(int lineColor) {
        // Only stored; the paint receives it in initLayout.
        this.lineColor = lineColor;
    }

    public void setSensibility(int sensibility) {
        // stepSize is derived from sensibility in initLayout, so a new value changes the step only
        // after the next layout.
        this.sensibility = sensibility;
        clampSensibility();
    }
}
