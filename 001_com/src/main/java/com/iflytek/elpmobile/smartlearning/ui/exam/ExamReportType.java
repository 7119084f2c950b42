/*
 * Names the report sections; ExamOutlineView passes ExamOutline when asking for outline data to be
 * reloaded.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

public enum ExamReportType {
	ExamIntroduction,
	ExamOutline,
	ExamClassCompare,
	ExamReachStandard,
	ExamScoreTrend,
	LoseScoreDifficulty,
	KnowledgePointFreeReportBad,
	KnowledgePointBadDetail,
	KnowledgePointBad,
	KnowledgePointGood,
	KnowledgePointPass,
	ExamHowToDo
}
