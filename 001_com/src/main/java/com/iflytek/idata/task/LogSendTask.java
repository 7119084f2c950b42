/*
 * Appends one log record to a cache file and then, when the send condition holds, uploads all
 * cached records as one batch. run writes data as a comma-prefixed JSON string to the file named
 * by CacheStore.getFreeLogCacheName, then sendCachedLogs reads the cache back, turns the records
 * into a JSON array wrapped as {"log": [...]} and sends it through ServiceController under
 * "freelog". canSend decides whether to upload now from the force flag, the last send time in
 * state prefs and the cache file size.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.ServiceController;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.config.SessionKeys;
import com.iflytek.common.util.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSendTask implements Runnable {

    private Context context;

    /**
     * When true, canSend skips the interval and size checks.
     */
    private boolean force;

    /**
     * May be null; run then only attempts to upload what is already cached.
     */
    private JSONObject data;

    public LogSendTask(Context context, JSONObject data, boolean force){
        this.context = context;
        this.data = data;
        this.force = force;
    }

    @Override
    public void run(){
        JSONObject logdata = data;

        try {

            if(logdata != null){
                // The leading comma lets records be joined as they are cached: records {"a":1} and
                // {"b":2} become ",{"a":1},{"b":2}", which sendCachedLogs turns into
                // [{"a":1},{"b":2}].
                String str = "," + logdata.toString();
                String filename = CacheStore.getFreeLogCacheName();
                Logger.debug("Collector", "str = " + str);
                CacheStore.writeCache(context, str, filename, true);
            }

            sendCachedLogs();
        } catch(Throwable e){
            Logger.error("Collector", "send error" + e);
        }
    }

    private void sendCachedLogs(){
        // Taken before sending so the error handlers below know which cache file to delete.
        String filename = CacheStore.getFreeLogCacheName();

        try{
            if(canSend()){
                String str = CacheStore.readFreeLog(context);
                if(str != null){
                    // each cached entry starts with a comma
                    str = "[" + str.substring(1) + "]";

                    JSONArray logarray = new JSONArray(str);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("log", logarray);

                    ServiceController.send(context, jsonObject.toString(), Config.headerParams, "freelog", true);
                }
            }
        } catch(OutOfMemoryError e){
            // On out-of-memory or malformed JSON the whole cache file is deleted, dropping its
            // records, so the same content is not read back on the next attempt.
            context.deleteFile(filename);
            Logger.error("Collector", "write error" + e);
        } catch(JSONException je){
            context.deleteFile(filename);
        }catch(Throwable e){
            Logger.error("Collector", "send error" + e);
        }

    }

    /**
     * A forced task always sends. Otherwise, within sendInterval of the last send, it sends only
     * once the cache file size reaches maxSendCount. After the interval it always sends.
     */
    private boolean canSend(){

        if(force){
            return true;
        }

        long lastSendTime = CacheStore.getStatePrefs(context).getLong(SessionKeys.sendTimeLogKey, 0);
        long nowtime = System.currentTimeMillis();
        // The stored time defaults to 0, so before any recorded send the elapsed time equals the
        // current epoch millis and this branch is skipped unless sendInterval exceeds that.
        if((((nowtime - lastSendTime) < Config.sendInterval))){

            String filename = CacheStore.getFreeLogCacheName();

            long size = CacheStore.getFileSize(context, filename);

            return (size >= Config.maxSendCount);

        }
        return true;
    }

}
