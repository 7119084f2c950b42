package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * 考情报告相关Enums
 */
public class ExamReportEnums {
	
	/**
	 * 考情报告种类
	 */
	public enum ExamReportType{
		all,//全科
		single//单科
	}
	
    /**
     * 考情报告中的各个数据中的种类
     */
    public enum ExamDataType{
		/**
		 * TypeEntrance corresponds to the entrance ratios in ExamRankHistory, which are parsed
		 * from unionRatio.
		 */
		TypeClass,
		TypeGrade,
		TypeEntrance
	}
	
	/**
	 * ordinal() follows declaration order. Reordering or inserting constants changes the ordinal
	 * of every later constant.
	 */
	public enum ExamReportViewType{
		cover,//动画封面
		outline, //排名折线图
		score,//各科纵向成绩折线图
		subjectsPosition,//各科班级年级排名
		classSubjectsScore,//班级各科均分对比情况
		improve,//成绩进步情况
		radar,//学科雷达
		loseDifficulty,//失分难度分布
		howToDo,
		summaryContent,//总结信息
		switchSubjects,//学科之间的切换
		feedback,//用户反馈
		questionScoreRatio,//题型成绩占比
		parse,//整个考试的解析
		knowledgePointBad,//知识点掌握糟糕
		knowledgePointDetail,//知识点掌握详情
		video,//知识点对应的视频
		scorePhase,//成绩分布
		examDifficulty,//考试难度和区分度
		
		mask,//作为头部或底部使用
		switcher,//科目切换器
		freeTitle,
		calculating,
		topTen,//只支持 联考的 topten单独项
		pocket_guide,//口袋指导
		singleFreeOutline,
        bottom,
		advantageSubject,//学科优势
		compositionReview,//作文点评
		summary,//个性化精准分析
        individualization//个性化定制
	}
}
