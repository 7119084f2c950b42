// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.vote;

/** Vote events of a live room. */
public interface OnVoteListener {
    void onVotePublish(VotePlayerGroup group);
    void onVotePublishResult(VotePlayerGroup group);
    void onVoteSubmitRet(int code);
    void onVotePostUrl(String url, long time);
}
