// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.vote;

import java.util.ArrayList;
import java.util.List;

/** One question of a vote: "single", "multi" or "text". */
public class VotePlayerQuestion {
    private String m_strText;
    private String m_strType;
    private String m_strAnwser;
    private int total;
    private List<VotePlayerAnswer> m_answers = new ArrayList<VotePlayerAnswer>();

    public String getM_strText() {
        return m_strText;
    }

    public String getM_strType() {
        return m_strType;
    }

    public String getM_strAnwser() {
        return m_strAnwser;
    }

    public void setM_strAnwser(String answer) {
        this.m_strAnwser = answer;
    }

    /** How many people answered. */
    public int getTotal() {
        return total;
    }

    public List<VotePlayerAnswer> getM_answers() {
        return m_answers;
    }
}
