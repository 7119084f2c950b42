/*
 * Closes the current foreground period when the app pauses, on its own thread. handlePause reads
 * the session id and start time stored in state prefs, computes how long the period lasted,
 * optionally records it as a "page" event through CacheStore.addEvent, and adds it to the running
 * session duration. It then writes the start time back as -1 and stores the end time, so a second
 * pause without a new start is detected and ignored. Config.sessionId is overwritten from prefs as
 * a side effect.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.config.SessionKeys;
import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.entity.EventEntity;

public class PauseTask extends Thread {

    private Context context;

    public PauseTask(Context mContext){
        try {
            // Keeps the application context rather than the caller's; falls back to the given
            // context if getApplicationContext throws.
            context = mContext.getApplicationContext();
        } catch (Exception e) {
            Logger.error("Collector", "PauseTask getApplicationcontext failed", e);
            context = mContext;
        }
    }

    @Override
    public void run(){
        try {
            handlePause();
        } catch (Exception e1) {
            Logger.error("Collector", "call onPause error", e1);
        }
    }

    public  void handlePause(){

        SharedPreferences statePrefs = CacheStore.getStatePrefs(context);

        if(statePrefs == null){
            Logger.warn("Collector", "sharedpreferences is null");
            return;
        }

        // Sets the global Config.sessionId, which recordPageEvent reads for the event's sid.
        Config.sessionId   = statePrefs.getString(SessionKeys.sessionIdKey, null);
        long startMillis = statePrefs.getLong(SessionKeys.startMillisKey, -1);

        // -1 is the marker written below meaning no period is open; a missing session id is
        // handled the same way.
        if (startMillis == -1 || Config.sessionId == null) {
            Logger.warn("Collector", "onPause called before onResume");
            return;
        }

        SharedPreferences.Editor editor;

        long l       = System.currentTimeMillis();
        // Example: start 1,000 and now 4,500 give a duration of 3,500 ms.
        long duration = l - startMillis;


        if (Config.recordPage) {

            recordPageEvent(startMillis, duration);

        }


        long sessionDuration = statePrefs.getLong(SessionKeys.durationKey, 0);
        editor = statePrefs.edit();

        // Example: a stored total of 10,000 plus 3,500 becomes 13,500.
        editor.putLong(SessionKeys.durationKey, sessionDuration + duration);
        editor.putLong(SessionKeys.startMillisKey, -1);
        editor.putLong(SessionKeys.endMillisKey, l);
        editor.apply();

    }

    /**
     * The uid is attached only when Config.uidEnabled is set and Config.uid is non-empty.
     */
    private  void recordPageEvent(long startTp, long durationTp) {

        EventEntity eventEntity = new EventEntity();

        eventEntity.sid = Config.sessionId;
        eventEntity.durationLong = durationTp;
        eventEntity.type = "page";

        eventEntity.startTp = startTp;

        eventEntity.idString = Config.idValue;

        if(Config.uidEnabled && !TextUtils.isEmpty(Config.uid)){
            eventEntity.uid = Config.uid;
        }

        CacheStore.addEvent(context, eventEntity);

    }

}
