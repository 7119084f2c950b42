package com.iflytek.elpmobile.study.locker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.study.locker.support.ViewIds;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * FlingOut container view.
 */
public class LockerMainView extends RelativeLayout implements FlingHelper.FlingListener, Animator.AnimatorListener {

    private static final String TAG = "LockerMainView";


    /**
     * {@link LockerMainView#downRawX} default value
     */
    private static final int NO_POSITION = -1;
    /**
     * Max duration for the slide-out animation.
     */
    private static final int MAX_ANIMATION_DURATION = 200;
    /**
     * Listener notified when {@link LockerMainView} has been unlocked.
     */
    private UnlockListener listener;
    private ImageView arrowView;
    private ObjectAnimator animator;
    /**
     * Current y-axis offset of {@link LockerMainView}.
     */
    private float currentOffsetY;
    /**
     * For pre-judging when to start Dragging
     */
    private float downRawX;
    private float downRawY;
    private int touchSlop;
    /**
     * This helper help to judge a Fling behavior
     */
    private FlingHelper flingHelper;
    private float maxFlingVelocity;
    private VelocityTracker velocityTracker; //the tracker
    /**
     * Current state of {@link LockerMainView}
     */
    private int state = STATE_IDLE;
    private static final int STATE_IDLE = 0; //nothing is happen
    private static final int STATE_DRAGGING = 1; //用户移动中, view 跟随手指移动
    private static final int STATE_SETTLING = 2; //手指抬起, 动画处理中


    /**
     * Constructs a {@link LockerMainView}.
     *
     * @param context the context.
     */
    public LockerMainView(Context context) {
        super(context);
    }

    /**
     * touchSlop, maxFlingVelocity and flingHelper are set only here, and touch handling and reset
     * rely on them.
     */
    public LockerMainView(Context context, UnlockListener listener) {
        super(context);
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.flingHelper = new FlingHelper();
    }

    /**
     * Add arrow view to the bottom of this view.
     */
    public void addArrowView() {
        arrowView = new ImageView(getContext());
        arrowView.setId(ViewIds.idFor("LockerViewNameManager.ARROW_VIEW"));
        arrowView.setImageResource(AppResources.drawable.locker_arrow);
        int padding = DensityUtils.dp2px(getContext(), 16);
        arrowView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtils.dp2px(getContext(), 24);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(arrowView, params);
    }


    /**
     * Reset the state of the mainview for re-use.
     */
    public void reset() {
        // Any running slide-out is cancelled before the translation is zeroed, so it cannot move
        // the view again afterwards.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        this.flingHelper.stop();
        this.setTranslationY(0);
        this.setState(LockerMainView.STATE_IDLE);
        invalidate();
    }


    public void recoverPosition() {
        // Only an idle view that was left displaced is animated back to 0.
        if (state == STATE_IDLE && this.currentOffsetY != 0) {
            this.flingBack(0);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new gesture is intercepted from children while dragging or settling. Later events are
        // intercepted only once dragging.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            this.downRawX = NO_POSITION;
            this.downRawY = NO_POSITION;
            return !this.isIdle();
        } else {
            return this.state == STATE_DRAGGING;
        }
    }

