/*
 * Holder for a parsed table: its width, its rows as TrInfo objects, current row and column indexes
 * and border size. trs starts as an empty list, and a border above 0 makes TableView draw
 * outlines.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import java.util.ArrayList;

public class TableInfo {

	/** 表格的宽 */
	private float width = 0;
	/** 表格的行 */
	private ArrayList<TrInfo> trs = new ArrayList<TrInfo>();
	/** 表格的行索引 */
	private int trIndex = 0;
	/** 表格的列索引 */
	private int tdIndex = 0;
	/** 表格的边框大小 */
	private int border = 0;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public ArrayList<TrInfo> getTrs() {
		return trs;
	}

	public void setTrs(ArrayList<TrInfo> trs) {
		this.trs = trs;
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

	public int getBorder() {
		return border;
	}

	public void setBorder(int border) {
		this.border = border;
	}
}
