/*
 * Draws the background of a score dot chart: five light horizontal lines, one shaded band and a
 * vertical four-character level label at its right edge. The list-taking constructor turns each
 * score into a clamped percentage (setData), then picks the band and summary text from the first
 * score and maps up to nine percentages to point heights (setCoordinates); getSummary returns that
 * text. All geometry is in a 587-unit-wide design space multiplied by mScale, first a px1
 * dimension and then, at the first measure, the measured width over 587. The attribute-based
 * constructors create no paints, so onDraw then draws nothing.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;

import java.util.ArrayList;

public class DotChartBgView extends View {

    /**
     * 矩形区域对应的等级
     */
    private enum AREA{
        /**
         * Never chosen by setCoordinates; drawRects would leave its band at START_Y.
         */
        LEVEL0,
        LEVEL1_AREA,
        LEVEL2_AREA,
        LEVEL3_AREA,
        LEVEL4_AREA
    }

    // 每页最多的点数
    private static final int MAX_POINT_NUM = 9;

    /**
     * Line heights are 100 units apart, so each band between two lines matches one RECT_SIZE
     * height.
     */
    private static final int[] LINE1 = {0, 60};
    private static final int[] LINE2 = {0, 160};
    private static final int[] LINE3 = {0, 260};
    private static final int[] LINE4 = {0, 360};
    private static final int[] LINE5 = {0, 460};

    private static final int START_X = 0;
    private static final int START_Y = 60;

    private static final int[] LINE_SIZE = {547, 2};
    private static final int[] RECT_SIZE = {547, 100};

    // 文字大小
    private static final int LEVEL_TEXT_SIZE = 20;

    private static final float STANDARD_VIEW_WIDTH = 587.0f;

    private Context mContext;
    private int mPageNum = 0;
    private ArrayList<AdvantageSubjectScoreInfo> mScores;
    /**
     * One entry per score from the page start, each 8 to 98, or -1 for an invalid score.
     */
    private ArrayList<Integer> mScorePercent;
    /**
     * Taken from the first score only and clamped to 8..98; it alone picks the band and summary.
     */
    private int mTotalScorePercent = 0;
    // 各点的坐标，纵坐标为-1代表无效点
    private int mPointCoordinates[][] = {{START_X + 30, 0}, {START_X + 86, 0}, {START_X + 142, 0},
            {START_X + 198, 0}, {START_X + 254, 0}, {START_X + 310, 0},
            {START_X + 366, 0}, {START_X + 422, 0}, {START_X + 478, 0}};
    private Paint mLinePaint;
    private Paint mRectPaint;
    private Paint mLevelTextPaint;

    private double mScale;
    private boolean mIsCalculatedScale = false; // 是否计算比例

    // 点所在区域
    private DotChartBgView.AREA mSelectedArea;
    private String mSummary;

    public DotChartBgView(Context context, ArrayList<AdvantageSubjectScoreInfo> score) {
        super(context);

        this.mContext = context;
        this.mScores = score;
        this.mScorePercent = new ArrayList<Integer>();

        // 根据数值数据计算得到比例（0~100）
        setData();
        setCoordinates();
        // Temporary scale until onMeasure replaces it with the width-based one.
        mScale = mContext.getResources().getDimensionPixelOffset(R.dimen.px1);
        mRectPaint = new Paint();
        mLinePaint = new Paint();
        mLevelTextPaint = new Paint();
    }

    public DotChartBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotChartBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts a design-space value to pixels, truncating toward zero.
     */
    private int scale2(int start) {
        return (int) (start * mScale);
    }

    public String getSummary() {
        return mSummary;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mIsCalculatedScale) {
            // Computed once: a measured width of 1174 px gives 2.0, so LINE5 at 460 lands at 920
            // px; later size changes keep this first value.
            mScale = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) STANDARD_VIEW_WIDTH;
            mIsCalculatedScale = true;
        }
    }

    // 根据数值数据计算得到比例（0~100）
    private void setData() {
        // mPageNum is never changed in this class, so the start index here is 0 and every score is
        // kept.
        int page = mPageNum;
        // 起始点的下标
        int iStartIndex = page * MAX_POINT_NUM;

        float fIScoreTotal = 0;
        float fIFullScoreTotal = 0;
        float score = 0;
        float fullScore = 0;

        for (int i = 0; i < mScores.size(); i++) {

            fIScoreTotal = mScores.get(i).getScore();
            fIFullScoreTotal = mScores.get(i).getStandardScore();
            if (i == 0) {
                // With a zero standard score the float division yields NaN or infinity; the cast
                // and clamps then land on 8 or 98.
                mTotalScorePercent = (int) (fIScoreTotal / fIFullScoreTotal * 100);
                if (mTotalScorePercent < 8) {
                    mTotalScorePercent = 8;
                }
                if (mTotalScorePercent > 98) {
                    mTotalScorePercent = 98;
                }
            }

            // 计算得到比例(0~100)
            int tmpScore = -1;// 这里的-1代表无效值
            // A score is invalid (-1) when the standard score is not positive, the score is
            // negative or it exceeds the standard; otherwise 5 of 100 gives 5, raised to 8, and
            // 100 of 100 gives 100, lowered to 98.
            if (fIFullScoreTotal > 0 && fIScoreTotal >= 0) {
                if (fIScoreTotal > fIFullScoreTotal) {
                    tmpScore = -1;
                } else {
                    score = mScores.get(i).getScore();
                    fullScore = mScores.get(i).getStandardScore();
                    tmpScore = (int) (score / fullScore * 100);
                    if (tmpScore < 8) {
                        tmpScore = 8;
                    }
                    if (tmpScore > 98) {
                        tmpScore = 98;
                    }
                }
            } else{
                tmpScore = -1;
            }

            // 只保留当前页起始点之后的数据
            if (i >= iStartIndex) {
                mScorePercent.add(tmpScore);
            }
        }
    }

    // 根据比例计算得到点的坐标
    public void setCoordinates() {

        // 获得比例所在的区域并且确定summary
        if (mTotalScorePercent < 60) {
            // Because the total is clamped to 8..98, exactly one branch matches, so mSelectedArea
            // is always set by the constructor.
            mSelectedArea = AREA.LEVEL4_AREA;
            mSummary = "不及格";
        } else if (mTotalScorePercent >= 60 && mTotalScorePercent < 75) {
            mSelectedArea = AREA.LEVEL3_AREA;
            mSummary = "及格";
        } else if (mTotalScorePercent >= 75 && mTotalScorePercent < 85) {
            mSelectedArea = AREA.LEVEL2_AREA;
            mSummary = "良好";
        } else if (mTotalScorePercent >= 85 && mTotalScorePercent <= 100) {
            mSelectedArea = AREA.LEVEL1_AREA;
            mSummary = "优秀";
        }

        // 所有子项点的纵坐标
        for (int i = 0; mScorePercent.size() > i; i++) {
            // 最多处理MAX_POINT_NUM个点
            if (i > MAX_POINT_NUM - 1) {
                break;
            }
            // 坐标点的纵坐标
            if (mScorePercent.get(i) == (-1)) {
                // Each band maps its range onto 100 units between two lines: 80 gives 260 - 6*10 =
                // 200, 60 gives 360 - 6 = 354, 59 gives 460 - 98 = 362, and -1 keeps the point
                // marked invalid.
                mPointCoordinates[i][1] = -1;
            } else if (mScorePercent.get(i) < 60) {
                // 计算啊最小分数对应的在60分值范围的位置
                mPointCoordinates[i][1] = LINE5[1] - (int) (mScorePercent.get(i) * 1.67f);
            } else if (mScorePercent.get(i) >= 60 && mScorePercent.get(i) < 75) {
                // 最小分数-1，这样60分正好是直线的终点，方便区域的判断
                mPointCoordinates[i][1] = LINE4[1] - (int) ((mScorePercent.get(i) - 59) * 6.7f);
            } else if (mScorePercent.get(i) >= 75 && mScorePercent.get(i) < 85) {
                mPointCoordinates[i][1] = LINE3[1] - (int) ((mScorePercent.get(i) - 74) * 10);
            } else if (mScorePercent.get(i) >= 85 && mScorePercent.get(i) <= 100) {
                // 98 gives 160 - (int) 87.5 = 73, still below LINE1 at 60.
                mPointCoordinates[i][1] = LINE2[1] - (int) ((mScorePercent.get(i) - 84) * 6.25f);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRects(canvas, mSelectedArea);
        drawLines(canvas);
    }

    // 绘制5条直线
    private void drawLines(Canvas canvas) {
        // Null only after the attribute-based constructors, which skip paint creation.
        if (mLinePaint != null) {

            mLinePaint.setColor(Color.parseColor("#F5F5F5"));
            mLinePaint.setStrokeWidth(scale2(4));

            // 绘画line1~line5
            canvas.drawLine(scale2(LINE1[0]), scale2(LINE1[1]), scale2(LINE1[0] + LINE_SIZE[0]), scale2(LINE1[1] + LINE_SIZE[1]), mLinePaint);
            // Each line runs 547 units across and ends 2 units lower than it starts, drawn with a
            // scaled stroke of 4.
            canvas.drawLine(scale2(LINE2[0]), scale2(LINE2[1]), scale2(LINE2[0] + LINE_SIZE[0]), scale2(LINE2[1] + LINE_SIZE[1]), mLinePaint);
            canvas.drawLine(scale2(LINE3[0]), scale2(LINE3[1]), scale2(LINE3[0] + LINE_SIZE[0]), scale2(LINE3[1] + LINE_SIZE[1]), mLinePaint);
            canvas.drawLine(scale2(LINE4[0]), scale2(LINE4[1]), scale2(LINE4[0] + LINE_SIZE[0]), scale2(LINE4[1] + LINE_SIZE[1]), mLinePaint);
            canvas.drawLine(scale2(LINE5[0]), scale2(LINE5[1]), scale2(LINE5[0] + LINE_SIZE[0]), scale2(LINE5[1] + LINE_SIZE[1]), mLinePaint);
        }
    }

    // 绘制所选区域的矩形 area对应开始坐标点
    private void drawRects(Canvas canvas, AREA area) {
        // Also skips the switch below, which needs a non-null area.
        if (mRectPaint != null) {
            // 起始坐标
            int[] start = {START_X, START_Y};
            switch (area) {
                case LEVEL1_AREA:
                    // Band tops are 60, 160, 260 and 360 for levels 1 to 4, matching LINE1 to
                    // LINE4.
                    start[1] = START_Y + 0 * RECT_SIZE[1];
                    break;
                case LEVEL2_AREA:
                    start[1] = START_Y + 1 * RECT_SIZE[1];
                    break;
                case LEVEL3_AREA:
                    start[1] = START_Y + 2 * RECT_SIZE[1];
                    break;
                case LEVEL4_AREA:
                    start[1] = START_Y + 3 * RECT_SIZE[1];
                    break;
            }
            // 绘制图形
            mRectPaint.setColor(Color.parseColor("#FFF6E5"));
            // The shaded rectangle fills exactly the 100-unit band between two lines.
            canvas.drawRect(scale2(start[0]), scale2(start[1]), scale2(start[0] + RECT_SIZE[0]), scale2(start[1] + RECT_SIZE[1]), mRectPaint);

            // 绘制文字
            drawLevelText(canvas, start[1]);
        }
    }

    private void drawLevelText(Canvas canvas, int top) {
        if (mLevelTextPaint != null) {
            mLevelTextPaint.setColor(Color.parseColor("#A5A9AF"));

            mLevelTextPaint.setAntiAlias(true);
            mLevelTextPaint.setTextSize(scale2(LEVEL_TEXT_SIZE));
            // Each character sits 24 units below the previous one (20 plus 20/5), at baselines
            // top+24 to top+96, so all four fit inside the 100-unit band, 20 units in from its
            // right edge.
            canvas.drawText("整", scale2(START_X + RECT_SIZE[0] - LEVEL_TEXT_SIZE), scale2(top + LEVEL_TEXT_SIZE + LEVEL_TEXT_SIZE / 5), mLevelTextPaint);
            canvas.drawText("体", scale2(START_X + RECT_SIZE[0] - LEVEL_TEXT_SIZE), scale2(top + 2 * LEVEL_TEXT_SIZE + 2 * LEVEL_TEXT_SIZE / 5), mLevelTextPaint);
            canvas.drawText("水", scale2(START_X + RECT_SIZE[0] - LEVEL_TEXT_SIZE), scale2(top + 3 * LEVEL_TEXT_SIZE + 3 * LEVEL_TEXT_SIZE / 5), mLevelTextPaint);
            canvas.drawText("平", scale2(START_X + RECT_SIZE[0] - LEVEL_TEXT_SIZE), scale2(top + 4 * LEVEL_TEXT_SIZE + 4 * LEVEL_TEXT_SIZE / 5), mLevelTextPaint);
        }
    }


}
