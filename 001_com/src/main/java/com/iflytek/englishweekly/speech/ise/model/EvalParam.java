/*
 * Per-evaluation settings read by MscEvalInput.startRecord; the defaults are chapter reading in
 * English.
 */
package com.iflytek.englishweekly.speech.ise.model;

import com.iflytek.englishweekly.speech.SpeechParam;

/**
 * 评测参数
 */
public class EvalParam {
	public String SndId = "";
	/**
	 * The enum constant's name is sent as the engine category, e.g. read_word.
	 */
	public SeEvalType EvalType = SeEvalType.read_chapter;//默认文章
	public SpeechParam.LanguageType languageType = SpeechParam.LanguageType.English;//默认英文
	
	/**
	 * 评测类型
	 */
	public enum SeEvalType{
		/**朗读单词*/
		read_word,
		
		/**朗读句子*/
		read_sentence,
		
		/**朗读段落*/
		read_chapter,
		
		/**应答简单句*/
		simple_expression,
		
		/**英文短文应答评测(话题)*/
		topic,

		/**朗读音节*/
		read_syllable,
		
	}
	
}
