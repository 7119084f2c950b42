package com.iflytek.elpmobile.smartlearning.callback;

/**
 * What the error book's question views tell the screen that shows them: the number of questions and
 * the one shown changed (onTopicsChanged / onTopicChanged), or a question was chosen.
 */
public interface ErrorTopicCallback {
    void onTopicsChanged(int topicCount, int selectedIndex);

    void onTopicSelected(int topicIndex);

    void onTopicChanged(int topicCount, int selectedIndex);
}
