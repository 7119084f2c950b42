/*
 * Draws up to seven day columns, each an upper bar above a horizontal separator and a lower bar
 * below it, sized from the DayStatistics list and animated by four ValueAnimators. setData or the
 * data constructor stores the list, derives clampValue, caches capped bar values and finds the
 * selected index. onDraw then places the bars in fourteen equal slices according to locationState
 * and scales their heights by growProgress. The show and hide animators drive growProgress, while
 * bounce and shake alternate for three rounds to lift today's dead-fish image by shakeOffset. On
 * release, a tap maps from column back to data index: a bar tap reports its date label, and a tap
 * on today's shaking fish starts study instead.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.anim.ShakeInterpolator;
import com.iflytek.elpmobile.study.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.study.studyanalysis.data.DayStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.IGotoStudyListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习分析统计柱图（最多7列）
 */
public class StudyAnalysisColumnView extends View implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener {
    // 数值偏移量
    private static final int ZERO_VALUE = 0;
    // 分界线的位置
    private static final int SEPARATOR_Y = AppResources.dimen.px150;
    // 允许绘制最大柱高
    private static final int MAX_BAR_HEIGHT = AppResources.dimen.px83;
    // 最小柱高
    private static final int MIN_BAR_HEIGHT = AppResources.dimen.px30;
    // 分界线高度
    private static final int SEPARATOR_HEIGHT = AppResources.dimen.px1;
    // 圆角半径
    private static final int BAR_CORNER_RADIUS = AppResources.dimen.px8;
    // 死鱼图
    private static final int DEAD_FISH_RES = AppResources.drawable.study_analysis_dead_fish;

    // 所有数据
    private List<DayStatistics> dataList;
    // 数据集中被选中的那天
    private String selectedDate;
    // 最大允许显示的数值
    private int maxValue;
    // 比例临界值
    private double ratioLimit;
    // 柱高数值的上限
    private int clampValue;
    // 每单位数值对应的柱高
    private float valueScale;
    // 绘图数据集中在最左、中或者最右三个位置(默认位置是中)
    private DateLocationState locationState = DateLocationState.middle;

    // 画笔
    private Paint bitmapPaint;
    /**
     * Shared by the separator and both halves of every bar; each draw sets the color just before
     * filling, so no color carries over from the previous shape.
     */
    private Paint barPaint;
    /**
     * Center alignment lets every drawText call pass the bar's horizontal center as x.
     */
    private Paint textPaint;

    // 选中项的索引
    private int selectedIndex;

    // 声明绘图范围
    private int viewWidth;
    private int viewHeight;

    // 动态高度的上柱高与对应的实际数据的替换集合
    private List<Integer> barTops;
    /**
     * One entry per dataList item in the same order, filled by computeBarLists and null when there
     * is no data; an entry equal to maxValue means full height, any other entry is scaled by
     * valueScale.
     */
    private List<Integer> barBottoms;

    // 今天的显示标识
    private String todayLabel = "今天";

    /*---------------- 今天（死鱼图） ----------------*/
    // 死鱼图位图
    private Bitmap deadFishBitmap;
    // 死鱼图宽高
    private int deadFishWidth;
    private int deadFishHeight;
    // 死鱼图y值
    private int todayTipY = 0;

    /*---------------- 动画参数 ----------------*/
    // 展开、收起、回弹、颤抖动画
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private ValueAnimator bounceAnimator;
    private ValueAnimator shakeAnimator;
    /**
     * Fraction from 0 to 1 applied to every bar height; written by the show and hide animators,
     * and numbers and fish appear only when it is exactly 1.
     */
    private float growProgress = 0.0f;
    /**
     * Pixels by which today's fish is lifted; written by the bounce and shake animators, it is
     * nonzero only while they run, which is what enables the today tap.
     */
    private float shakeOffset = 0.0f;
    /**
     * Completed shake rounds; onAnimationEnd restarts the bounce until this reaches 3, then resets
     * it.
     */
    private int shakeCount = 0;
    /**
     * End values, in pixels, of the bounce and shake animators, read from dimensions in
     * initAnimators.
     */
    private int bounceDistance;
    private int shakeDistance;
    // 动画结束后的回调
    private ColumnAnimationListener animationListener;

