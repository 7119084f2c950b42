package com.iflytek.newclass.app_student.modules.knowledge_map.model;

/**
 * 知识图谱报告
 */
public class KnowledgeMapReportModel {
}
