/*
 * Serializable holder for current and total time plus an int early-termination flag.
 */
package com.iflytek.elpmobile.pocketplayer.view.bridge.action;

import java.io.Serializable;

public final class UpdateTimeAction implements Serializable {

    public long curTime;

    public long totalTime;

    public int isEarlyTermination;

}
