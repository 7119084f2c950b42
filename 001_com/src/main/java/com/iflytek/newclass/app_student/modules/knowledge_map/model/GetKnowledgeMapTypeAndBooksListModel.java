package com.iflytek.newclass.app_student.modules.knowledge_map.model;

/**
 * 获取知识图谱类型和对应教材列表
 */
public class GetKnowledgeMapTypeAndBooksListModel {

}
