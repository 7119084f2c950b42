package com.iflytek.elpmobile.study.ranking;

public class RankRuleDialog {
}
