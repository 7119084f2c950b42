/*
 * Adds a return code and its own total_score, which hides the inherited one.
 */
package com.iflytek.englishweekly.speech.ise.result;

public class FinalResult extends IseResult{
	public int ret;
	/** 总分 */
	public float total_score;
	
	@Override
	public String toString() {
		return "返回值："+ret+"，总分："+total_score;
	}

}
