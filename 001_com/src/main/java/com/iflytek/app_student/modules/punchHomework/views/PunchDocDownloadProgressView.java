package com.iflytek.app_student.modules.punchHomework.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 文档下载进度圆环（0-100）。下载完成后 startAnimation 播放一段完成动画，结束时回调 AnimationEndListener
 */
public class PunchDocDownloadProgressView extends View {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private static final int MAX = 100;
    private static final long FINISH_DURATION_MS = 600;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private float mFinishFraction = -1f;
    private ValueAnimator mAnimator;
    private AnimationEndListener mAnimationEndListener;

    public PunchDocDownloadProgressView(Context context) {
        this(context, null);
    }

    public PunchDocDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = getResources().getDisplayMetrics().density * 2;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0xFFDDE3EA);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(0xFF05C1AE);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /** Same as AnimationEndListener, under the name some callers use. */
    public interface AnimationCallback extends AnimationEndListener {
    }

    public void setAnimationCallback(AnimationCallback callback) {
        setAnimationEndListener(callback);
    }

    /** Back to an empty ring with no animation running. */
    public void reset() {
        cancelAnimation();
        setProgress(0);
    }

    /** Same as startAnimation. */
    public void showFinishAnimation() {
        startAnimation();
    }

    /** Same as setProgress. */
    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mAnimationEndListener = listener;
    }

    /**
     * 完成动画：圆环变为实心后消失，结束时回调监听
     */
    public void startAnimation() {
        cancelAnimation();
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(FINISH_DURATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFinishFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFinishFraction = -1f;
                setVisibility(GONE);
                if (!mCanceled && mAnimationEndListener != null) {
                    mAnimationEndListener.onAnimationEnd();
                }
            }
        });
        mAnimator.start();
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFinishFraction = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (mFinishFraction >= 0) {
            mProgressPaint.setStyle(Paint.Style.FILL);
            mProgressPaint.setAlpha((int) (255 * (1 - mFinishFraction)));
            canvas.drawOval(mRect, mProgressPaint);
            mProgressPaint.setStyle(Paint.Style.STROKE);
            mProgressPaint.setAlpha(255);
            return;
        }
        canvas.drawOval(mRect, mBgPaint);
        canvas.drawArc(mRect, -90, 360f * mProgress / MAX, false, mProgressPaint);
    }
}
