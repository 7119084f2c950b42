package com.iflytek.elpmobile.smartlearning.mission.model;

public class KnowledgeCard {
}
