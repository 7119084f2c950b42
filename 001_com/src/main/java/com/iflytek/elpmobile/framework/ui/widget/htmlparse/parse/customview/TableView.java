package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a TableInfo as a GridLayout holding one TableCellView per TdInfo. Column indexes are
 * corrected for spans before any cell is added.
 */
public class TableView extends GridLayout {

	/** GridLayout的边框Paint */
	private Paint borderPaint = null;
	/** table信息 */
	private TableInfo tableInfo = null;

	/**
	 * 带TableInfo参数的构造器
	 * 
	 * @param context
	 *            上下文
	 * @param tableInfo
	 *            TableInfo
	 */
	public TableView(Context context, TableInfo tableInfo) {
		super(context);

		// 设置GridLayout背景为白色
		setBackgroundColor(Color.WHITE);

		this.tableInfo = tableInfo;

		init();
	}

	/**
	 * 初始化GridLayout
	 */
	private void init() {

		setOrientation(HORIZONTAL);

		if (tableInfo != null) {

			// 有边框
			if (tableInfo.getBorder() > 0) {
				// 初始化边框样式
				borderPaint = new Paint();
				borderPaint.setColor(Color.parseColor("#555555"));
				borderPaint.setStyle(Paint.Style.STROKE);
			}

			// Must run after borderPaint is set, because each cell gets the shared paint when it
			// is created; a null paint means no borders.
			addCells();
		}
	}

	/**
	 * 添加table的单元格
	 */
	private void addCells() {
		// 解析合并单元格
		resolveSpans();

		// table的行数
		for (int trIndex = 0; trIndex < tableInfo.getTrs().size(); trIndex++) {

			// table的单元格数
			ArrayList<TdInfo> tds = tableInfo.getTrs().get(trIndex).getTds();

			// Cells are added in row order after resolveSpans; each cell places itself through its
			// own row and column specs.
			for (TdInfo tdInfo : tds) {
				// 初始化table的单元格
				TableCellView cell = new TableCellView(getContext(), tdInfo,
						tableInfo.getBorder());
				// 设置边框样式
				cell.setBorderPaint(borderPaint);
				// 增加单元格
				addView(cell);
			}
		}
	}

	/**
	 * 修改Cell列的索引，处理colspan和rowspan带来的偏移
	 */
	private void resolveSpans() {
		// 对于每一行的 Cell 需要重新计算列索引，row中的level1结点的col可能比level0的col大
		ArrayList<TrInfo> tempRows = tableInfo.getTrs();

		// 第1步，按照的 colspan 的重新设定正确的位置
		// table的行数
		for (int trIndex = 0; trIndex < tempRows.size(); trIndex++) {
			// table的单元格数
			ArrayList<TdInfo> tempTds = tempRows.get(trIndex).getTds();

			// 做递归调整
			adjustColspanIndexes(tempTds, 0, tempTds.size(), 0);
		}

		// 第2步，按照的 rowspan 的重新设定正确的位置
		// table的行数
		for (int trIndex = 0; trIndex < tempRows.size(); trIndex++) {
			// table的单元格数
			ArrayList<TdInfo> tempTds = tempRows.get(trIndex).getTds();
			// table的单元格数
			for (int tdIndex = 0; tdIndex < tempTds.size(); tdIndex++) {
				// 得到表格的单元格
				TdInfo tempTd = tempTds.get(tdIndex);

				// 得到TD合并的行数
				int rowspan = tempTd.getRowspan();

				// 检查一下 rowspanSize
				if (rowspan > 1 && trIndex + 1 < tempRows.size()) {

					// 有 colspan
					int colspan = tempTd.getColspan() > 1 ? tempTd.getColspan()
							: 1;

					// 对于 rowspan 需要调整下面几行的列
					int rowX = trIndex + 1;

					// 最后一行
					int lastRow = rowX + rowspan - 1;

					// 调整后面 row 的位置
					shiftColumnIndexes(rowX, lastRow, tempTd.getTdIndex(),
							colspan);
				}
			}
		}
	}

