/*
 * Pairs a post with a reply, both ThreadInfo, as the items of a server reply list. The public
 * parsers pick the "topList" or "replyList" array out of a JSON envelope and decode it with Gson.
 * They then fill each ThreadInfo's extraData from the JSON text in its user record, using
 * ThreadInfo.getExtraDataFormJson. filterRepeat later strips from one list the items whose ids
 * already appear in another list.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostReply implements Serializable  {

    public ThreadInfo post;
    public ThreadInfo reply;

    public static List<PostReply> getTopPostListFormJson(String jsonString) throws JSONException {
        return getPostReplyListFormJsonByType(jsonString, "topList");
    }

    public static List<PostReply> getNorPostListFormJson(String jsonString) throws JSONException {
        return getPostReplyListFormJsonByType(jsonString, "replyList");
    }

    /**
     * A malformed envelope throws JSONException to the caller, while a missing key or a failure
     * decoding the inner array returns null. optString turns the array value back into JSON text,
     * which Gson then decodes.
     */
    private static List<PostReply> getPostReplyListFormJsonByType(String jsonString, String key) throws JSONException {
        if (jsonString == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(jsonString);
        if (jsonObject.has(key)) {
            jsonString = jsonObject.optString(key);
        } else {
            return null;
        }

        List<PostReply> tmpObjectList = null;
        Gson gsonMobileReportEntity = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObjectList = gsonMobileReportEntity.fromJson(jsonString, new TypeToken<List<PostReply>>() {
            }.getType());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        // 解析extradata
        if (tmpObjectList != null && tmpObjectList.size() > 0) {
            for (PostReply postReply: tmpObjectList) {
                if (postReply.post != null) {
                    ThreadInfo.ExtraData extraData = ThreadInfo.getExtraDataFormJson(postReply.post.user.extraData);
                    // A null or failed extraData decode leaves whatever extraData Gson already set
                    // on the post untouched.
                    if (extraData != null) {
                        postReply.post.extraData = extraData;
                    }
                }

                if (postReply.reply != null) {
                    ThreadInfo.ExtraData extraData = ThreadInfo.getExtraDataFormJson(postReply.reply.user.extraData);
                    if (extraData != null) {
                        postReply.reply.extraData = extraData;
                    }
                }
            }
        }

        return tmpObjectList;
    }

    /**
     * Removes from source, in place, every item that matches an item of param, and returns that
     * same list. A null or empty source or param returns source unchanged.
     */
    public static List<PostReply> filterRepeat(List<PostReply> source, List<PostReply> param) {
        if (source == null || source.size() < 1) {
            return source;
        } else if (param == null || param.size() < 1) {
            return source;
        }
        // Any exception during the scan is swallowed; it ends the scan early, and source is
        // returned filtered only as far as the scan got.
        try {
            for (int paramIndex = 0; paramIndex < param.size(); paramIndex++) {
                // After a removal, sourceIndex is decremented so the loop rechecks the slot that
                // the next item shifted into. For example, with source [a, b, a] and param [a],
                // index 0 is removed, b is checked at index 0, then the second a at index 1 is
                // removed, leaving [b].
                for (int sourceIndex = 0; sourceIndex < source.size(); sourceIndex ++) {
                    // When both items have a post, their post ids are compared. When only param
                    // has a post, source's reply id is compared with that post id. Otherwise the
                    // two reply ids are compared.
                    if (param.get(paramIndex).post != null && source.get(sourceIndex).post != null) {
                        if (StringUtils.equalsText(source.get(sourceIndex).post.id, param.get(paramIndex).post.id)) {
                            source.remove(sourceIndex--);
                        }
                    } else if (param.get(paramIndex).post != null) {
                        if (StringUtils.equalsText(source.get(sourceIndex).reply.id, param.get(paramIndex).post.id)) {
                            source.remove(sourceIndex--);
                        }
                    } else {
                        if (source.get(sourceIndex).reply != null
                                && source.get(sourceIndex).reply.id.equals(param.get(paramIndex).reply.id)) {
                            source.remove(sourceIndex--);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        return source;
    }
}
