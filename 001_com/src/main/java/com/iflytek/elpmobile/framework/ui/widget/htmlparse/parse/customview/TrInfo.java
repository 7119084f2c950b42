/*
 * Holder for one table row: its width, its index and its cells, kept in order as TdInfo objects.
 * tds starts as an empty list that TableView walks when adding and shifting cells.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import java.util.ArrayList;

public class TrInfo {

	/** table的行的宽 */
	private float width = 0;
	/** table的行的单元格 */
	private ArrayList<TdInfo> tds = new ArrayList<TdInfo>();
	/** table的行索引 */
	private int trIndex = 0;

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public ArrayList<TdInfo> getTds() {
		return tds;
	}

	public void setTds(ArrayList<TdInfo> tds) {
		this.tds = tds;
	}

	public int getTrIndex() {
		return trIndex;
	}

	public void setTrIndex(int trIndex) {
		this.trIndex = trIndex;
	}
}