	/**
	 * 列合并后，调整列的索引，可能有列冲突
	 * 
	 * @param currentRowTds
	 *            从 TrInfo 里取出 Tds（TdInfo 集合）
	 * @param currney
	 *            从 level(TdInfo 的索引)的位置开始
	 * @param size
	 *            currentRowTds 的长度
	 * @param spanColSize
	 *            记录迭代时下一个 TDCell 应该增加的 span 长度，用于处理重叠，刚开始为 colspan 的大小
	 */
	private void adjustColspanIndexes(ArrayList<TdInfo> currentRowTds,
			int currney, int size, int spanColSize) {

		// Adds spanColSize to each cell from currney on. At the first cell wider than one column,
		// the rest of the row is passed to a recursive call with spanColSize + colspan - 1. Example:
		// a cell at index 0 with colspan 3 moves the next cell from 1 to 3.
		for (int index = currney; index < size; index++) {
			TdInfo td = currentRowTds.get(index);
			// 加上合并的列数
			td.setTdIndex(td.getTdIndex() + spanColSize);
			int cs = td.getColspan();

			// 有 colspan 需要调整
			if (cs > 1 && index + 1 < size) {
				// 减去 1，是应为循环后会加1所以需要 -1
				spanColSize += cs - 1;
				// 递归调整，向右边的表格传入 span column
				adjustColspanIndexes(currentRowTds, index + 1, size,
						spanColSize);
				// The recursive call has already shifted every later cell, so going on here would
				// shift them twice.
				break;
			}
		}
	}

	/**
	 * 如果下面的 row 被 rowspan 则需要调整它们的索引
	 * 
	 * @param startRowIndex
	 *            开始行
	 * @param endRowIndex
	 *            结束行
	 * @param colIndex
	 *            列索引
	 * @param shift
	 *            所移数目
	 */
	private void shiftColumnIndexes(int startRowIndex, int endRowIndex,
			int colIndex, int shift) {

		// A rowspan that reaches past the last row only touches rows that exist.
		if (endRowIndex > tableInfo.getTrs().size()) {
			endRowIndex = tableInfo.getTrs().size();
		}

		ArrayList<TdInfo> trs = null;
		// endRowIndex is exclusive. A rowspan of 3 on row 0 arrives as rows 1 to 3, so rows 1 and
		// 2 are shifted.
		for (int i = startRowIndex; i < endRowIndex; i++) { 
			// row.
			trs = tableInfo.getTrs().get(i).getTds();
			
			// cell
			for (TdInfo td : trs) {
				// Every cell at or right of the spanning column moves right by shift.
				if (td.getTdIndex() >= colIndex) {
					td.setTdIndex(td.getTdIndex() + shift);
				}
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The outer border is drawn after the children so it lies on top of them.
		super.draw(canvas);
		if (borderPaint != null) {
			canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
		}
	}

	/**
	 * Measures with UNSPECIFIED so the table takes its natural size, lays it out, then takes a
	 * snapshot. Returns null if either side is zero. maxWidth 0 means no limit. Example: width 800
	 * and maxWidth 400 give scale 0.5, so both bounds halve while the bitmap keeps its full size.
	 */
	public Drawable toDrawable(int maxWidth) {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

		BitmapDrawable result = null;

		if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
			
			// 先构建绘制缓存，取不到缓存时再直接绘制到Bitmap
			buildDrawingCache();
			
			Bitmap cache = getDrawingCache();
			
			// The drawing cache can come back null, so the view is drawn into a new bitmap
			// instead.
			Bitmap bmp = (cache == null) ? renderToBitmap(this) : cache;
			
			result = new BitmapDrawable(getResources(), bmp);
			
			if (result.getIntrinsicWidth() > maxWidth && maxWidth != 0) {
				// 图片太大
				float scale = ((float) maxWidth)
						/ ((float) result.getIntrinsicWidth());
				
				result.setBounds(0, 0, (int)(result.getIntrinsicWidth() * scale),
						(int)(result.getIntrinsicHeight() * scale));
			} else {
				result.setBounds(0, 0, result.getIntrinsicWidth(),
						result.getIntrinsicHeight());
			}
		}
		return result;
	}

	/**
	 * 通过View对象获得Bitmap
	 * @param view  View对象
	 * @return 绘制出的Bitmap
	 */
	public static Bitmap renderToBitmap(View view) {
		// The view must already be measured; Bitmap.createBitmap throws on a zero width or height.
		Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		view.draw(canvas);
		
		return bmp;
	}
	
	/**
	 *  检测表格的内容是否可见
	 * @param tableInfo  表格相关信息
	 * @return 有宽度或有非空单元格时为true
	 */
	public static boolean hasVisibleContent(TableInfo tableInfo) {
		// A null table, or a zero width with no rows, gives false. Otherwise the first cell with
		// non-empty html ends both loops.
		boolean result = false;
		
		if(tableInfo != null) {
			if(tableInfo.getWidth() > 0)
				result = true;
			else {
				List<TrInfo> trList = tableInfo.getTrs();
				if(trList != null && trList.isEmpty() == false) {
					trLoop :for(TrInfo trInfo : trList) {
						
						List<TdInfo> tdList = trInfo.getTds();
						for(TdInfo tdInfo : tdList) {
							if(TextUtils.isEmpty(tdInfo.getHtml()) == false) { // 不为空则	结束循环
								result = true;
								break trLoop;
							}
						}
					}
				}
			}
		}
		
		return result; 
	}
}
