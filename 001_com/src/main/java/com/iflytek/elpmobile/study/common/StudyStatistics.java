package com.iflytek.elpmobile.study.common;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.TopicItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the question set of the practice screen that is open (one at a time, so a singleton) and
 * makes it adaptive: a set built from {@link TopicItem}s grows while the user answers - after a
 * slot's first question is answered, the slot's follow-up for that outcome (right or wrong) is
 * inserted right after it. In a diagnosis set only wrong answers bring a follow-up.
 * <p>
 * Pages of the screen are accessories: one per question, or one per sub-question for a
 * multi-part question (the same flattening the question screen uses). Every index taken here is a
 * page index.
 */
public class StudyStatistics {

    private static final StudyStatistics INSTANCE = new StudyStatistics();

    /** The questions in page order. */
    private ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
    /** Slot of each question that can still bring a follow-up (by identity). */
    private final Map<QuestionInfo, TopicItem> pendingSlots = new HashMap<QuestionInfo, TopicItem>();
    /** Last page visited, per category type. */
    private final Map<Integer, Integer> lastPages = new HashMap<Integer, Integer>();
    /** Pages visited, per category type. */
    private final Map<Integer, Set<Integer>> visitedPages = new HashMap<Integer, Set<Integer>>();

    private StudyStatistics() {
    }

    public static StudyStatistics getInstance() {
        return INSTANCE;
    }

    // ---- loading ------------------------------------------------------------------------------

