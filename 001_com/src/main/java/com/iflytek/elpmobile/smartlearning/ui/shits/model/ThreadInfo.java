/*
 * Models one discussion thread as public fields with defaults. Helpers test its type and owner,
 * and store, load and clear whole threads in the cache named "talkbarThreadsCache". Storing writes
 * the object's Gson JSON along with its thread id and modification time. parseThreadInfoFromDB
 * rebuilds an instance from a JSON string by hand, using its own key names.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.cache.ThreadCache;
import com.iflytek.elpmobile.smartlearning.provider.CacheProvider;
import com.iflytek.elpmobile.smartlearning.ui.shits.font.FontStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * define of thread
 */
public class ThreadInfo implements Serializable {

    /**
     * A fixed id keeps Java-serialized instances readable after unrelated edits to the class.
     */
    private static final long serialVersionUID = 4791716196868484070L;

    public String threadId = "";
    public String threadPoster = "";
    public int threadPosterVipLevel = 0;
    public String threadPosterNick = "";
    public String threadPosterAvatar = "";
    public int replyNum = 0;
    public int praiseNum = 0;
    public boolean curUserPraised = false;
    public long createTime = 0;
    public long modifyTime = 0;
    /**
     * Unlike the other strings, this one has no default and stays null until it is set.
     */
    public String threadTextContent;
    public long nowTime = 0;
    public boolean isHidden = false;
    public String tempString = "";
    public String msgType = "";
    public String attachData = "";
    public boolean mIsSticky = false;
    public boolean mAccused = false;

    private static final String TAG = "ThreadInfo";

    public List<String> threadImageList = new ArrayList<String>();

    public FontStyle fontStyle;

    public boolean isNeedPractice(){
        // Compares against the enum constant names, so only msgType equal to "topicShare" or
        // "consultShare" gives true. The default empty string gives false.
        if(msgType.equals(EnumContainer.RingMessageType.topicShare.name()) || msgType.equals(EnumContainer.RingMessageType.consultShare.name())){
            return true;
        }else{
            return false;
        }
    }

    public boolean isMyThread() {
        boolean isMyThread = false;
        // An empty poster gives false. Any exception while reading the current student's id is
        // caught and also leaves the result false.
        try {
            if (!TextUtils.isEmpty(threadPoster) &&
                    UserManager.getInstance().getStudentInfo().getId().equals(threadPoster)) {
                isMyThread = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMyThread;
    }


    /*
    * is sticky
    */
    public boolean isSticky() {
        return mIsSticky;
    }

    public static int cacheThread(ThreadInfo threadInfo) {
        Gson gson = new Gson();
        String content = gson.toJson(threadInfo);
        ThreadCache threadCache = (ThreadCache) ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getCache("talkbarThreadsCache");
        // Returns the int from saveThread unchanged.
        return threadCache.saveThread(threadInfo.threadId, threadInfo.modifyTime, content);
    }

    public static List<ThreadInfo> obtainCache() {
        ThreadCache cache = (ThreadCache) ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getCache("talkbarThreadsCache");
        return cache.queryThreads();
    }

    public static void clearCache() {
        ThreadCache threadCache = (ThreadCache) ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getCache("talkbarThreadsCache");
        threadCache.clearThreads();
    }

    /**
     * Missing keys take the opt defaults: an empty string, 0 or false. threadPosterVipLevel,
     * tempString, mIsSticky, mAccused and fontStyle are not read and keep their field defaults.
     */
    public static ThreadInfo parseThreadInfoFromDB(String dbContent) {
        ThreadInfo threadInfo = new ThreadInfo();
        try {
            JSONObject obj = new JSONObject(dbContent);
            threadInfo.threadId = obj.optString("threadId");
            threadInfo.threadPoster = obj.optString("threadPoster");
            threadInfo.threadPosterNick = obj.optString("threadPosterNick");
            threadInfo.threadPosterAvatar = obj.optString("threadPosterAvatar");

            threadInfo.replyNum = obj.optInt("replyNum");
            threadInfo.praiseNum = obj.optInt("praiseNum");

            threadInfo.createTime = obj.optLong("createTime");
            threadInfo.modifyTime = obj.optLong("modifyTime");

            threadInfo.threadTextContent = obj.optString("threadTextContent");

            threadInfo.nowTime = obj.optLong("nowTime");

            threadInfo.isHidden = obj.optBoolean("isHidden");
            // The JSON keys "isLike" and "messageType" fill curUserPraised and msgType.
            threadInfo.curUserPraised = obj.optBoolean("isLike");

            threadInfo.msgType = obj.optString("messageType");

            threadInfo.attachData = obj.optString("attachData");

            //add image data
            JSONArray arr = obj.optJSONArray("threadImageList");
            // If "threadImageList" is absent, optJSONArray returns null and the length call
            // throws. The catch then returns the object with every field read before this point.
            for (int i = 0; i < arr.length(); i++) {
                String imageUrl = arr.getString(i);
                threadInfo.threadImageList.add(imageUrl);
            }

            Log.i(TAG, "parseThreadInfoFromDB | threadImageList.size = " + threadInfo.threadImageList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This never returns null. A failed parse gives a partly filled or default instance.
        return threadInfo;
    }
}
