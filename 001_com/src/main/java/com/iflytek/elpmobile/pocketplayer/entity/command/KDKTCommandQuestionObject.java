package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Command data of a question the teacher hands out: how long it is open, and the questions.
 */
public class KDKTCommandQuestionObject {
    public long time;
    public long prompt;
    public int status;
    public String groupId;
    public boolean isOver;
    public List<Info> questions = new ArrayList<Info>();

    public static class Info {
        public String paperId;
        public String topicId;
        public String openModel;
        public String weburl;
        public int oralType;
        public int textType;
    }
}
