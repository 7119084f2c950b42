/*
 * One table cell as a LinearLayout placed in a GridLayout. init sizes it from the TdInfo width,
 * places it by the cell's row and column indexes and spans, and adds a TextView holding the cell's
 * text. setBorderPaint supplies the paint that onDraw uses to outline the cell; without it no
 * border is drawn.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;

public class TableCellView extends LinearLayout {

	/** 单元格 */
	private TdInfo cellInfo = null;
	/** 单元格的Paint */
	private Paint borderPaint = null;
	/** 文本显示 */
	private TextView textView;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param cellInfo
	 *            单元格信息
	 * @param border
	 *            表格边框大小
	 */
	public TableCellView(Context context, TdInfo cellInfo, int border) {
		super(context);

		// LinearLayout skips onDraw by default; this turns it on so the border can be drawn.
		setWillNotDraw(false);

		this.cellInfo = cellInfo;

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		if (cellInfo != null) {

			if (cellInfo.getWidth() > 0) {
				// The width is in dp, converted to pixels with 5 dp added: width 100 gives
				// dpToPx(105).
				setLayoutParams(new LayoutParams(OSUtils.dpToPx(cellInfo
						.getWidth() + 5), LayoutParams.MATCH_PARENT));
			} else {
				setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));

				int padding = OSUtils.dpToPx(20.0F);
				setPadding(padding, 0, padding, 0);
			}

			setOrientation(HORIZONTAL);

			setGravity(Gravity.CENTER);
			// Built from the params set just above, so it must come after them to keep that width
			// and height.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(
					getLayoutParams());
			params.columnSpec = GridLayout.spec(cellInfo.getTdIndex(),
					cellInfo.getColspan());
			params.rowSpec = GridLayout.spec(cellInfo.getTrIndex(),
					cellInfo.getRowspan());
			params.setGravity(Gravity.FILL);
			setLayoutParams(params);

			this.textView = new TextView(getContext());
			this.textView.setTextColor(Color.parseColor("#555555"));
			this.textView.setText(cellInfo.getHtml());
			addView(this.textView);
		}
	}

	/**
	 * 设置边框样式
	 * 
	 * @param borderPaint
	 *            边框
	 */
	public void setBorderPaint(Paint borderPaint) {
		this.borderPaint = borderPaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 存在边框
		if (borderPaint != null) {
			// Subtracting 1 keeps the right and bottom stroke inside the view.
			canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
		}
	}
}
