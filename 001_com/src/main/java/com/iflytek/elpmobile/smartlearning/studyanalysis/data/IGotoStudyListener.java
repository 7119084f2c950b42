/*
 * Callback told which of two see-more actions was clicked, the knowledge chart or the study curve.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

/**
 * 点击查看更多回调
 */
public interface IGotoStudyListener {
	
	public enum GotoStudyType{
		/*点击了 针对知识点图表部分的查看更多*/
		Knowledge, 
		/*点击了针对学习曲线部分的查看更多*/
		Study
	}
	
	/**
	 * Receives which of the two sections' see-more action was clicked.
	 */
	public void onGotoStudy(GotoStudyType type);

}
