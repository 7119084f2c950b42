package com.iflytek.elpmobile.study.common;

import com.iflytek.elpmobile.framework.model.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory holder of the questions of the web-based knowledge pass screen that is open, so its
 * answer card and report read the same list.
 */
public class QuestionCache {

    private static final QuestionCache INSTANCE = new QuestionCache();

    private ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();

    private QuestionCache() {
    }

    public static QuestionCache getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the list; null keeps an empty list. */
    public synchronized void setQuestions(List<QuestionInfo> list) {
        questions = list == null ? new ArrayList<QuestionInfo>() : new ArrayList<QuestionInfo>(list);
    }

    public synchronized ArrayList<QuestionInfo> getQuestions() {
        return questions;
    }

    public synchronized void clear() {
        questions = new ArrayList<QuestionInfo>();
    }
}
