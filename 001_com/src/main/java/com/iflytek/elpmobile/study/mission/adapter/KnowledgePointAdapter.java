package com.iflytek.elpmobile.study.mission.adapter;

public class KnowledgePointAdapter {
}
