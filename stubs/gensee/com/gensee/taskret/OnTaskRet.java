// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.taskret;

/** Result of an asynchronous player task. */
public interface OnTaskRet {
    void onTaskRet(boolean ret, int id, String desc);
}
