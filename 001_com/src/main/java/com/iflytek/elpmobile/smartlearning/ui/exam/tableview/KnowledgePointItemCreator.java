package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

public class KnowledgePointItemCreator {
}
