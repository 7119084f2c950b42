package com.iflytek.elpmobile.smartlearning.ui.exam.tableview.adapter;

public class KnowledgePointGridAdapter {
}
