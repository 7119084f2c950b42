/*
 * Holder for one table cell: its text as styled text, its width, its row and column indexes and
 * its spans. TableView shifts tdIndex to make room for the colspan and rowspan of earlier cells.
 * TableCellView then uses trIndex, tdIndex, rowspan and colspan as the cell's GridLayout position
 * and size.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import android.text.SpannableStringBuilder;

public class TdInfo {

	/** table的单元格的宽 */
	private float width = 0;
	/** table的单元格的文本 */
	private SpannableStringBuilder html;
	/** table的单元格的行索引 */
	private int trIndex = 0;
	/** table的单元格的列索引 */
	private int tdIndex = 0;
	/** table的单元格的行数 */
	private int rowspan = 1;
	/** table的单元格的列数 */
	private int colspan = 1;


	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public SpannableStringBuilder getHtml() {
		return html;
	}

	public void setHtml(SpannableStringBuilder html) {
		this.html = html;
	}

	public int getRowspan() {
		return rowspan;
	}

	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}

	public int getTrIndex() {
		return trIndex;
	}

	public void setTrIndex(int trIndex) {
		this.trIndex = trIndex;
	}

	public int getTdIndex() {
		return tdIndex;
	}

	public void setTdIndex(int tdIndex) {
		this.tdIndex = tdIndex;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}
}