    /**
     * Parses an adaptive set: a JSON array whose entries are either a plain question, or an object
     * with the slot's first question under "topic" and optional follow-ups under "rightTopic" and
     * "wrongTopic". Entries without a usable question are skipped; bad JSON gives an empty list.
     */
    public static List<TopicItem> parseTopicItems(String json) {
        List<TopicItem> items = new ArrayList<TopicItem>();
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                TopicItem item = new TopicItem();
                if (entry.has("topic")) {
                    item.setQuestion(parseOne(entry.optJSONObject("topic")));
                    item.setRightFollowUp(parseOne(entry.optJSONObject("rightTopic")));
                    item.setWrongFollowUp(parseOne(entry.optJSONObject("wrongTopic")));
                } else {
                    item.setQuestion(parseOne(entry));
                }
                if (item.getQuestion() != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    private static QuestionInfo parseOne(JSONObject json) {
        if (json == null) {
            return null;
        }
        ArrayList<QuestionInfo> parsed = new QuestionParser().parseQuestions(new JSONArray().put(json).toString());
        return parsed.isEmpty() ? null : parsed.get(0);
    }

    /** Starts a new adaptive set from these slots (a null list gives an empty set). */
    public synchronized void setTopicItems(List<TopicItem> items) {
        questions = new ArrayList<QuestionInfo>();
        pendingSlots.clear();
        if (items != null) {
            for (TopicItem item : items) {
                if (item == null || item.getQuestion() == null) {
                    continue;
                }
                questions.add(item.getQuestion());
                if (item.getRightFollowUp() != null || item.getWrongFollowUp() != null) {
                    pendingSlots.put(item.getQuestion(), item);
                }
            }
        }
        renumber(questions);
    }

    /** Starts a fixed set (no follow-ups) from these questions. */
    public synchronized void loadQuestions(List<QuestionInfo> list) {
        questions = list == null ? new ArrayList<QuestionInfo>() : new ArrayList<QuestionInfo>(list);
        pendingSlots.clear();
    }

    /**
     * Makes the questions ready for the pager: entries without accessories are dropped and the
     * question / accessory indexes are renumbered in page order. Works on the given list.
     */
    public synchronized void prepareQuestions(List<QuestionInfo> list) {
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            QuestionInfo question = list.get(i);
            if (question == null || question.getAccessories() == null || question.getAccessories().isEmpty()) {
                list.remove(i);
            }
        }
        renumber(list);
    }

    /** The current set (the list itself, so the screen and this class share it). */
    public synchronized ArrayList<QuestionInfo> getQuestions() {
        return questions;
    }

    /** Replaces the current set, e.g. with questions restored from a cache. */
    public synchronized void setQuestions(ArrayList<QuestionInfo> list) {
        if (list != questions) {
            questions = list == null ? new ArrayList<QuestionInfo>() : list;
            // Follow-ups only belong to the questions they were loaded with.
            pendingSlots.keySet().retainAll(questions);
        }
    }

    /** Forgets the set and the visit records (when the practice screen closes). */
    public synchronized void clear() {
        questions = new ArrayList<QuestionInfo>();
        pendingSlots.clear();
        lastPages.clear();
        visitedPages.clear();
    }

    // ---- visits -------------------------------------------------------------------------------

    /** Notes that this page of a set of this category was shown. */
    public synchronized void record(int categoryType, int pageIndex) {
        lastPages.put(categoryType, pageIndex);
        Set<Integer> pages = visitedPages.get(categoryType);
        if (pages == null) {
            pages = new HashSet<Integer>();
            visitedPages.put(categoryType, pages);
        }
        pages.add(pageIndex);
    }

    /** The last page shown for this category, or -1. */
    public synchronized int getLastPage(int categoryType) {
        Integer page = lastPages.get(categoryType);
        return page == null ? -1 : page;
    }

    /** How many different pages of this category were shown. */
    public synchronized int getVisitedCount(int categoryType) {
        Set<Integer> pages = visitedPages.get(categoryType);
        return pages == null ? 0 : pages.size();
    }

    // ---- practice sets: a follow-up after any answer -------------------------------------------

    /**
     * True when the question just left (the page before {@code pageIndex}, or the page itself)
     * was answered and its slot still has a follow-up for that outcome.
     */
    public synchronized boolean needUpdateQuestions(int pageIndex) {
        return findPendingPage(pageIndex, false) >= 0;
    }

    /** The set with the follow-up inserted after the answered question. */
    public synchronized ArrayList<QuestionInfo> getUpdatedQuestions(AccessoryInfo current) {
        insertFollowUp(current, false);
        return questions;
    }

    /** The pages of the updated set, keeping {@code current} as the page object it was. */
    public synchronized ArrayList<AccessoryInfo> getUpdatedAccessories(List<QuestionInfo> list, AccessoryInfo current) {
        return flatten(list);
    }

    // ---- diagnosis sets: a follow-up only after a wrong answer ---------------------------------

    public synchronized boolean needUpdateDiagnosis(int pageIndex) {
        return findPendingPage(pageIndex, true) >= 0;
    }

    public synchronized ArrayList<QuestionInfo> getDiagnosisQuestions(AccessoryInfo current) {
        insertFollowUp(current, true);
        return questions;
    }

    public synchronized ArrayList<AccessoryInfo> getDiagnosisAccessories(List<QuestionInfo> list, AccessoryInfo current) {
        return flatten(list);
    }

    // ---- internals ----------------------------------------------------------------------------

    /**
     * Index of a question among the pages up to {@code pageIndex} that is answered in full and has
     * a follow-up for its outcome (wrong answers only when {@code wrongOnly}), or -1.
     */
    private int findPendingPage(int pageIndex, boolean wrongOnly) {
        if (pendingSlots.isEmpty()) {
            return -1;
        }
        ArrayList<AccessoryInfo> pages = flatten(questions);
        int last = Math.min(pageIndex, pages.size() - 1);
        for (int i = 0; i <= last; i++) {
            int questionIndex = pages.get(i).getTopicIndex();
            if (questionIndex < 0 || questionIndex >= questions.size()) {
                continue;
            }
            if (followUpFor(questions.get(questionIndex), wrongOnly) != null) {
                return questionIndex;
            }
        }
        return -1;
    }

    /** The follow-up this answered question brings, or null (unanswered, none, or already used). */
    private QuestionInfo followUpFor(QuestionInfo question, boolean wrongOnly) {
        TopicItem slot = pendingSlots.get(question);
        if (slot == null || question.getAccessories() == null || question.getAccessories().isEmpty()) {
            return null;
        }
        boolean right = true;
        for (AccessoryInfo accessory : question.getAccessories()) {
            if (!QuestionParser.hasUserAnswer(accessory)) {
                return null;
            }
            right &= QuestionParser.isAnswerCorrect(accessory);
        }
        if (right && wrongOnly) {
            return null;
        }
        return slot.getFollowUp(right);
    }

    /** Inserts every due follow-up (normally the one of the question just answered). */
    private void insertFollowUp(AccessoryInfo current, boolean wrongOnly) {
        int pageIndex = current == null ? Integer.MAX_VALUE : pageOf(current);
        int questionIndex;
        while ((questionIndex = findPendingPage(pageIndex, wrongOnly)) >= 0) {
            QuestionInfo answered = questions.get(questionIndex);
            QuestionInfo followUp = followUpFor(answered, wrongOnly);
            pendingSlots.remove(answered);
            if (followUp != null && !questions.contains(followUp)) {
                questions.add(questionIndex + 1, followUp);
                renumber(questions);
                pageIndex = current == null ? Integer.MAX_VALUE : pageOf(current);
            }
        }
        renumber(questions);
    }

    private int pageOf(AccessoryInfo accessory) {
        ArrayList<AccessoryInfo> pages = flatten(questions);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) == accessory) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /** Question index and accessory topic index follow the list order. */
    private static void renumber(List<QuestionInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            QuestionInfo question = list.get(i);
            question.setIndex(i);
            if (question.getAccessories() != null) {
                for (AccessoryInfo accessory : question.getAccessories()) {
                    accessory.setTopicIndex(i);
                }
            }
        }
    }

    /**
     * One page per question (its first accessory), or one per accessory for a multi-part question
     * that is no video; questions without accessories give none.
     */
    private static ArrayList<AccessoryInfo> flatten(List<QuestionInfo> list) {
        ArrayList<AccessoryInfo> pages = new ArrayList<AccessoryInfo>();
        if (list == null) {
            return pages;
        }
        for (QuestionInfo question : list) {
            List<AccessoryInfo> accessories = question.getAccessories();
            if (accessories == null || accessories.isEmpty()) {
                continue;
            }
            if (question.getIsMulitTopic() && !question.isVideo() && !question.isMicroVideo()) {
                pages.addAll(accessories);
            } else {
                pages.add(accessories.get(0));
            }
        }
        return pages;
    }
}