    /**
     * Told after study is launched from a tap on today's fish; may be null.
     */
    private IGotoStudyListener gotoStudyListener;

    // 按下抬起操作
    private float downX;
    private float downY;
    /**
     * Coordinates of the last press and release, set back to 0 after UP or CANCEL;
     * findTouchedColumn reads the x values and isTapInRange the y values.
     */
    private float upX;
    private float upY;


    public StudyAnalysisColumnView(Context context) {
        this(context, null);
    }

    /**
     * Paints and animators are built here, so every constructor has them before any data is set or
     * any frame is drawn.
     */
    public StudyAnalysisColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化画笔
        initPaints();
        // 初始化动画
        initAnimators();
    }

    /**
     * 构造传入数据
     *
     * @param dataList          指定数据
     * @param selectedDate      选中的日期
     * @param maxValue          最大显示值
     * @param ratioLimit        比例临界值
     */
    public StudyAnalysisColumnView(Context context, List<DayStatistics> dataList,
                                   String selectedDate, DateLocationState locationState,
                                   int maxValue, double ratioLimit) {
        // Chaining to the one-argument constructor builds paints and animators first; the
        // remaining steps match setData.
        this(context);
        this.dataList = dataList;
        this.selectedDate = selectedDate;
        this.locationState = locationState;
        this.maxValue = maxValue;
        this.ratioLimit = ratioLimit;
        // 计算柱高数值上限
        this.clampValue = (int) (this.maxValue * getResources().getDimension(MAX_BAR_HEIGHT) / getResources().getDimension(SEPARATOR_Y));
        // 计算bartop与barbottom的集合
        computeBarLists();
        // 获取选中项
        updateSelectedIndex();
    }

    /**
     * 设置数据
     *
     * @param dataList     新的指定数据
     * @param selectedDate 新的指定日期
     * @param locationState 绘图的位置状态
     * @param maxValue     新的最大显示值
     * @param ratioLimit   新的比例临界值
     */
    public void setData(List<DayStatistics> dataList, String selectedDate,
                        DateLocationState locationState, int maxValue, double ratioLimit) {
        // Replaces all data state and recomputes the bar lists and selection, but does not call
        // invalidate, so the change shows on the next draw, for example one driven by startExpand.
        this.dataList = dataList;
        this.selectedDate = selectedDate;
        this.locationState = locationState;
        this.maxValue = maxValue;
        // clampValue scales maxValue by the max-bar-to-separator height ratio: if MAX_BAR_HEIGHT
        // resolved to 80 px and SEPARATOR_Y to 160 px, maxValue 300 gives (int)(300 * 80 / 160) =
        // 150.
        this.ratioLimit = ratioLimit;
        // 计算柱高数值上限
        this.clampValue = (int) (this.maxValue * getResources().getDimension(MAX_BAR_HEIGHT)
                / getResources().getDimension(SEPARATOR_Y));
        // 计算bartop与barbottom的集合
        computeBarLists();
        // 获取选中项
        updateSelectedIndex();
    }

    /**
     * 设置选中日期
     *
     * @param selectedDate 选中的日期
     */
    public void setSelectedDate(String selectedDate) {
        // Only the highlight changes; the cached bar values are reused and invalidate repaints
        // with the new selection colors.
        this.selectedDate = selectedDate;
        updateSelectedIndex();
        invalidate();
    }

    /**
     * 设置动画回调
     */
    public void setAnimationListener(ColumnAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * 设置日期标签切换监听
     */
    public void setDatesListener(StudyAnalysisDatesView.DateSelectListener listener) {
        this.datesListener = listener;
    }

    /**
     * 设置跳转到学习模块监听
     */
    public void setGotoStudyListener(IGotoStudyListener listener) {
        gotoStudyListener = listener;
    }

    /**
     * 获取今天死鱼图的显示位置
     *
     * @return 当天的位置，当无数据时，默认为0
     */
    public int getTodayTipY() {
        return todayTipY;
    }

    /**
     * 开始展开动画
     */
    public void startExpand() {
        // Cancelling every animator first leaves one animator driving the view; growProgress then
        // runs from 0 to 1 over 500 ms.
        cancelAnimators();
        shakeCount = 0;
        startAnimator(showAnimator);
    }

    /**
     * 开始收起动画
     */
    public void startCollapse() {
        // Same reset as startExpand, then growProgress runs from 1 to 0 and the collapsed callback
        // fires at the end.
        cancelAnimators();
        shakeCount = 0;
        startAnimator(hideAnimator);
    }

    /**
     * 开始回弹动画
     */
    public void startBounce() {
        // shakeCount is not reset here, so a chain restarted from onAnimationEnd keeps counting
        // toward three rounds; the bounce waits its 500 ms start delay.
        cancelAnimators();
        startAnimator(bounceAnimator);
    }

    /**
     * 开始颤抖动画
     */
    private void startShake() {
        // Started only from the end of a bounce, so each round is one bounce followed by one
        // shake.
        cancelAnimators();
        startAnimator(shakeAnimator);
    }

    /**
     * Resetting shakeOffset puts today's fish back at rest and makes the today-tap test in
     * onTouchEvent fail until a new bounce starts.
     */
    private void cancelAnimators() {
        cancelAnimator(showAnimator);
        cancelAnimator(hideAnimator);
        cancelAnimator(bounceAnimator);
        cancelAnimator(shakeAnimator);
        shakeOffset = 0;
    }

    /**
     * 计算柱图高度集合
     */
    private void computeBarLists() {
        // With no data both lists become null; drawBars and drawBar return before reading them
        // because they check dataList first.
        if (dataList == null || dataList.size() == 0) {
            barTops = null;
            barBottoms = null;
            return;
        }

        barTops = new ArrayList<Integer>();
        barBottoms = new ArrayList<Integer>();

        // 按比例处理
        int topValue;
        int bottomValue;
        double ratio;
        for (DayStatistics statics : dataList) {
            topValue = statics.getTopValue();
            bottomValue = statics.getBottomValue();
            ratio = statics.getRatio();

            // 总数达到临界值时，比例达到临界值的满额显示
            if (topValue + bottomValue >= maxValue / ratioLimit) {
                // Storing exactly maxValue tells drawBar to grow this upper bar to the top of the
                // view instead of scaling it.
                if (ratio >= ratioLimit) {
                    barTops.add(maxValue);
                } else if (topValue >= maxValue) {
                    // Values at or above maxValue and values at or above clampValue both cap at
                    // clampValue, the tallest scaled bar.
                    barTops.add(clampValue);
                } else if (topValue >= clampValue) {
                    barTops.add(clampValue);
                } else {
                    barTops.add(topValue);
                }
            } else {
                // 当总数未达到临界值
                if (topValue >= maxValue) {
                    barTops.add(clampValue);
                } else if (topValue >= clampValue) {
                    barTops.add(clampValue);
                } else {
                    barTops.add(topValue);
                }
            }

            // Unlike the upper bar, the lower bar becomes full height whenever its value reaches
            // maxValue, with no ratio condition; otherwise it is capped at clampValue in the same
            // way.
            if (bottomValue >= maxValue)
                barBottoms.add(maxValue);
            else if (bottomValue >= clampValue)
                barBottoms.add(clampValue);
            else
                barBottoms.add(bottomValue);
        }
    }

    /**
     * 更新选中项
     */
    private void updateSelectedIndex() {
        // -1 matches no dataIndex, so no bar gets the selected colors.
        if (dataList == null || dataList.size() == 0) {
            selectedIndex = -1;
            return;
        }

        // The first case-sensitive label match wins; if none matches, including when selectedDate
        // is null, the first item is selected.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getDateLabel().equals(selectedDate)) {
                selectedIndex = i;
                return;
            }
        }

        // 默认选中第一项
        selectedIndex = 0;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 画笔相关
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size comes from a dimension resource, so the numbers scale with the same resources
        // as the bar geometry.
        textPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.dimen.px24));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // Pixel end values for the bounce and shake offsets applied to today's fish.
        bounceDistance = getResources().getDimensionPixelOffset(AppResources.dimen.px30);
        shakeDistance = getResources().getDimensionPixelOffset(AppResources.dimen.px20);

        // 死鱼图
        deadFishBitmap = BitmapFactory.decodeResource(getResources(), DEAD_FISH_RES);
        // The decoded bitmap is scaled into this width and height by the destination Rect at draw
        // time.
        deadFishWidth = getResources().getDimensionPixelOffset(AppResources.dimen.px59);
        deadFishHeight = getResources().getDimensionPixelOffset(AppResources.dimen.px64);

        // Linear 0 to 1 over 500 ms; every update sets growProgress and redraws.
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setDuration(500);
        // 匀速
        showAnimator.setInterpolator(new LinearInterpolator());
        // 监听动画进度变化
        showAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
        // 监听动画执行过程
        showAnimator.addListener((Animator.AnimatorListener) this);

        // Runs 1 to 0; onAnimationEnd sets growProgress to exactly 0 and reports the collapse.
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.setDuration(500);
        // 匀速
        hideAnimator.setInterpolator(new LinearInterpolator());
        // 监听动画进度变化
        hideAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
        // 监听动画执行过程
        hideAnimator.addListener((Animator.AnimatorListener) this);

        // Animates shakeOffset from 0 to bounceDistance after a 500 ms delay, with
        // ShakeInterpolator shaping the motion.
        bounceAnimator = ValueAnimator.ofFloat(0f, bounceDistance);
        bounceAnimator.setDuration(500);
        bounceAnimator.setStartDelay(500);
        bounceAnimator.setInterpolator(new ShakeInterpolator());
        bounceAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
        bounceAnimator.addListener((Animator.AnimatorListener) this);

        // Same as the bounce but with no start delay and a smaller distance; its end counts one
        // shake round.
        shakeAnimator = ValueAnimator.ofFloat(0f, shakeDistance);
        shakeAnimator.setDuration(500);
        shakeAnimator.setInterpolator(new ShakeInterpolator());
        shakeAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
        shakeAnimator.addListener((Animator.AnimatorListener) this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The width is cached on the first draw where it is nonzero; the height comes from
        // dimensions rather than getHeight, giving equal space above and below the separator band.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            // 分界线位置 * 2 + 分界线高度
            viewHeight = getResources().getDimensionPixelOffset(SEPARATOR_Y) * 2
                    + getResources().getDimensionPixelOffset(SEPARATOR_HEIGHT);
        }
        // 计算ValueScale
        if (clampValue != 0){
            // Maps clampValue to the gap between the maximum and minimum bar heights: with MAX 80
            // px, MIN 30 px and clampValue 150, each unit is 50/150 ≈ 0.33 px, so a value of 75
            // draws 30 + 25 = 55 px at full progress.
            valueScale = (getResources().getDimension(MAX_BAR_HEIGHT) - getResources().getDimension(MIN_BAR_HEIGHT))
                    / (clampValue + ZERO_VALUE);
        }

        // 裁剪，防止越界绘制
        canvas.clipRect(0, 0, viewWidth, viewHeight);

        // save and restore keep the canvas state the same for any drawing after this view's
        // content.
        canvas.save();
        /**--------------画分界线---------------*/
        drawSeparator(canvas);

        /**-------------画柱条和死鱼图-------------*/
        if (clampValue != 0) {
            // Bars are skipped while clampValue is 0, for example before any data is set, which
            // also keeps valueScale from being computed with a zero divisor.
            drawBars(canvas, growProgress);
        }
        canvas.restore();
    }

    /**
     * 绘制分界线
     */
    private void drawSeparator(Canvas canvas) {
        // A full-width band from SEPARATOR_Y down by SEPARATOR_HEIGHT; upper bars end at its top
        // and lower bars start at its bottom.
        RectF separatorRF = new RectF();
        separatorRF.left = 0;
        separatorRF.right = viewWidth;
        separatorRF.top = getResources().getDimensionPixelOffset(SEPARATOR_Y);
        separatorRF.bottom = getResources().getDimensionPixelOffset(SEPARATOR_Y)
                + getResources().getDimensionPixelOffset(SEPARATOR_HEIGHT);
        barPaint.setColor(0xFF32AD71);
        canvas.drawRect(separatorRF, barPaint);
    }

    /**
     * 绘制柱图（最多7条）
     */
    private void drawBars(Canvas canvas, float progress) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // Column slots run 0 to 6; a full week fills them directly, otherwise locationState
        // chooses an offset.
        int dataCount = dataList.size();
        // 7条满额
        if (dataCount == 7){
            for (int i = 0; i < dataCount; i++) {
                drawBar(canvas, i, i, progress);
            }
            return;
        }

        // Left placement puts data item i in slot i, leaving the right-hand slots empty.
        if (locationState == DateLocationState.left){
            for (int i = 0; i < dataCount; i++) {
                drawBar(canvas, i, i, progress);
            }
            return;
        }

        // Centered: integer division by 2 rounds the offset down, so 4 items use slots 1 to 4 and
        // 6 items use slots 0 to 5.
        if (locationState == DateLocationState.middle){
            for (int i = 0; i < dataCount; i++)
                drawBar(canvas, (7 - dataCount)/2 + i, i, progress);
            return;
        }

        // Any other state aligns right: 4 items use slots 3 to 6.
        for (int i = 0; i < dataCount; i++)
            drawBar(canvas, 7 - dataCount + i, i, progress);
    }

    /**
     * 绘制一个柱条（上柱，死鱼图，下柱）
     *
     * @param columnIndex 横向位置
     * @param dataIndex   数据索引
     * @param progress    进度百分比
     */
    private void drawBar(Canvas canvas, int columnIndex, int dataIndex, float progress) {
        // Each slot is two fourteenths of the width, with the bar one fourteenth wide and
        // centered: at width 700 the slice is 50, so slot 3 spans 325 to 375.
        float columnWidth = viewWidth / 14f;

        RectF topBarRF = new RectF();
        topBarRF.left = columnWidth / 2 + columnIndex * 2 * columnWidth;
        topBarRF.right = topBarRF.left + columnWidth;
        topBarRF.bottom = getResources().getDimensionPixelOffset(SEPARATOR_Y);

        /**------------ 上柱 -----------*/
        int topValue = barTops.get(dataIndex);
        // A full-height bar grows from the separator up to y = 0, reaching the top of the view at
        // progress 1.
        if (topValue == maxValue) {
            topBarRF.top = topBarRF.bottom * (1 - progress);
        } else {
            // 今天只显示最小柱高
            if (dataList.get(dataIndex).getDateLabel().equalsIgnoreCase(todayLabel)) {
                // Today's label is compared case-insensitively and always gets only the minimum
                // height, whatever its value.
                topBarRF.top = topBarRF.bottom - getResources().getDimensionPixelOffset(MIN_BAR_HEIGHT) * progress;
            } else {
                // The minimum height plus the scaled value, all multiplied by progress, so the bar
                // grows up from the separator.
                topBarRF.top = topBarRF.bottom - (getResources().getDimensionPixelOffset(MIN_BAR_HEIGHT)
                        + valueScale * (topValue + ZERO_VALUE)) * progress;
            }
        }
        // selectedIndex is a data index, so the highlight follows the data whatever slot offset is
        // used.
        if (selectedIndex == dataIndex)
            barPaint.setColor(0xFF48CDB3);
        else
            barPaint.setColor(0xFFA4E7D9);
        // 先绘制圆角矩形
        canvas.drawRoundRect(topBarRF, getResources().getDimension(BAR_CORNER_RADIUS),
                getResources().getDimension(BAR_CORNER_RADIUS), barPaint);
        // 柱高不小于圆角半径时，用直角矩形盖住靠近分界线一侧的圆角
        if (topBarRF.bottom - topBarRF.top >= getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS)) {
            // The rounded rect also rounds the corners touching the separator; a square strip one
            // radius tall covers them. This changes topBarRF.top, which is why the block below
            // recomputes it.
            topBarRF.top = topBarRF.bottom - getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS);
            canvas.drawRect(topBarRF, barPaint);
        }

        /**--------------以progress为1来绘制死鱼图与文字-----------*/
        if (progress == 1) {
            // 动画结束后绘制准确值
            if (topValue == maxValue) {
                // Restores the true top after the corner strip changed it; the number's baseline
                // sits the px25 dimension below this top, inside the bar. Full-height bars get no
                // fish.
                topBarRF.top = topBarRF.bottom * (1 - progress);
            } else {
                if (dataList.get(dataIndex).getDateLabel().equalsIgnoreCase(todayLabel)) {
                    topBarRF.top = topBarRF.bottom - getResources().getDimensionPixelOffset(MIN_BAR_HEIGHT) * progress;
                } else {
                    topBarRF.top = topBarRF.bottom - (getResources().getDimensionPixelOffset(MIN_BAR_HEIGHT)
                            + valueScale * (topValue + ZERO_VALUE)) * progress;
                }

                // The fish sits the px5 dimension above the bar top and is shifted left by the
                // same amount from the bar's center.
                float deadfishTop = topBarRF.top - deadFishHeight - getResources().getDimensionPixelOffset(AppResources.dimen.px5);
                float deadFishLeft = (topBarRF.left + topBarRF.right - deadFishWidth) / 2f - getResources().getDimensionPixelOffset(AppResources.dimen.px5);

                // 死鱼图
                if (dataList.get(dataIndex).getDateLabel().equalsIgnoreCase(todayLabel)) {
                    // 记录今天死鱼图的顶部位置，以供其它逻辑使用
                    todayTipY = (int) deadfishTop;

                    // 今天的死鱼图随颤抖偏移
                    Rect source = new Rect(0, 0, deadFishBitmap.getWidth(), deadFishBitmap.getHeight());
                    // Subtracting shakeOffset lifts only today's fish during bounce and shake,
                    // while todayTipY keeps the resting top for getTodayTipY.
                    Rect target = new Rect(
                            (int) deadFishLeft,
                            (int) (deadfishTop - shakeOffset),
                            (int) (deadFishLeft + deadFishWidth),
                            (int) (deadfishTop - shakeOffset + deadFishHeight));
                    canvas.drawBitmap(deadFishBitmap, source, target, bitmapPaint);
                } else {
                    // 绘制死鱼图
                    Rect source = new Rect(0, 0, deadFishBitmap.getWidth(), deadFishBitmap.getHeight());
                    // Fish on other days never move, because they do not use shakeOffset.
                    Rect target = new Rect(
                            (int) deadFishLeft,
                            (int) deadfishTop,
                            (int) (deadFishLeft + deadFishWidth),
                            (int) (deadfishTop + deadFishHeight));
                    canvas.drawBitmap(deadFishBitmap, source, target, bitmapPaint);
                }
            }

            // 绘制文字
            canvas.drawText(
                    String.valueOf(dataList.get(dataIndex).getTopValue()),
                    (topBarRF.left + topBarRF.right) / 2,
                    topBarRF.top + getResources().getDimension(AppResources.dimen.px25),
                    textPaint);
        }

        /**------------ 下柱 -----------*/
        RectF bottomBarRF = new RectF();
        // The lower bar starts just below the separator band and grows downward.
        bottomBarRF.left = columnWidth / 2 + columnIndex * 2 * columnWidth;
        bottomBarRF.right = bottomBarRF.left + columnWidth;
        bottomBarRF.top = getResources().getDimensionPixelOffset(SEPARATOR_Y)
                + getResources().getDimensionPixelOffset(SEPARATOR_HEIGHT);

        int bottomValue = barBottoms.get(dataIndex);
        // Full height adds SEPARATOR_Y at progress 1, which reaches the bottom of the view.
        if (bottomValue == maxValue) {
            bottomBarRF.bottom = bottomBarRF.top + getResources().getDimensionPixelOffset(SEPARATOR_Y) * progress;
        } else {
            // Same minimum-plus-scaled formula as the upper bar, without the today exception.
            bottomBarRF.bottom = bottomBarRF.top + (getResources().getDimensionPixelOffset(MIN_BAR_HEIGHT)
                    + valueScale * (barBottoms.get(dataIndex) + ZERO_VALUE)) * progress;
        }
        // The highlight again uses the data index, with a separate color pair for lower bars.
        if (selectedIndex == dataIndex)
            barPaint.setColor(0xFFFF8750);
        else
            barPaint.setColor(0xFFFEC5A7);
        // 先绘制圆角矩形
        canvas.drawRoundRect(bottomBarRF, getResources().getDimension(BAR_CORNER_RADIUS),
                getResources().getDimension(BAR_CORNER_RADIUS), barPaint);
        // 柱高不小于圆角半径时，用直角矩形盖住靠近分界线一侧的圆角
        if (bottomBarRF.bottom - bottomBarRF.top >= getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS)) {
            // Covers the rounded corners touching the separator and changes bottomBarRF.bottom, so
            // the block below restores it.
            bottomBarRF.bottom = bottomBarRF.top + getResources().getDimensionPixelOffset(BAR_CORNER_RADIUS);
            canvas.drawRect(bottomBarRF, barPaint);
        }

        /**--------------以progress为1来绘制文字------------*/
        if (progress == 1) {
            // 动画结束后绘制准确值
            if (bottomValue == maxValue) {
                // Restores the true bottom; the value's baseline sits the px8 dimension above it,
                // inside the bar.
                bottomBarRF.bottom = bottomBarRF.top + getResources().getDimensionPixelOffset(SEPARATOR_Y) * progress;
            } else {
                bottomBarRF.bottom = bottomBarRF.top + (getResources().getDimensionPixelOffset(MIN_BAR_HEIGHT)
                        + valueScale * (barBottoms.get(dataIndex) + ZERO_VALUE)) * progress;
            }
            canvas.drawText(
                    String.valueOf(dataList.get(dataIndex).getBottomValue()),
                    (bottomBarRF.left + bottomBarRF.right) / 2,
                    bottomBarRF.bottom - getResources().getDimension(AppResources.dimen.px8),
                    textPaint);
        }
    }

    /**
     * 点击柱条通知日期切换，点击颤抖中的今天死鱼图跳转到学习
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press and the release matter: a tap counts only when both land on the same bar
        // column, and moves in between are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 保存按下的坐标
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // 点击事件，手指抬起时
                int columnIndex = findTouchedColumn();
                // -1 means the press and release were in different slots or in a gap.
                if (columnIndex != -1) {
                    int dataIndex = toDataIndex(columnIndex);
                    // toDataIndex returns -1 for an empty or null list, so the short-circuit
                    // avoids calling size on null, and slots outside the data range are rejected
                    // here.
                    if (dataIndex >= 0 && dataIndex < dataList.size()) {
                        String target = dataList.get(dataIndex).getDateLabel();
                        // 颤抖中的今天死鱼图被点击
                        if (target.equalsIgnoreCase(todayLabel) && shakeOffset != 0 && isTapInRange()) {
                            // 跳到学生练习界面
                            Intent intent = new Intent();
                            // Launches with an empty Intent through the plugin returned by
                            // PlugInLauncher, then reports a study jump.
                            PlugInLauncher.getInstance().getPlugin(2, MessageService.class).startIntent(getContext(), intent);
                            if (gotoStudyListener != null)
                                gotoStudyListener.onGotoStudy(IGotoStudyListener.GotoStudyType.Study);
                            // Leaving the switch here skips the date notification, so a tap on the
                            // shaking fish does not also change the date.
                            break;
                        }
                        // 通知日期切换
                        if (datesListener != null)
                            datesListener.onSelect(target);
                    }
                }

                // Coordinates go back to 0 so the next gesture starts fresh.
                downX = 0;
                upX = 0;
                downY = 0;
                upY = 0;
                break;
            // A cancelled gesture clears the coordinates without notifying anyone.
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                upX = 0;
                downY = 0;
                upY = 0;
                break;
        }

        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * 查找点击到的柱条索引，-1表示无效（暂时最多7条）
     */
    private int findTouchedColumn() {
        // Dividing x by the slice width and subtracting 0.5 puts each bar in an even integer band:
        // at width 700 (slice 50), x = 340 gives 6.3, column 3; x = 380 gives 7.1, an odd band, so
        // it is a gap.
        float columnWidth = viewWidth / 14f;

        // 判断间隔点击有效，返回columnIndex
        int columnBeginIndex = -1;
        int columnEndIndex = -1;

        if (downX / columnWidth - 0.5 >= 0 && (int) (downX / columnWidth - 0.5) % 2 == 0) {
            columnBeginIndex = (int) (downX / columnWidth - 0.5) / 2;
        }

        if (upX / columnWidth - 0.5 >= 0 && (int) (upX / columnWidth - 0.5) % 2 == 0) {
            columnEndIndex = (int) (upX / columnWidth - 0.5) / 2;
        }

        // 对比开始与结束列索引，不一致为无效
        if (columnBeginIndex != columnEndIndex)
            return -1;

        // Both ends must hit the same bar; when both land in gaps, the two -1 values match and -1
        // is returned.
        return columnBeginIndex;
    }

    // 绘制索引转数据索引
    private int toDataIndex(int columnIndex) {
        // Inverse of the offsets in drawBars; results outside the data range are filtered by the
        // caller.
        if (dataList == null || dataList.size() == 0) {
            return -1;
        }

        int dataCount = dataList.size();

        // With 7 items or left placement, slot and data index are the same.
        if (dataCount == 7 || locationState == DateLocationState.left){
            //满额七条 或者左对齐数据
            return columnIndex;
        }
        // Centered example: 5 items have offset 1, so slot 1 maps to item 0 and slot 0 to -1.
        if (locationState == DateLocationState.middle){
            // 中对齐
            return columnIndex - (7 - dataCount)/2;
        }

        // 右对齐
        return columnIndex - (7 - dataCount);
    }

    // 死鱼图的有效点击区域（分界线以上）
    private boolean isTapInRange() {
        // -1 为无效
        if (downY == -1 || upY == -1)
            return false;

        // 与分界y的比较
        int oriY = getResources().getDimensionPixelOffset(SEPARATOR_Y);
        // Both the press and the release must fall strictly below y = 0 and no lower than the
        // separator, meaning in the upper half where the fish is drawn.
        return (downY > 0 && downY <= oriY)
                && (upY > 0 && upY <= oriY);
    }

    /*---------------- 监听动画状态，根据状态刷新画布 ----------------*/
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Show and hide drive bar growth, and bounce and shake drive the fish offset; each update
        // redraws.
        if (animation == showAnimator || animation == hideAnimator) {
            growProgress = (float) animation.getAnimatedValue();
            invalidate();
        }else if (animation == bounceAnimator || animation == shakeAnimator){
            shakeOffset = (float) animation.getAnimatedValue();
            invalidate();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animator loses this listener, which is why startAnimator adds it again
        // before every start.
        animation.removeListener(this);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Forcing exactly 0 or 1 at the end makes the progress == 1 checks in drawBar reliable
        // regardless of the last animated value.
        if (animation == hideAnimator) {
            growProgress = 0.0f;
            invalidate();
            if (animationListener != null) {
                animationListener.onCollapsed();
            }
        } else if (animation == showAnimator) {
            // Exactly 1 here is what makes drawBar draw the numbers and fish.
            growProgress = 1.0f;
            invalidate();
            if (animationListener != null) {
                animationListener.onExpanded();
            }
        } else if (animation == bounceAnimator) {
            // Chains straight into the shake, which cancels all animators first.
            shakeOffset = 0.0f;
            invalidate();
            // 开始颤抖动画
            startShake();
        } else if (animation == shakeAnimator) {
            // After three shakes the count resets and the fish stays still until another bounce is
            // started.
            shakeOffset = 0.0f;
            invalidate();
            shakeCount++;
            if (shakeCount < 3)
                // 不够3次继续回弹
                startBounce();
            else
                shakeCount = 0;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * 开始动画
     */
    private void startAnimator(ValueAnimator animator) {
        // Removing before adding keeps this listener registered once; an animator that is already
        // running is left alone.
        if (!animator.isRunning()) {
            animator.removeListener((Animator.AnimatorListener) this);
            animator.addListener((Animator.AnimatorListener) this);
            animator.start();
        }
    }

    /**
     * 取消动画
     */
    private void cancelAnimator(ValueAnimator animator) {
        // isStarted also covers an animator still inside its start delay, such as the bounce.
        if (animator.isRunning() || animator.isStarted()) {
            animator.cancel();
        }
    }

    /**
     * 柱条动画回调接口
     */
    public interface ColumnAnimationListener {
        /**
         * Called after the show animation ends and growProgress is set to 1.
         */
        public void onExpanded();

        /**
         * Called after the hide animation ends and growProgress is set to 0.
         */
        public void onCollapsed();
    }

    // 数据标签切换监听
    private StudyAnalysisDatesView.DateSelectListener datesListener;
}
