package com.iflytek.elpmobile.framework.entities;

/**
 * 枚举类容器
 * 
 */
public final class EnumContainer {
	
	/**
	 * valueOf requires these exact lower-camel-case names.
	 */
	public enum RingMessageType {
		
		reportShare,								//报告
		scoreShare,									//量化成绩
		consultShare,								//资讯
		topicShare,									//分享题目
		honorShare,									//荣誉证书
		complaints,									//投诉建议
		systemMsg									//系统消息
		
	}

	public enum RingType {
		
		schoolRing,									//学校圈
		gradeRing,									//年级圈
		classRing,									//班级圈
		userRing									//成员圈

	}

	/***
	 * 针对任务分享类型
	 * 
	 */
	public enum SharedType {
		
		/**
		 * 作业
		 */
		st_Practice,
		
		/**
		 * 学情报告
		 */
		st_Report,
		
		/**
		 * 任务报告
		 */
		st_MissionReport,
		
		/**
		 * 奖状
		 */
		st_Diploma,
		
		/**
		 * 借解题器
		 */
		st_AskForDevice,
		
		/**
		 * 量化成绩
		 */
		st_Scores,
		
		/**
		 * 成绩分析
		 */
		st_Analysis,
		
		/**
		 * PK结果
		 */
		st_pk,

		st_Video_Practice,

		st_invite_parent,

		st_thread

	}

}
