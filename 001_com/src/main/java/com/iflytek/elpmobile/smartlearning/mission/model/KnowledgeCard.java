package com.iflytek.elpmobile.smartlearning.mission.model;

import com.iflytek.elpmobile.smartlearning.ui.study.model.CustomKnowledgeCard;

/**
 * The knowledge cards that a mission's card grid shows: the study part's card set (its cards, each
 * with its title and whether it is passed).
 */
public class KnowledgeCard extends CustomKnowledgeCard {
}
