package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel.AnswerSheetInfo;

import java.util.WeakHashMap;

public class AnswerSheetKeyIndexCache {
	private static WeakHashMap<String, AnswerSheetKeyIndex> instances = new WeakHashMap<String, AnswerSheetKeyIndex>();
	
	/**
	 * 按答题卡ID返回缓存的AnswerSheetKeyIndex实例，
	 * 不存在时新建并缓存
	 */
	public static AnswerSheetKeyIndex getOrCreate(AnswerSheetInfo answerSheetInfo) {
		AnswerSheetKeyIndex answerSheetKeyIndex = null;
		// Entries are keyed by a private copy of the id, so they drop at the next collection,
		// which forces a rebuild. A changed structure under the same id still returns the old index.
		answerSheetKeyIndex = instances.get(answerSheetInfo.answerSheetId);
		if (answerSheetKeyIndex == null) {
			answerSheetKeyIndex = new AnswerSheetKeyIndex(answerSheetInfo);
			instances.put(new String(answerSheetInfo.answerSheetId), answerSheetKeyIndex);
		}
		return answerSheetKeyIndex;
	}
}
