// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.entity;

/** A replay that the Gensee site found: its id, name and length (ms). */
public class VodObject {
    private String vodId;
    private String subject;
    private long duration;

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
