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
		// Entries drop once the id String is no longer referenced elsewhere, which forces a
		// rebuild. A changed structure under the same id still returns the old index.
		if (instances.containsKey(answerSheetInfo.answerSheetId)) {
			answerSheetKeyIndex = instances.get(answerSheetInfo.answerSheetId);
		} else {
			answerSheetKeyIndex = new AnswerSheetKeyIndex(answerSheetInfo);
			instances.put(answerSheetInfo.answerSheetId, answerSheetKeyIndex);
		}
		return answerSheetKeyIndex;
	}
}
