/*
 * Draws a paged dot chart of score percentages in a fixed 547-unit-wide design that is scaled to
 * the view's measured width. The three-argument constructor runs setData, which turns each score
 * into a clamped percent and keeps only the entries from the current page onward, and then
 * setCoordinates, which picks the overall band and converts each percent to a design y. onDraw and
 * onTouchEvent read those precomputed coordinates, and scale2 turns design units into pixels.
 * getAdvantageSubject and getDisadvantageSubject compare each subject's band against the overall
 * band.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;

import java.util.ArrayList;

public class DotChartView extends View {

	/**
	 * Design width all other constants are expressed in; onMeasure divides the real width by it to
	 * get mScale.
	 */
	private static final int STANDARD_VIEW_WIDTH = 547;
	
	private static final int START_X = 0;
	private static final int START_Y = 60;
	private static final int[] RECT_SIZE = {547, 100};
	/**
	 * Band borders at design y 60, 160, 260, 360 and 460; a smaller y is higher on screen, so
	 * LINE1 tops the best band.
	 */
	private static final int[] LINE1 = {START_X, START_Y + 0};
	private static final int[] LINE2 = {START_X, START_Y + 1 * RECT_SIZE[1]};
	private static final int[] LINE3 = {START_X, START_Y + 2 * RECT_SIZE[1]};
	private static final int[] LINE4 = {START_X, START_Y + 3 * RECT_SIZE[1]};
	private static final int[] LINE5 = {START_X, START_Y + 4 * RECT_SIZE[1]};
	private static final int[] LINE_SIZE = {547, 2};
	
	private static final int LEVEL_TEXT_SIZE = 20;
	
	private static final int POINT_SIZE = 10;
	private static final int AXIS_TEXT_SIZE = 28;
	private static final int POINT_NAME_TEXT_SIZE = 28;
	private static final int MAX_POINT_NUM = 9;
	
	private Context mContext;
	private AREA mSelectedArea;
	private ArrayList<AdvantageSubjectScoreInfo> mScores;
	private ArrayList<Integer> mScorePercent;
	private String mSummary;
	private int mPageNum = 0;
	private int mTotalScorePercent = 0;
	/**
	 * Fixed x centres 56 units apart, one per slot on a page; the y of each slot is filled by
	 * setCoordinates, stays 0 for slots without data and is -1 for invalid scores.
	 */
	private int[][] mPointCoordinates = {
			{30, 0},
			{86, 0},
			{142, 0}, 
			{198, 0},
			{254, 0}, 
			{310, 0},
			{366, 0},
			{422, 0},
			{478, 0},
	};
	
	private Paint mRectPaint;
	private Paint mLinePaint;
	
	private Paint mLevelTextPaint;
	
	private Paint mPointPaint;
	private Paint mAxisPaint;
	private Paint mPointNamePaint;
	
	/**
	 * Makes onMeasure derive mScale only from the first measurement.
	 */
	private boolean mIsCalculatedScale = false;
	/**
	 * Starts as the px1 dimension and is replaced by width / 547 on first measure.
	 */
	private double mScale;
	
	public DotChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DotChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DotChartView(Context context, ArrayList<AdvantageSubjectScoreInfo> scores, int pageNum) {
		super(context);
		mContext = context;
		mScores = scores;
		mScorePercent = new ArrayList<Integer>();
		mPageNum = pageNum;
		// setData must run first: setCoordinates reads mTotalScorePercent and mScorePercent, which
		// setData fills.
		setData();
		setCoordinates();
		mScale = mContext.getResources().getDimensionPixelOffset(AppResources.Dimen.px1);
		mAxisPaint = new Paint();
		mRectPaint = new Paint();
		mLinePaint = new Paint();
		mLevelTextPaint = new Paint();
		mPointPaint = new Paint();
		mPointNamePaint = new Paint();
	}
	
	/**
	 * Design units to pixels, truncated; with a measured width of 1094 px mScale is 2.0, so
	 * scale2(10) is 20.
	 */
	private int scale2(int value){
		return (int) (value * mScale);
	}
	
	public String getSummary() {
		return mSummary;
	}
	
	/**
	 * Lists subjects whose band is better (lower ordinal) than the overall band, joined with a
	 * full-width comma whose last copy is removed. Invalid scores (-1, LEVEL0) are skipped.
	 * mScorePercent index i maps to mScores index mPageNum * 9 + i. On page 0 entry 0 is the
	 * overall percent, which uses the same clamp as mTotalScorePercent and so lands in
	 * mSelectedArea whenever it is valid; it is therefore never listed.
	 */
	public String getAdvantageSubject() {
		String subjectName = "";
		for (int i = 0; i < mScorePercent.size(); i++) {
			if (getAREA(mScorePercent.get(i).intValue()).ordinal() == AREA.LEVEL0.ordinal()) {
				subjectName = subjectName;
			} else {
				if (getAREA(mScorePercent.get(i).intValue()).ordinal() < mSelectedArea.ordinal()) {
					subjectName += mScores.get(mPageNum * MAX_POINT_NUM + i).getSubjectName() + "，";
				}
			}
		}
		subjectName = "".equals(subjectName) ? subjectName : subjectName.substring(0, subjectName.length() - 1);
		return subjectName;
	}
	
	/**
	 * Same as getAdvantageSubject but keeps subjects in a worse band (higher ordinal) than the
	 * overall one.
	 */
	public String getDisadvantageSubject() {
		String subjectName = "";
		for (int i = 0; i < mScorePercent.size(); i++) {
			if (getAREA(mScorePercent.get(i).intValue()).ordinal() == AREA.LEVEL0.ordinal()) {
				subjectName = subjectName;
			} else {
				if (getAREA(mScorePercent.get(i).intValue()).ordinal() > mSelectedArea.ordinal()) {
					subjectName += mScores.get(mPageNum * MAX_POINT_NUM + i).getSubjectName() + "，";
				}
			}
		}
		subjectName = "".equals(subjectName) ? subjectName : subjectName.substring(0, subjectName.length() - 1);
		return subjectName;
	}
	
	private enum AREA {
		LEVEL0,
		LEVEL1_AREA,
		LEVEL2_AREA,
		LEVEL3_AREA,
		LEVEL4_AREA
	};
	
	/**
	 * -1 marks an invalid score; otherwise below 60 is LEVEL4, 60–74 LEVEL3, 75–84 LEVEL2 and 85
	 * or more LEVEL1.
	 */
	public AREA getAREA(int scorePercent) {
		if (scorePercent == -1) {
			return AREA.LEVEL0;
		}
		if (scorePercent < 60) {
			return AREA.LEVEL4_AREA;
		} else if (scorePercent >= 60 && scorePercent < 75) {
			return AREA.LEVEL3_AREA;
		} else if (scorePercent >= 75 && scorePercent < 85){
			return AREA.LEVEL2_AREA;
		} else {
			return AREA.LEVEL1_AREA;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!mIsCalculatedScale) {
			mScale = MeasureSpec.getSize(widthMeasureSpec) / (float) STANDARD_VIEW_WIDTH;
			mIsCalculatedScale = true;
		}
	}
	
	/**
	 * Entry 0 of mScores is taken as the overall score. Each percent is truncated and clamped to
	 * 8..98, or set to -1 when the standard score is not positive, the score is negative or the
	 * score exceeds the standard. Example: 45 of 150 gives 30.
	 */
	private void setData() {
		for (int i = 0; i < mScores.size(); i++) {
			int percentScore;
			float score = mScores.get(i).getScore();
			float standardScore = mScores.get(i).getStandardScore();
			if (i == 0) {
				mTotalScorePercent = (int) (score / standardScore * 100);
				if (mTotalScorePercent < 8) {
					mTotalScorePercent = 8;
				}
				if (mTotalScorePercent > 98) {
					mTotalScorePercent = 98;
				}
			}
			if (standardScore <= 0 || score < 0) {
				percentScore = -1;
			} else if (score > standardScore) {
				percentScore = -1;
			} else {
				percentScore = (int) (mScores.get(i).getScore() / mScores.get(i).getStandardScore() * 100);
				if (percentScore < 8) {
					percentScore = 8;
				}
				if (percentScore > 98) {
					percentScore = 98;
				}
			}
            // Only entries from this page's first index onward are kept, so mScorePercent.get(0)
            // belongs to mScores.get(mPageNum * 9).
            if (i >= mPageNum * MAX_POINT_NUM) {
                mScorePercent.add(percentScore);
            }
		}
	}
	
	/**
	 * The overall branches match getAREA; because the total is clamped to 8..98, exactly one of
	 * them always applies.
	 */
	public void setCoordinates() {
		if (mTotalScorePercent < 60) {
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
		
		// Each band is mapped linearly into its 100-unit strip, with higher percents drawn higher.
		// Example: 30 gives 460 - (int)(30 * 1.67) = 410; 80 gives 260 - 6 * 10 = 200; 98 gives
		// 160 - 87 = 73.
		for (int i = 0; i < mScorePercent.size() && i <= (MAX_POINT_NUM - 1); i++) {
			if (mScorePercent.get(i).intValue() == -1) {
                mPointCoordinates[i][1] = -1;
            } else if (mScorePercent.get(i).intValue() < 60) {
				mPointCoordinates[i][1] = LINE5[1] - (int) (mScorePercent.get(i).intValue() * 1.67F);
			} else if (mScorePercent.get(i).intValue() >= 60 
					&& mScorePercent.get(i).intValue() < 75) {
				mPointCoordinates[i][1] = LINE4[1] - (int) ((mScorePercent.get(i).intValue() - 59) * 6.7F);
			} else if (mScorePercent.get(i).intValue() >= 75 
					&& mScorePercent.get(i).intValue() < 85) {
				mPointCoordinates[i][1] = LINE3[1]	- (int) ((mScorePercent.get(i).intValue() - 74) * 10F);
			} else if (mScorePercent.get(i).intValue() >= 85 
					&& mScorePercent.get(i).intValue() <= 100) {
				mPointCoordinates[i][1] = LINE2[1] - (int) ((mScorePercent.get(i).intValue() - 84) * 6.25F);
			}	
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// At most nine points are drawn; on page 0 slot 0 is the overall score, labelled and
		// coloured differently.
		for (int i = 0; i < mScorePercent.size() && i < MAX_POINT_NUM; i++) {
			if(mPageNum == 0){
				if (i == 0) {
	                drawPoint(canvas, mPointCoordinates[i][0] + START_X + POINT_SIZE / 2, mPointCoordinates[i][1], true, "总分");
	            } else {
	                drawPoint(canvas, mPointCoordinates[i][0] + START_X + POINT_SIZE / 2, mPointCoordinates[i][1], false, mScores.get(mPageNum * MAX_POINT_NUM + i).getSubjectShortName());
	            }
			}else{
				drawPoint(canvas, mPointCoordinates[i][0] + START_X + POINT_SIZE / 2, mPointCoordinates[i][1], false, mScores.get(mPageNum * MAX_POINT_NUM + i).getSubjectShortName());
			}
		}
	}
	
	/**
	 * Draws the five band borders in light grey across the full design width.
	 */
	private void drawLines(Canvas canvas) {
		if (mLinePaint != null) {
			mLinePaint.setColor(Color.parseColor("#F5F5F5"));
			mLinePaint.setStrokeWidth(scale2(4));
			canvas.drawLine(scale2(LINE1[0]), scale2(LINE1[1]), scale2(LINE1[0] + LINE_SIZE[0]), scale2(LINE1[1] + LINE_SIZE[1]), mLinePaint);
			canvas.drawLine(scale2(LINE2[0]), scale2(LINE2[1]), scale2(LINE2[0] + LINE_SIZE[0]), scale2(LINE2[1] + LINE_SIZE[1]), mLinePaint);
			canvas.drawLine(scale2(LINE3[0]), scale2(LINE3[1]), scale2(LINE3[0] + LINE_SIZE[0]), scale2(LINE3[1] + LINE_SIZE[1]), mLinePaint);
			canvas.drawLine(scale2(LINE4[0]), scale2(LINE4[1]), scale2(LINE4[0] + LINE_SIZE[0]), scale2(LINE4[1] + LINE_SIZE[1]), mLinePaint);
			canvas.drawLine(scale2(LINE5[0]), scale2(LINE5[1]), scale2(LINE5[0] + LINE_SIZE[0]), scale2(LINE5[1] + LINE_SIZE[1]), mLinePaint);
		}
	}
	
	/**
	 * Shades the 100-unit band matching selectedArea, with LEVEL1 at the top, and labels it;
	 * LEVEL0 falls to the default and keeps START_Y.
	 */
	private void drawRects(Canvas canvas, AREA selectedArea) {
		if (mRectPaint != null) {
			int[] rectStartPoint = {START_X, START_Y};
			switch (selectedArea) {
				case LEVEL1_AREA:
					rectStartPoint[1] = START_Y + 0 * RECT_SIZE[1];
					break;
				case LEVEL2_AREA:
					rectStartPoint[1] = START_Y + 1 * RECT_SIZE[1];
					break;
				case LEVEL3_AREA:
					rectStartPoint[1] = START_Y + 2 * RECT_SIZE[1];
					break;
				case LEVEL4_AREA:
					rectStartPoint[1] = START_Y + 3 * RECT_SIZE[1];
					break;
				default:
					break;
			}
			mRectPaint.setColor(Color.parseColor("#FFF6E5"));
			canvas.drawRect(
					scale2(rectStartPoint[0]),
					scale2(rectStartPoint[1]),
					scale2(rectStartPoint[0] + RECT_SIZE[0]),
					scale2(rectStartPoint[1] + RECT_SIZE[1]),
					mRectPaint);
			drawLevelText(canvas, rectStartPoint[1]);
		}
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the gesture, so the view keeps receiving events after ACTION_DOWN.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// On page 0 the loop starts at 1, so the overall score never shows a toast. Slots
			// without data keep a y of 0, and hidden slots a y of -1; both are skipped.
			for (int i = (mPageNum == 0 ? 1 : 0); i < mPointCoordinates.length; i++) {
				if (mPointCoordinates[i][1] != 0 && mPointCoordinates[i][1] != -1) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					int pointCenterX = mPointCoordinates[i][0];
					int pointCenterY = mPointCoordinates[i][1];
					// The hit area is a square of ±10 design units around the slot centre, scaled
					// to pixels; a hit shows the full subject name in a centred toast.
					if (x > scale2(pointCenterX - POINT_SIZE) 
							&& x < scale2(pointCenterX + POINT_SIZE)) {
						if (y > scale2(pointCenterY - POINT_SIZE) 
								&& y < scale2(pointCenterY + POINT_SIZE)) {
							Toast mToast = Toast.makeText(mContext,
									mScores.get(mPageNum * MAX_POINT_NUM + i).getSubjectName(),
									Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Draws four characters stacked 24 units apart, 20 units in from the right edge of the band.
	 */
	private void drawLevelText(Canvas canvas, int startY) {
		if (mLevelTextPaint != null) {
			mLevelTextPaint.setColor(Color.parseColor("#A5A9AF"));
			mLevelTextPaint.setAntiAlias(true);
			mLevelTextPaint.setTextSize(scale2(LEVEL_TEXT_SIZE));
			canvas.drawText("整", scale2(0 + RECT_SIZE[0] - 20), scale2(startY + 24), mLevelTextPaint);
			canvas.drawText("体", scale2(0 + RECT_SIZE[0] - 20), scale2(startY + 48), mLevelTextPaint);
			canvas.drawText("水", scale2(0 + RECT_SIZE[0] - 20), scale2(startY + 72), mLevelTextPaint);
			canvas.drawText("平", scale2(0 + RECT_SIZE[0] - 20), scale2(startY + 96), mLevelTextPaint);
		}
	}
	
	private void drawPoint(Canvas canvas, int x, int y, boolean isTotalScore, String subjectName) {
		// Slots marked -1 (invalid score) are skipped; the label sits 25 units above the dot and
		// is shifted 15 units left for one-character names, otherwise 25.
		if (mPointPaint != null && y != -1) {
			mPointPaint.reset();
			if (isTotalScore) {
				mPointPaint.setColor(Color.parseColor("#F39A20"));
			} else {
				mPointPaint.setColor(Color.parseColor("#50B1FA"));
			}
			mPointPaint.setAntiAlias(true);
			canvas.drawCircle(scale2(x), scale2(y), scale2(POINT_SIZE), mPointPaint);
			if (subjectName.length() == 1) {
				drawPointName(canvas, x - 15, y - 25, subjectName);
			} else {
				drawPointName(canvas, x - 25, y - 25, subjectName);
			}
			
		}
	}	
	
	private void drawPointName(Canvas canvas, int x, int y, String name) {
		if (mPointNamePaint != null) {
			mPointNamePaint.setColor(Color.parseColor("#57595D"));
			mPointNamePaint.setAntiAlias(true);
			mPointNamePaint.setTextSize(scale2(POINT_NAME_TEXT_SIZE));
			canvas.drawText(name, scale2(x), scale2(y), mPointNamePaint);
		}
	}	

}
