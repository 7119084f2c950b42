/*
 * Keeps the current user's community messages, per role, in a database table capped at PAGE_SIZE,
 * and turns server JSON into ComMessage objects. parseMessages tags each message with the current
 * user id and role id. loadMessages merges those messages with the stored ones, trims the table so
 * the total stays within one page, inserts the new ones and returns them ahead of the stored ones.
 * If the insert fails, the messages are parked as JSON in preferences, and the next loadMessages
 * call merges them back in.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.db.ComMessageCacheManager;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ComMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComMessageRepository {
    private static ComMessageRepository instance;

    private ComMessageRepository() {

    }

    /**
     * Builds the repository on the first call and returns that same object afterwards; it keeps no
     * state between calls.
     */
    public static ComMessageRepository getInstance() {
        if (instance == null) {
            synchronized (new Object()) {
                instance = new ComMessageRepository();
            }
        }
        return instance;
    }

    /**
     * 写入&读取消息列表 (增量更新)
     */
    public List<ComMessage> loadMessages(List<ComMessage> messages) {

        // Every read and write below goes through this table manager; the count, the queries and
        // the full delete are all limited to userId and roleId.
        ComMessageCacheManager cache102 = (ComMessageCacheManager) AppEngine.getInstance().getDbManager().getTableManager("ComMessageCacheTable");
        List<ComMessage> result = new ArrayList<>();
        // 先查询数据库中已存储的，取最新消息列表
        String userId = UserManager.getInstance().getUserId();
        String roleId = getRoleId();
        int dbListLength = cache102.countMessages(userId, roleId);
        Log.d("Fly", " dbListLength ====" + dbListLength);
        // The parked-message key joins LOCAL_MESSAGE_KEY, the user id and the role id, so each
        // user and role has its own slot.
        String cacheTemp = PrefsStore.getString3(CommunityConstants.LOCAL_MESSAGE_KEY + userId + getRoleId(), null);
        if (!TextUtils.isEmpty(cacheTemp)) {
            List<ComMessage> list = new Gson().fromJson(cacheTemp, new TypeToken<List<ComMessage>>() {}.getType());
            if (list != null) {
                if (messages == null) {
                    // A null argument is replaced so that parked messages alone still get
                    // inserted; otherwise the parked messages are appended to the caller's own
                    // list.
                    messages = new ArrayList<>();
                }
                // Parked messages go after the incoming ones and are inserted again along with
                // them, unless they fall beyond the first PAGE_SIZE of the combined list.
                messages.addAll(list);
            }
        }

        if (messages != null && messages.size() > 0) {
            int newListLength = messages.size();
            // With PAGE_SIZE 100, 80 stored plus 30 new is 110, so old rows are trimmed; 40 stored
            // plus 30 new is 70, and nothing is deleted.
            if (dbListLength + newListLength > CommunityConstants.PAGE_SIZE) {
                //总长度大于一页大小，需要删除旧记录
                if (newListLength >= CommunityConstants.PAGE_SIZE) {
                    //新增记录已经超出消息列表的最大长度，此处直接删除数据库中全部
                    // 记录，插入最新消息列表
                    cache102.deleteByUserAndRole(userId, roleId);
                    // The result is a view over the first PAGE_SIZE incoming messages, and only
                    // those messages are inserted below.
                    result = messages.subList(0, CommunityConstants.PAGE_SIZE);
                    // From here the insert and any re-parking below use only these PAGE_SIZE
                    // messages; the rest of the incoming list is dropped.
                    messages = result;
                } else {
                    // 删除部分数据库记录，保证总长度为一页大小，插入消息列表
                    List<ComMessage> tempMsgs = cache102.queryMessages(userId, roleId, CommunityConstants.PAGE_SIZE - messages.size());
                    result.addAll(messages);
                    result.addAll(tempMsgs);
                    //根据最小时间戳删除数据库剩余记录
                    ComMessage m = tempMsgs.get(tempMsgs.size() - 1);
                    cache102.deleteBefore(m.getPublicTime() + "");
                }
            } else {
                // Stored plus new fit in one page, so up to PAGE_SIZE stored rows follow the new
                // messages and nothing is deleted.
                List<ComMessage> tempMsgs = cache102.queryMessages(userId, roleId, CommunityConstants.PAGE_SIZE);
                result.addAll(messages);
                result.addAll(tempMsgs);
            }
            // 增量更新消息
            long rowId = cache102.insertMessages(messages);
            if (rowId == -1) {
                String cacheStr = new Gson().toJson(messages);
                PrefsStore.putString2(CommunityConstants.LOCAL_MESSAGE_KEY + userId + getRoleId(), cacheStr);
            } else if (!TextUtils.isEmpty(cacheTemp)) {
                PrefsStore.remove2(CommunityConstants.LOCAL_MESSAGE_KEY + userId + getRoleId());
            }
        } else {
            //数据库中取出消息列表最新的前N条记录
            result = cache102.queryMessages(userId, roleId, CommunityConstants.PAGE_SIZE);
        }
        return result;
    }

    /**
     * Parents get ROLE_PARENT_ID and everyone else gets ROLE_STUDENT_ID; this value splits both
     * the table rows and the parked-message key.
     */
    private String getRoleId()
    {
        return UserManager.getInstance().isParent() ? CommunityConstants.ROLE_PARENT_ID
                : CommunityConstants.ROLE_STUDENT_ID;
    }
    private String getUserId2()
    {
       return UserManager.getInstance().getUserId();
    }

    /**
     * Messages come out in array order. On a JSONException, for example text that is not an array
     * or an element that is not an object, the error is logged and the messages parsed before it
     * are returned.
     */
    public List<ComMessage> parseMessages(Context mContext, String str) {
        List<ComMessage> result = new ArrayList<>();
        String userId = getUserId2();
        String roleType = getRoleId();
        try {
            JSONArray array = new JSONArray(str);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        ComMessage message = new ComMessage();
                        JSONObject objData=obj.optJSONObject("extraData");
                        // optString returns an empty string, never null, for a missing key, so
                        // extra data is attached whenever an extraData object exists.
                        if(objData!=null&&objData.optString("addScoreInfo")!=null)
                        {
                            ComMessage.ExtraData mExtra=new ComMessage.ExtraData();
                            mExtra.addScore=objData.optString("addScore");
                            mExtra.addScoreInfo=objData.optString("addScoreInfo");
                            message.setExtraData(mExtra);
                            message.setCommentTitle(objData.optString("note"));
                        }
                        String messageId = obj.optString("rootId");

                        message.setMessageId(messageId);
                        message.setNotifyId(obj.optString("commentId"));
                        message.setIconUrl(obj.optString("userAvatar"));
                        message.setName(obj.optString("userName"));
                        message.setUserId(userId);
                        message.setRoleType(roleType);
                        message.setBoardId(obj.optString("cagelogId"));
                        message.setPublicTime(obj.optLong("createTime"));
                        // Any type other than LIKE or SCORE_CHANGE, a missing type included, is
                        // stored as a comment.
                        if ("LIKE".equals(obj.optString("type"))) {
                            message.setType(CommunityConstants.MESSAGE_TYPE_LIKE);
                        } else if ("SCORE_CHANGE".equals(obj.optString("type")))
                        {
                            message.setType(CommunityConstants.MESSAGE_TYPE_SCORE_CHANGE);
                        }else {
                            message.setType(CommunityConstants.MESSAGE_TYPE_COMMENT);
                        }
                        // When commentContent is not parseable content JSON, the raw text is used
                        // unless it is empty or the text null, which optString returns for a JSON
                        // null.
                        ComMessage.Content content = ComMessage.getContentFormJson(obj.optString("commentContent"));
                        if (content != null) {
                            message.setCommentDesc(content.content);
                        } else if (!TextUtils.isEmpty(obj.optString("commentContent")) && !"null".equals(obj.optString("commentContent")) ) {
                            message.setCommentDesc(obj.optString("commentContent"));
                        }

                        // Non-comment notifications use the title and fall back to content only
                        // when the title is the text null, so a missing title gives an empty
                        // description.
                        if ("comment".equals(obj.optString("notifyType"))) {
                            ComMessage.Content content1 = ComMessage.getContentFormJson(obj.optString("content"));
                            if (content1 != null) {
                                message.setDynamicDesc(content1.content);
                            } else {
                                message.setDynamicDesc( obj.optString("content"));
                            }

                        } else {
                            if (obj.optString("title") == null || "null".equals(obj.optString("title"))) {
                                ComMessage.Content content1 = ComMessage.getContentFormJson(obj.optString("content"));
                                if (content1 != null) {
                                    message.setDynamicDesc(content1.content);
                                } else {
                                    message.setDynamicDesc(obj.optString("content"));
                                }
                            } else {
                                message.setDynamicDesc(obj.optString("title"));
                            }

                        }
                        result.add(message);
                    }
                }
            }
        } catch (JSONException e) {
            Log.d("Fly", " e ====" + e.getMessage());
        }

        return result;
    }
}
