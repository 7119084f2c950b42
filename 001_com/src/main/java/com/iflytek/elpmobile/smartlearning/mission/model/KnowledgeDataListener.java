package com.iflytek.elpmobile.smartlearning.mission.model;

public interface KnowledgeDataListener {
}
