package com.iflytek.elpmobile.smartlearning.ui.study.model;

public class KnowledgeItem extends KnowledgeItem {
}
