package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Command data telling the teacher that the student has joined a question.
 */
public class KDKTCommandJoinObject {
    public String ext;
    public List<Question> question = new ArrayList<Question>();

    public static class Question {
        public String paperId;
        public String topicId;

        public Question(String paperId, String topicId) {
            this.paperId = paperId;
            this.topicId = topicId;
        }
    }
}
