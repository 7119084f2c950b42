// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.vote;

/** One option of a vote question. */
public class VotePlayerAnswer {
    private String m_strText;
    private boolean m_bCorrect;
    private boolean m_bChoose;
    private int total;

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bCorrect() {
        return m_bCorrect;
    }

    public boolean isM_bChoose() {
        return m_bChoose;
    }

    public void setM_bChoose(boolean choose) {
        this.m_bChoose = choose;
    }

    /** How many people chose this option. */
    public int getTotal() {
        return total;
    }
}
