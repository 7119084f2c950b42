/*
 * Holds one page of WholeExamInfo results: the page index and size, whether another page follows,
 * an actualPosition value and the entries themselves, each set and read through plain accessors.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryExamInfos implements Serializable{
	private boolean hasNextPage;
	private int pageIndex;
	private int pageSize;
	private int actualPosition;
	/**
	 * Stays null until setWholeExamInfos is called, so readers must handle a missing list.
	 */
	private List<WholeExamInfo> wholeExamInfos;
	public boolean isHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	public int getActualPosition() {
		return actualPosition;
	}
	public void setActualPosition(int actualPosition) {
		this.actualPosition = actualPosition;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public List<WholeExamInfo> getWholeExamInfos() {
		return wholeExamInfos;
	}
	public void setWholeExamInfos(List<WholeExamInfo> wholeExamInfos) {
		this.wholeExamInfos = wholeExamInfos;
	}

	
}
