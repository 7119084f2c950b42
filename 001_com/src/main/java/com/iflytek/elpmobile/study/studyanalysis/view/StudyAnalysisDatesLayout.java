/*
 * Runs a carousel of three date strips with left and right arrow buttons. currentPosition records
 * which of the three StudyAnalysisDatesView children is on screen: 0 for leftDatesView, 1 for
 * middleDatesView and 2 for rightDatesView. The strips never change identity; only their layout
 * params and visibility move between roles. An arrow tap only reports -1 or 1 to the
 * DateSwitchListener. The caller then fills the incoming strip through applyCurrentDates (for -1)
 * or applyPrevDates (for 1) and calls slideDates to animate it in. Taps are ignored from
 * slideDates until both animations end, when resetPositions centres the shown strip and parks the
 * other two, hidden, one width to each side.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.animation.AnimationFactory;
import com.iflytek.elpmobile.study.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.study.studyanalysis.data.DayStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:
 * 日期栏的父布局，包含左右切换按钮和三个轮换显示的日期栏
 * </p>
 */
public class StudyAnalysisDatesLayout extends RelativeLayout implements View.OnClickListener,
        Animation.AnimationListener {
    // 控件引用
    private ImageView leftButton;
    private ImageView rightButton;

    /**
     * The three strips rotate roles, so which one is on screen follows currentPosition, not the
     * field name.
     */
    private StudyAnalysisDatesView leftDatesView;
    private StudyAnalysisDatesView middleDatesView;
    private StudyAnalysisDatesView rightDatesView;

    // 动画
    private AnimationFactory animFactory;

    /**
     * Kept so onAnimationEnd can tell the two running animations apart by identity. Each
     * slideDates call replaces both.
     */
    private TranslateAnimation firstAnimation;
    private TranslateAnimation secondAnimation;

    private StudyAnalysisDatesView.DateSelectListener dateSelectListener;
    private DateSwitchListener switchListener;
    /**
     * Index of the strip on screen: 0 leftDatesView, 1 middleDatesView, 2 rightDatesView. Every
     * apply method, setSelectedDate and resetPositions map from it, and only slideDates changes
     * it.
     */
    private int currentPosition = 1;

    /**
     * slideDates clears both flags and onAnimationEnd sets them. The reset waits until both are
     * true, whichever animation ends first.
     */
    boolean firstAnimDone = true;
    boolean secondAnimDone = true;

    /**
     * Width of middleDatesView from the latest measure pass. The side strips are sized and offset
     * by it. It stays 0 until a pass gives the strip a width.
     */
    private int middleWidth = 0;
    /**
     * Guards the one-time placement of the side strips in onLayout. setLayoutParams requests
     * another layout, so repeating the placement on every pass would keep triggering new layouts.
     */
    private boolean needsLayout = true;


    /**
     * False from slideDates until both animations end, so arrow taps during a slide are dropped.
     */
    private boolean clickEnabled = true;

    /**
     * <p>Description:
     * 点击左右按钮时回调，-1 为左按钮，1 为右按钮
     * </p>
     */
    public interface DateSwitchListener {
        void onSwitch(int direction);
    }

    public StudyAnalysisDatesLayout(Context context) {
        super(context);
    }

    public StudyAnalysisDatesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        // The children exist only once inflation finishes, so the lookups and listener wiring
        // happen here rather than in the constructors. A select listener registered before this
        // point is handed to the strips now.
        super.onFinishInflate();

        leftButton = (ImageView) findViewById(AppResources.IdRes.study_analysis_dates_left_btn);
        rightButton = (ImageView) findViewById(AppResources.IdRes.study_analysis_dates_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        leftDatesView = (StudyAnalysisDatesView) findViewById(AppResources.IdRes.study_analysis_dates_left_datesview);
        middleDatesView = (StudyAnalysisDatesView) findViewById(AppResources.IdRes.study_analysis_dates_middle_datesview);
        rightDatesView = (StudyAnalysisDatesView) findViewById(AppResources.IdRes.study_analysis_dates_right_datesview);

        if (dateSelectListener != null) {
            leftDatesView.setSelectListener(dateSelectListener);
            middleDatesView.setSelectListener(dateSelectListener);
            rightDatesView.setSelectListener(dateSelectListener);
        }

        // 创建动画工厂实例
        animFactory = new AnimationFactory();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Read after super.onMeasure, so the child already holds its measured width for this pass.
        middleWidth = middleDatesView.getMeasuredWidth();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once, after the first pass that gives the middle strip a width. Take middleWidth
        // 600 and a px40 offset of 40. The centred strip spans 40 to 640, the left strip starts at
        // 40 - 600 = -560, and the right strip starts at 600 + 40 = 640. Each side strip therefore
        // sits exactly one width beside the centre slot.
        if (needsLayout && middleWidth != 0) {
            LayoutParams leftParams = new LayoutParams(middleWidth, LayoutParams.WRAP_CONTENT);
            leftParams.rightMargin = middleWidth
                    + getResources().getDimensionPixelOffset(AppResources.dimen.px40);
            leftParams.leftMargin = -middleWidth
                    + getResources().getDimensionPixelOffset(AppResources.dimen.px40);

            LayoutParams rightParams = new LayoutParams(middleWidth, LayoutParams.WRAP_CONTENT);
            rightParams.leftMargin = middleWidth
                    + getResources().getDimensionPixelOffset(AppResources.dimen.px40);
            rightParams.rightMargin = -middleWidth
                    + getResources().getDimensionPixelOffset(AppResources.dimen.px40);

            leftDatesView.setLayoutParams(leftParams);
            rightDatesView.setLayoutParams(rightParams);

            needsLayout = false;
        }
    }

    /**
     * 为方向为1的切换准备日期栏数据
     */
    public void setPrevDates(List<DayStatistics> data, String selectedTime,
                             DateLocationState locationState) {
        // Null or empty data becomes null, which setDates ignores, so the target strip keeps its
        // earlier dates.
        applyPrevDates(toDateStrings(data), selectedTime, locationState);
    }

    /**
     * Fills the strip that a direction 1 slide brings on screen: rightDatesView from position 0,
     * leftDatesView from 1, and middleDatesView from 2, matching the moves in slideDates. Call it
     * before slideDates(1), because that call changes currentPosition.
     */
    public void applyPrevDates(List<String> dates, String selectedTime,
                               DateLocationState locationState) {
        // 填充到方向为1的切换后显示的控件中
        if (currentPosition == 0) {
            // Dates go in before the selected date, because the strip can compute its selected
            // index, and so render, only once it has dates.
            rightDatesView.setDates(dates);
            rightDatesView.setSelectedDate(selectedTime);
            rightDatesView.setLocationState(locationState);
        } else if (currentPosition == 1) {
            leftDatesView.setDates(dates);
            leftDatesView.setSelectedDate(selectedTime);
            leftDatesView.setLocationState(locationState);
        } else {
            middleDatesView.setDates(dates);
            middleDatesView.setSelectedDate(selectedTime);
            middleDatesView.setLocationState(locationState);
        }
    }

    /**
     * 更新当前显示的日期栏数据
     */
    public void setNextDates(List<DayStatistics> data, String selectedTime,
                             DateLocationState locationState) {
        applyNextDates(toDateStrings(data), selectedTime, locationState);
    }

    /**
     * Refreshes the strip already on screen; no slide is involved.
     */
    public void applyNextDates(List<String> dates, String selectedTime,
                               DateLocationState locationState) {
        // 填充到当前显示的控件中
        if (currentPosition == 0) {
            leftDatesView.setDates(dates);
            leftDatesView.setSelectedDate(selectedTime);
            leftDatesView.setLocationState(locationState);
        } else if (currentPosition == 1) {
            middleDatesView.setDates(dates);
            middleDatesView.setSelectedDate(selectedTime);
            middleDatesView.setLocationState(locationState);
        } else {
            rightDatesView.setDates(dates);
            rightDatesView.setSelectedDate(selectedTime);
            rightDatesView.setLocationState(locationState);
        }
    }

    /**
     * 为方向为-1的切换准备日期栏数据
     */
    public void setCurrentDates(List<DayStatistics> data, String selectedTime,
                                DateLocationState locationState) {
        applyCurrentDates(toDateStrings(data), selectedTime, locationState);
    }

    /**
     * Fills the strip that a direction -1 slide brings on screen: middleDatesView from position 0,
     * rightDatesView from 1, and leftDatesView from 2.
     */
    public void applyCurrentDates(List<String> dates, String selectedTime,
                                  DateLocationState locationState) {
        // 填充到方向为-1的切换后显示的控件中
        if (currentPosition == 0) {
            middleDatesView.setDates(dates);
            middleDatesView.setSelectedDate(selectedTime);
            middleDatesView.setLocationState(locationState);
        } else if (currentPosition == 1) {
            rightDatesView.setDates(dates);
            rightDatesView.setSelectedDate(selectedTime);
            rightDatesView.setLocationState(locationState);
        } else {
            leftDatesView.setDates(dates);
            leftDatesView.setSelectedDate(selectedTime);
            leftDatesView.setLocationState(locationState);
        }
    }

    /**
     * Copies each entry's date string in order. Null or empty input gives null rather than an
     * empty list.
     */
    private List<String> toDateStrings(List<DayStatistics> data) {
        List<String> result = null;
        if (data != null && data.size() != 0) {
            result = new ArrayList<String>();
            for (DayStatistics dayStatistics : data) {
                result.add(dayStatistics.getDate());
            }
        }

        return result;
    }

    /**
     * 设置点击左右切换按钮的监听事件（用作对数据的获取）
     */
    public void setDateSelectListener(DateSwitchListener switchListener) {
        // Only onClick uses this listener, forwarding the tapped direction to it. The layout does
        // not slide on its own.
        this.switchListener = switchListener;
    }

    /**
     * 设置日期点击事件监听
     */
    public void setDateSelectListener(StudyAnalysisDatesView.DateSelectListener selectListener) {
        // Pushes the listener to any strips already found. If this is called before inflation
        // finishes, onFinishInflate applies the stored value instead.
        this.dateSelectListener = selectListener;
        if (leftDatesView != null) {
            leftDatesView.setSelectListener(this.dateSelectListener);
        }

        if (middleDatesView != null) {
            middleDatesView.setSelectListener(this.dateSelectListener);
        }

        if (rightDatesView != null) {
            rightDatesView.setSelectListener(this.dateSelectListener);
        }
    }

    /**
     * Only the strip on screen changes; the hidden strips keep their own selection.
     */
    public void setSelectedDate(String selectedTime) {
        // 设置当前显示的日期栏的选中日期
        if (currentPosition == 0) {
            leftDatesView.setSelectedDate(selectedTime);
        } else if (currentPosition == 1) {
            middleDatesView.setSelectedDate(selectedTime);
        } else {
            rightDatesView.setSelectedDate(selectedTime);
        }
    }

    @Override
    public void onClick(View v) {
        // clickEnabled is false from slideDates until both animations end, so taps in that window
        // do nothing.
        if (clickEnabled) {
            if (v == leftButton) {
                if (switchListener != null) {
                    switchListener.onSwitch(-1);
                }
            } else if (v == rightButton){
                if (switchListener != null) {
                    switchListener.onSwitch(1);
                }
            }
        }
    }


    /**
     * 滑动日期布局
     *
     * @param direction -1:左按钮方向；1:右按钮方向
     */
    public void slideDates(int direction) {
        // 生成动画
        if (direction == -1) {
            // For -1, the strip on screen and the one parked on its right animate. Position 0
            // moves left and middle and becomes 1; position 1 moves middle and right and becomes
            // 2; position 2 moves right and left and becomes 0. The factory is called twice so
            // that onAnimationEnd gets two distinct instances to compare.
            firstAnimation = animFactory.createPrevAnimation();
            secondAnimation = animFactory.createPrevAnimation();

            // 执行动画
            if (currentPosition == 0) {
                leftDatesView.startAnimation(firstAnimation);
                middleDatesView.startAnimation(secondAnimation);

                currentPosition = 1;
            } else if (currentPosition == 1) {
                middleDatesView.startAnimation(firstAnimation);
                rightDatesView.startAnimation(secondAnimation);

                currentPosition = 2;
            } else {
                rightDatesView.startAnimation(firstAnimation);
                leftDatesView.startAnimation(secondAnimation);

                currentPosition = 0;
            }

        } else if (direction == 1) {
            // For 1, the rotation runs the other way, from 0 to 2, 1 to 0 and 2 to 1. It animates
            // the strip on screen and the one parked on its left.
            firstAnimation = animFactory.createNextAnimation();
            secondAnimation = animFactory.createNextAnimation();

            if (currentPosition == 0) {
                leftDatesView.startAnimation(firstAnimation);
                rightDatesView.startAnimation(secondAnimation);

                currentPosition = 2;
            } else if (currentPosition == 1) {
                middleDatesView.startAnimation(firstAnimation);
                leftDatesView.startAnimation(secondAnimation);

                currentPosition = 0;
            } else {
                rightDatesView.startAnimation(firstAnimation);
                middleDatesView.startAnimation(secondAnimation);

                currentPosition = 1;
            }
        }

        // The listeners are attached after startAnimation. This works because the animations only
        // begin on a later draw pass on this same thread.
        clickEnabled = false;
        firstAnimDone = false;
        secondAnimDone = false;
        firstAnimation.setAnimationListener(this);
        secondAnimation.setAnimationListener(this);
    }

    /**
     * 重置各控件的布局参数，让它们处于正确的位置
     */
    private void resetPositions() {
        // Builds the same side params as onLayout, rebuilt here because each strip may now take a
        // different role.
        LayoutParams leftParams = new LayoutParams(middleWidth, LayoutParams.WRAP_CONTENT);
        leftParams.rightMargin = middleWidth
                + getResources().getDimensionPixelOffset(AppResources.dimen.px40);
        leftParams.leftMargin = -middleWidth
                + getResources().getDimensionPixelOffset(AppResources.dimen.px40);

        LayoutParams rightParams = new LayoutParams(middleWidth, LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = middleWidth
                + getResources().getDimensionPixelOffset(AppResources.dimen.px40);
        rightParams.rightMargin = -middleWidth
                + getResources().getDimensionPixelOffset(AppResources.dimen.px40);

        // The centre slot fills the width minus the px40 offset on each side.
        LayoutParams middleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        middleParams.leftMargin = getResources().getDimensionPixelOffset(AppResources.dimen.px40);
        middleParams.rightMargin = getResources().getDimensionPixelOffset(AppResources.dimen.px40);

        // The shown strip takes the centre. The strip a -1 slide brings in is parked on the right,
        // and the one a 1 slide brings in is parked on the left. At position 0, for example, left
        // is centred, middle waits on the right and right waits on the left. The parked strips are
        // invisible, but a ViewGroup still draws a child while an animation is attached, so they
        // show while sliding.
        if (currentPosition == 0) {
            leftDatesView.setLayoutParams(middleParams);
            middleDatesView.setLayoutParams(rightParams);
            rightDatesView.setLayoutParams(leftParams);

            leftDatesView.setVisibility(View.VISIBLE);
            middleDatesView.setVisibility(View.INVISIBLE);
            rightDatesView.setVisibility(View.INVISIBLE);
        } else if (currentPosition == 1) {
            leftDatesView.setLayoutParams(leftParams);
            middleDatesView.setLayoutParams(middleParams);
            rightDatesView.setLayoutParams(rightParams);

            middleDatesView.setVisibility(View.VISIBLE);
            leftDatesView.setVisibility(View.INVISIBLE);
            rightDatesView.setVisibility(View.INVISIBLE);
        } else {
            leftDatesView.setLayoutParams(rightParams);
            middleDatesView.setLayoutParams(leftParams);
            rightDatesView.setLayoutParams(middleParams);

            rightDatesView.setVisibility(View.VISIBLE);
            leftDatesView.setVisibility(View.INVISIBLE);
            middleDatesView.setVisibility(View.INVISIBLE);
        }

        // Removes the finished animations, so only the new layout params place each strip.
        leftDatesView.clearAnimation();
        middleDatesView.clearAnimation();
        rightDatesView.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 当两个动画都执行完时，重置各控件的布局参数，让它们处于相应位置
        if (animation == firstAnimation) {
            firstAnimDone = true;
        } else if (animation == secondAnimation) {
            secondAnimDone = true;
        }

        // Only after both animations finish, in either order, do the strips jump to their new
        // slots and taps resume.
        if (firstAnimDone && secondAnimDone) {
            resetPositions();

            clickEnabled = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
