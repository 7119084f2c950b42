/*
 * Plain holder for the current and next state of the exam-preparation page, held as four strings
 * with getters and setters and no parsing or checks.
 */
package com.iflytek.elpmobile.paper.model;

/**
 * 备考页
 *
 */
public class PrepareExamStateInfo {
	/**
	 * All four fields start null until a setter is called.
	 */
	private String curState;//当前状态
	private String curContent;//当前状态的对应操作
	private String nextState;//下一个状态
	private String nextStateDate;//下一个状态开始时间
	
	public String getNextStateDate() {
		return nextStateDate;
	}
	public void setNextStateDate(String nextStateDate) {
		this.nextStateDate = nextStateDate;
	}
	public String getNextState() {
		return nextState;
	}
	public void setNextState(String nextState) {
		this.nextState = nextState;
	}
	public String getCurContent() {
		return curContent;
	}
	public void setCurContent(String curContent) {
		this.curContent = curContent;
	}
	public String getCurState() {
		return curState;
	}
	public void setCurState(String curState) {
		this.curState = curState;
	}
	
	
}
