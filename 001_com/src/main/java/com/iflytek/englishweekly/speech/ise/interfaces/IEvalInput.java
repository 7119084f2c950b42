package com.iflytek.englishweekly.speech.ise.interfaces;

import com.iflytek.englishweekly.speech.ise.model.EvalParam;

/**
 * 录音输入源
 */
public interface IEvalInput {
	/**
	 * 开始录音
	 * @return 开始成功返回true，否则返回false
	 */
	boolean startRecord(EvalParam evalParam,String evalText);
	
	/**
	 * 录音结束
	 */
	boolean endSpeech();
	
	/**
	 * 终止当前的评测引擎
	 */
	boolean terminateEval();
	
	/**
	 * 释放资源
	 */
	void release();
	
	
}
