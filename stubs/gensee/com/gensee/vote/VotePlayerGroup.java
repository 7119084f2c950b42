// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.vote;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** A vote (a group of questions) published in a live room. */
public class VotePlayerGroup {
    private String m_strId;
    private String m_strText;
    private String voteType;
    private boolean m_bSubmited;
    private boolean m_bForce;
    private boolean m_bPublishResult;
    private List<VotePlayerQuestion> m_questions = new ArrayList<VotePlayerQuestion>();

    public String getM_strId() {
        return m_strId;
    }

    public String getM_strText() {
        return m_strText;
    }

    public String getVoteType() {
        return voteType;
    }

    public boolean isM_bSubmited() {
        return m_bSubmited;
    }

    public void setM_bSubmited(boolean submited) {
        this.m_bSubmited = submited;
    }

    /** Whether every question must be answered before submitting. */
    public boolean isM_bForce() {
        return m_bForce;
    }

    public boolean isM_bPublishResult() {
        return m_bPublishResult;
    }

    public List<VotePlayerQuestion> getM_questions() {
        return m_questions;
    }

    /** Whether every question has an answer. */
    public boolean haveAllAnswer() {
        for (VotePlayerQuestion q : m_questions) {
            if (!answered(q)) {
                return false;
            }
        }
        return true;
    }

    /** Whether at least one question has an answer. */
    public boolean haveAnswer() {
        for (VotePlayerQuestion q : m_questions) {
            if (answered(q)) {
                return true;
            }
        }
        return false;
    }

    private static boolean answered(VotePlayerQuestion q) {
        if (!TextUtils.isEmpty(q.getM_strAnwser())) {
            return true;
        }
        for (VotePlayerAnswer a : q.getM_answers()) {
            if (a.isM_bChoose()) {
                return true;
            }
        }
        return false;
    }
}