    /**
     * MotionEvent handler for {@link LockerMainView} View.
     *
     * <p>1.ACTION_DOWN :Observe the finger status , recode</p>
     * <p>2.ACTION_MOVE</p>
     * <p>3.ACTION_UP   :Release</p>
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchEvent = event.getAction() & MotionEvent.ACTION_MASK;


        switch (touchEvent) {


            case MotionEvent.ACTION_DOWN:
                // Gestures are accepted only when idle. Returning false while settling drops the
                // rest of that gesture.
                if (this.isIdle()) {
                    this.downRawX = event.getRawX();
                    this.downRawY = event.getRawY();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(adjustEvent(event));
                    return true;
                } else {
                    return false;
                }
                /**
                 * 根据ACTION_MOVE事件的滑动距离来计算出偏移量
                 */
            case MotionEvent.ACTION_MOVE: {
                if (this.downRawX == NO_POSITION && this.downRawY == NO_POSITION) return false;

                float curRawX = event.getRawX();
                float offsetX = curRawX - this.downRawX;
                float curRawY = event.getRawY();
                float offsetY = curRawY - this.downRawY;


                // Before dragging starts, offsets are measured from the down point, so the slop
                // test uses the total distance moved.
                if (this.state == STATE_IDLE && isVerticalDrag(offsetX, offsetY)) {

                    this.setState(STATE_DRAGGING); //从 idele 转为 draging 态

                }
                if (this.state == STATE_DRAGGING) {

                    this.velocityTracker.addMovement(adjustEvent(event));

                    // Once dragging, the reference point moves to each event. offsetY becomes a
                    // per-event delta that applyDrag adds up; e.g. 800→780→770 gives -20 then -10,
                    // total -30.
                    this.downRawX = curRawX;
                    this.downRawY = curRawY;
                    this.applyDrag(offsetX, offsetY);

                }


                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.downRawX == NO_POSITION && this.downRawY == NO_POSITION) return false;
                if (this.state == STATE_DRAGGING) {
                    this.velocityTracker.addMovement(adjustEvent(event));
                    this.handleDragRelease();
                } else if (this.state == STATE_IDLE) {
                    // A tap that never became a drag and ends on the arrow slides the view up.
                    if (this.arrowView != null && DensityUtils.isTouchInside(event, arrowView, new int[2])) {
                        this.flingUp();
                    }
                }

