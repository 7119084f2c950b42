/*
 * Draws a ring progress chart behind centred score text. setData and setSingleVipData both set the
 * text and compute the ring's sweep angle as score divided by standard score times 360. onDraw
 * paints a full grey circle and then a coloured arc from the top, clockwise. onMeasure forces the
 * view to be square, so the circle and the arc bounds line up.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.TextStyleUtils;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;

import java.text.DecimalFormat;

public class ExamOutLineChart extends TextView {

	/**
	 * Colour of the unfilled part of the ring, painted under the progress arc.
	 */
	private int mRingBgColor = Color.parseColor("#ebebeb");
	private int mRingColor;
	/**
	 * Sweep angle in degrees. It stays at 0 until a setter runs and is 0 whenever the standard
	 * score is 0.
	 */
	private float mAngle;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rectF = new RectF();
	public ExamOutLineChart(Context context) {
		this(context, null);
	}

	public ExamOutLineChart(Context context, AttributeSet attrs) {		
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}


	private String getFormatNumber(double score){
		// Shows at most two decimals and drops trailing zeros: 85.50 becomes "85.5" and 90.0
		// becomes "90".
		DecimalFormat df = new DecimalFormat("####.##");		
		return df.format(score);	
	}
	
	public void setData(AdvantageSubjectScoreInfo data){
		String conver = getFormatNumber(data.getScore());
		
		String sMullScore = "满分:"+getFormatNumber(data.getStandardScore());
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString spannaleScore = new SpannableString(conver);
		// The score line and the full-mark line each get their own text appearance, separated by a
		// newline.
		spannaleScore.setSpan(new TextAppearanceSpan(getContext(), AppResources.Style.gray_66_8), 0, spannaleScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(spannaleScore);
		builder.append("\n");
		SpannableString spannaleMullScore = new SpannableString(sMullScore);
		spannaleMullScore.setSpan(new TextAppearanceSpan(getContext(), AppResources.Style.gray_66_10), 0, spannaleMullScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(spannaleMullScore);
		setText(builder);
		mRingColor = Color.parseColor("#fa8422");
		// The standard score is read from its string form. As an example, score 60 with standard
		// 150 gives 60/150*360 = 144 degrees. A standard score of 0 gives 0 instead of dividing.
		mAngle = Float.parseFloat(data.getStandardScore().toString()) == 0 ? 0 : data.getScore() / Float.parseFloat(data.getStandardScore().toString()) * 360;
		this.invalidate();
	}
	public void setSingleVipData(AdvantageSubjectScoreInfo data){
		
		String score = getFormatNumber(data.getScore());
		
		String standardScore = getFormatNumber(data.getStandardScore());
		String level = data.getLevelName();
		String preAssignScore = getFormatNumber(data.getPreAssignScore());
		// The text segments and styles are matched by position: score, "/standard", level, then
		// original score.
		TextStyleUtils.setStyledText(this, new String[]{score, "/"+standardScore+"\n", "等级"+level+"\n", "原分"+preAssignScore+"分"}, new int[]{
				AppResources.Style.vip_single_first_balck,
				AppResources.Style.vip_single_first_gray,
				AppResources.Style.vip_single_second_orange,
				AppResources.Style.vip_single_second_orange
		});
		mRingColor = Color.parseColor("#fa8422");
		mAngle = Float.parseFloat(data.getStandardScore().toString()) == 0 ? 0 : data.getScore() / Float.parseFloat(data.getStandardScore().toString()) * 360;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a width of 116 gives a stroke of 20 and a radius of 48. Taking off half the
		// stroke keeps the ring inside the view.
		float strokeWidth = getWidth()/5.8f;
		float radius = getWidth()/2f - strokeWidth/2;
		float centerX = getWidth()/2f;
		float centerY = getHeight()/2f;
		canvas.save();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(mRingBgColor);
		canvas.drawCircle(centerX, centerY, radius, mPaint);
		mPaint.setColor(mRingColor);
		// The arc bounds are inset by half the stroke, so they match the circle only because
		// onMeasure makes the view square.
		rectF.set(strokeWidth/2, strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2);
		// A start of -90 degrees is 12 o'clock, and a positive sweep runs clockwise.
		canvas.drawArc(rectF, -90, mAngle, false, mPaint);
		
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		// Height is forced to equal the measured width, whatever the height spec asked for.
		setMeasuredDimension(w, w);
	}
}
