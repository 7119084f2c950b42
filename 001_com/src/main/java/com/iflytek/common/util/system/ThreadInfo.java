/*
 * Serializable snapshot of one thread's ID, name, state, stack and native flag, with conversion to
 * and from JSON. toJSONObject writes only ID, name and stack, prefixing the stack with the state
 * when one is set, so fromJson rebuilds an object whose state is null and whose stack may carry
 * that prefix; nativeThread is not written. Errors are logged and give null or an empty string.
 */
package com.iflytek.common.util.system;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class ThreadInfo implements Serializable
    {
        private static final String TAG = "ThreadInfo";
        
        public long threadId;
        public String threadName;
        public String threadState;
        public String threadStack;
        public boolean nativeThread;
        
        /**
         * Leaves threadState null and nativeThread false; callers set those fields directly.
         */
        public ThreadInfo(long id, String name, String stack)
        {
            threadId = id;
            threadName = name;
            threadStack = stack;
        }

        @Override
        public String toString()
        {
            return toJson(); 
        }
        
        public JSONObject toJSONObject()
        {
            // Returns null only if creating the JSONObject fails; a later putOpt failure is logged
            // and the partly filled object is returned. putOpt skips null values, so a null name
            // leaves its key out.
            JSONObject object = null;
            try
            {
                object = new JSONObject();
                object.putOpt("threadId", threadId);
                object.putOpt("threadName", threadName);
                String threadStackString = null;
                if (TextUtils.isEmpty(threadState))
                {
                	threadStackString = threadStack;
                }
                else
                {
                    threadStackString = threadState + " " + threadStack;
                }
				object.putOpt("threadStack", threadStackString);
            }
            catch (Exception e)
            {
                Logger.error(TAG, "toJSONObject error", e);
            }
            return object;
        }
        
        /**
         * Returns "" when toJSONObject gives null, since the resulting NullPointerException is
         * caught here.
         */
        public String toJson()
        {
            
            String json = "";
            try
            {
                json = toJSONObject().toString();
            }
            catch (Exception e)
            {
                Logger.error(TAG, "toJson error", e);
            }
            return json;
        }
        
        public static ThreadInfo fromJson(String s)
        {
            ThreadInfo info = null;
            // Null or empty input gives null without logging; unparseable JSON is logged and also
            // gives null.
            if (!TextUtils.isEmpty(s))
            {
                try
                {
                    JSONObject object = new JSONObject(s);
                    info = fromJson(object);
                }
                catch (Exception e)
                {
                    Logger.error(TAG, "toJson error", e);
                }
            }
            return info;
        }
        
        public static ThreadInfo fromJson(JSONObject object)
        {
            ThreadInfo info = null;
            if (object != null)
            {
                try
                {
                    // Missing keys read as 0 and "", so a round trip turns a null name or stack
                    // into an empty string.
                    long id = object.optLong("threadId");
                    String name = object.optString("threadName");
                    String stack = object.optString("threadStack");
                    info = new ThreadInfo(id, name, stack);
                }
                catch (Exception e)
                {
                    Logger.error(TAG, "toJson error", e);
                    info = null;
                }
            }
            return info;
        }
    }
