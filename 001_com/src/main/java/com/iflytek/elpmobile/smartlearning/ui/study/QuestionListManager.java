package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The question set of the practice screens and the last page shown per category. A set may carry
 * follow-up questions that join after an answer (practice: after any answer; diagnosis: after a
 * wrong one); a set loaded without follow-ups never changes.
 */
public class QuestionListManager {

    private static final QuestionListManager INSTANCE = new QuestionListManager();

    private ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
    /** Follow-up of a question after a right / a wrong answer (by question identity). */
    private final Map<QuestionInfo, QuestionInfo[]> followUps = new HashMap<QuestionInfo, QuestionInfo[]>();
    private final Map<Integer, Integer> lastPages = new HashMap<Integer, Integer>();

    private QuestionListManager() {
    }

    public static QuestionListManager getInstance() {
        return INSTANCE;
    }

    /** Starts a set; followUp maps a question to {after a right answer, after a wrong answer}. */
    public synchronized void setQuestions(List<QuestionInfo> list, Map<QuestionInfo, QuestionInfo[]> followUp) {
        questions = list == null ? new ArrayList<QuestionInfo>() : new ArrayList<QuestionInfo>(list);
        followUps.clear();
        if (followUp != null) {
            followUps.putAll(followUp);
        }
    }

    public synchronized void recordCurrentIndex(int categoryType, int index) {
        lastPages.put(categoryType, index);
    }

    /** The last page shown for the category, or -1. */
    public synchronized int getCurrentIndex(int categoryType) {
        Integer page = lastPages.get(categoryType);
        return page == null ? -1 : page;
    }

    public synchronized void clear() {
        questions = new ArrayList<QuestionInfo>();
        followUps.clear();
        lastPages.clear();
    }

    public synchronized boolean needsPracticeUpdate(int pageIndex) {
        return !followUps.isEmpty();
    }

    public synchronized boolean needsDiagnosisUpdate(int pageIndex) {
        return !followUps.isEmpty();
    }

    public synchronized ArrayList<QuestionInfo> getPracticeQuestions(AccessoryInfo answered) {
        return insertFollowUp(answered, false);
    }

    public synchronized ArrayList<QuestionInfo> getDiagnosisQuestions(AccessoryInfo answered) {
        return insertFollowUp(answered, true);
    }

    public synchronized ArrayList<AccessoryInfo> getPracticeAccessories(List<QuestionInfo> list, AccessoryInfo answered) {
        return pagesOf(list);
    }

    public synchronized ArrayList<AccessoryInfo> getDiagnosisAccessories(List<QuestionInfo> list, AccessoryInfo answered) {
        return pagesOf(list);
    }

    /** Puts the answered question's follow-up right after it (once). */
    private ArrayList<QuestionInfo> insertFollowUp(AccessoryInfo answered, boolean wrongOnly) {
        if (answered == null) {
            return questions;
        }
        for (int i = 0; i < questions.size(); i++) {
            QuestionInfo question = questions.get(i);
            if (question.getAccessories() == null || !question.getAccessories().contains(answered)) {
                continue;
            }
            QuestionInfo[] next = followUps.remove(question);
            if (next == null) {
                break;
            }
            QuestionInfo followUp = wrongOnly ? next[1] : (next[0] != null ? next[0] : next[1]);
            if (followUp != null) {
                questions.add(i + 1, followUp);
            }
            break;
        }
        return questions;
    }

    private static ArrayList<AccessoryInfo> pagesOf(List<QuestionInfo> list) {
        ArrayList<AccessoryInfo> pages = new ArrayList<AccessoryInfo>();
        if (list != null) {
            for (QuestionInfo question : list) {
                if (question.getAccessories() != null) {
                    pages.addAll(question.getAccessories());
                }
            }
        }
        return pages;
    }
}
