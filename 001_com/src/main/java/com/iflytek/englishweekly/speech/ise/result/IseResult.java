/*
 * Holds one parsed evaluation result: overall scores, timing positions, rejection flag and
 * per-sentence details. IseResultParser builds it in MscEvalInput, which hands it to onEvalResult;
 * being Serializable, it can be passed or stored whole.
 */
package com.iflytek.englishweekly.speech.ise.result;

import com.iflytek.englishweekly.speech.ise.result.entity.Sentence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评测结果详情
 */
public class IseResult implements Serializable {
	/**
	 * 语种
	 */
	public String language;
	/**
	 * 评测类型
	 */
	public String category;
	/**
	 * 评测内容
	 */
	public String content;
	/**
	 * 拒识标记
	 */
	public boolean is_rejected;
	/**
	 * 总分
	 */
	public float total_score;
	/**
	 * 准确度
	 */
	public float accuracy_score;
	/**
	 * 流畅度
	 */
	public float fluency_score;
	/**
	 * 标准度
	 */
	public float standard_score;
	/**
	 * 完整度
	 */
	public float integrity_score;
	public float phone_score;
	/**
	 * 聲調
	 */
	public float tone_score;
	/**
	 * 时长
	 */
	public int time_len;
	/**
	 * 起始位置
	 */
	public int beg_pos;
	/**
	 * 终止位置
	 */
	public int end_pos;
	/**
	 * 异常信息
	 */
	public String except_info;
	/**
	 * Starts as an empty list, so it is not null unless reassigned.
	 */
	public ArrayList<Sentence> sentences = new ArrayList<Sentence>();

}
