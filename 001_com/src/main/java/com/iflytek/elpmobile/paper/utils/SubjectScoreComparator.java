package com.iflytek.elpmobile.paper.utils;

public class SubjectScoreComparator {

}