                // The tracker is released at the end of every gesture, dragged or not.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
            }

        }


        return true;

    }


    /**
     * Other models get an event rebuilt at raw screen coordinates. Velocity is then measured
     * independently of this view's own moving translation.
     */
    @SuppressLint("Recycle")
    private MotionEvent adjustEvent(MotionEvent orignalEvent) {
        //E6 机型直接使用原始事件, 其它机型按屏幕坐标重建事件
        if (!Build.MODEL.equals("E6")) {
            return MotionEvent.obtain(orignalEvent.getDownTime(), orignalEvent.getEventTime(),
                    orignalEvent.getAction(), orignalEvent.getRawX(), orignalEvent.getRawY(), orignalEvent.getMetaState());
        } else {
            return orignalEvent;
        }
    }


    /**
     * Handle the Dragging situation when current state is {@link LockerMainView#STATE_DRAGGING}.
     *
     * @param offsetX x-axis offset
     * @param offsetY y-axis offset
     */
    private void applyDrag(float offsetX, float offsetY) {
        // The total is clamped at 0, so the view can move up only, never below its resting
        // position.
        this.currentOffsetY += offsetY;

        //When sliding down, the view stays at the screen top edge: translationY never becomes positive
        this.currentOffsetY = Math.min(currentOffsetY, 0f);


        this.setTranslationY(this.currentOffsetY);
        this.invalidate();


    }


    /**
     * Handle the Dragging Release situation .
     * {@link LockerMainView}
     */
    private void handleDragRelease() {

        // Pixels per second, capped at the system maximum. A negative value means an upward fling.
        this.velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int yVelocity = (int) this.velocityTracker.getYVelocity();

        Log.w(TAG, "onDraggingUp yVelocity = " + yVelocity);

        // At rest and not moving up, the state returns to idle with no animation.
        if (this.currentOffsetY == 0 && yVelocity >= 0) { //当用户下滑时,回到空闲
            this.setState(STATE_IDLE);
        } else if (isFastFlingUp(yVelocity) || (!isFastFlingDown(yVelocity) && isPastThreshold(this.currentOffsetY))) {
            this.animateOut(); //临界点之下和向上拉,关闭移出
        } else {
            this.flingBack(yVelocity); //其它则回弹
        }

    }


    /**
     * Fling animation for moving {@link LockerMainView} Up or Down.
     *
     * @param velocity velocity of fling.
     */
    private void flingBack(int velocity) {
        this.setState(STATE_SETTLING);
        this.flingHelper.fling(this, this.currentOffsetY, 0, velocity, this);
    }

    /**
     * Animation for Hiding {@link LockerMainView} always used for "SLIDE Up."
     */
    private void animateOut() {
        this.setState(STATE_SETTLING);
        // Each frame goes through the setTranslationY override, so currentOffsetY follows the
        // animation.
        this.animator = ObjectAnimator.ofFloat(this, "translationY", currentOffsetY, -DensityUtils.getScreenHeight());
        this.animator.setDuration(this.getAnimationDuration());
        this.animator.addListener(this);
        this.animator.start();
    }

    /**
     * Get the slide-out animation duration.
     *
     * @return expected animation duration.
     */
    private long getAnimationDuration() {
        // Duration scales with the distance left, e.g. height 1920 and offset -960 give 0.5 × 200
        // = 100 ms. It never goes below 0.
        float fraction = (DensityUtils.getScreenHeight() + currentOffsetY) / DensityUtils.getScreenHeight();
        return Math.max((long) (fraction * MAX_ANIMATION_DURATION), 0);
    }

    /**
     * Perform 'fling Up' action.
     */
    private void flingUp() {
        // Fixed velocity of 0.7 screen heights, e.g. 1344 for 1920, fed through flingBack with a
        // target offset of 0.
        this.flingBack((int) (DensityUtils.getScreenHeight() * 0.7f));
    }

    /**
     * Carried out when {@link Animator.AnimatorListener#onAnimationStart(Animator)}.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        // do nothing.
    }

    /**
     * Carried out when {@link Animator.AnimatorListener#onAnimationEnd(Animator)}.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // Unlock is reported only when the slide-out completes. flingBack ends in onFlingSettled
        // and never unlocks.
        LockerMainView.this.setState(STATE_IDLE);
        if (this.listener != null) {
            this.listener.onUnlock();
        }
    }

    /**
     * Carried out when {@link Animator.AnimatorListener#onAnimationCancel(Animator)}.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        // do nothing.
    }

    /**
     * Carried out when {@link Animator.AnimatorListener#onAnimationRepeat(Animator)}.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing.
    }

    /**
     * {@link FlingHelper.FlingListener#onFlingSettled()}
     */
    @Override
    public void onFlingSettled() {
        setState(STATE_IDLE);
    }


    /**
     * Set current {@link LockerMainView} state.
     */
    private void setState(int newState) {
        if (this.state != newState) {

            Log.e(TAG, "onMoveEvent newstate = " + newState);

            this.state = newState;

            // A hardware layer is used while the view moves and dropped once idle.
            this.setLayerType(newState == STATE_IDLE ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_HARDWARE, null);

        }
    }

    /**
     * State is IDLE or not.
     */
    private boolean isIdle() {
        return this.state == STATE_IDLE;
    }

    /**
     * 只有 竖直方向的先移动 才会被识别为拖动
     */
    private boolean isVerticalDrag(float offsetX, float offsetY) {
        // Vertical travel must strictly exceed both the slop and the horizontal travel.
        return Math.abs(offsetY) > touchSlop && Math.abs(offsetY) > Math.abs(offsetX);
    }

    /**
     * True if this is considered a fast fling "Up"
     */
    private boolean isFastFlingUp(int velocity) {
        return velocity <= -DensityUtils.getScreenHeight() / 4;
    }

    /**
     * True if this is considered a fast fling "Down"
     */
    private boolean isFastFlingDown(int velocity) {
        return velocity >= DensityUtils.getScreenHeight() / 4;
    }

    /**
     * True if Y offset exceed the threshold
     */
    private boolean isPastThreshold(float y) {
        return y <= -DensityUtils.getScreenHeight() / 3;
    }

    /**
     * 为了保存 每次滑动的 当前Y 偏移量
     *
     * @param y 往上为负 ,往下为正
     */
    @Override
    public void setTranslationY(float y) {
        // Every translation change, including reset and animator frames, updates currentOffsetY,
        // so drag math starts from what is on screen.
        super.setTranslationY(y);
        this.currentOffsetY = y;
    }


}
