/*
 * Holds one page of exam summaries with paging data: the page index and size, whether more pages
 * follow, and an actual position value.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import java.io.Serializable;
import java.util.List;

public class TSubjectInforsHistroy implements Serializable{
	private boolean hasNextPage;
	private int actualPosition;
	private int pageIndex;
	private int pageSize;
	/**
	 * Not initialized, so gettSubjectInfors returns null until settSubjectInfors is called; the
	 * setter stores the given list itself.
	 */
	private List<TSubjectInfor> tSubjectInfors;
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
	public List<TSubjectInfor> gettSubjectInfors() {
		return tSubjectInfors;
	}
	public void settSubjectInfors(List<TSubjectInfor> tSubjectInfors) {
		this.tSubjectInfors = tSubjectInfors;
	}
	
}
