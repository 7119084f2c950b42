package com.iflytek.elpmobile.framework.model;

/**
 * 做题界面的来源类型
 */
public enum ActivityType {
    Study,          //学习
    Collect,        //收藏
    Parse,          //解析
    TopicParse,     //题目解析
    CardStudy,      //知识点学习
    HomeWork,       //寒假作业
    Vacation,       //假期作业
    Summary,        //综合练习
    KnowledgePass,  //知识点闯关
    PK              //PK
}
