package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Command data carrying the student's answers to the teacher.
 */
public class KDKTCommandSubmitObject {
    public String ext;
    public int oralType;
    public int textType;
    public List<Info> answers = new ArrayList<Info>();

    public static class Info {
        public String answers;
        public int status;
        public float score;

        public Info(String answers, int status) {
            this.answers = answers;
            this.status = status;
        }

        public Info(String answers, int status, float score) {
            this(answers, status);
            this.score = score;
        }
    }
}
