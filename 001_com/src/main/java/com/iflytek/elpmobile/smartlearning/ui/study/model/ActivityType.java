package com.iflytek.elpmobile.smartlearning.ui.study.model;

/**
 * Activity type
 */

public enum ActivityType {
    /**
     * MutiChoiceQtContentView shows every option unselected for Study, CardStudy and HomeWork.
     */
    Study,           //学习
    Collect,         //收藏
    Parse,           //解析
    CardStudy,      //知识点学习
    HomeWork,      //寒假作业
    Summary,        //综合练习
    KnowledgePass,  //知识点闯关
    PK      //PK
}
