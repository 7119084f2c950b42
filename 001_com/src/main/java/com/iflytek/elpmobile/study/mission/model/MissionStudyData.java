/*
 * Loads Lele videos and knowledge cards for a knowledge value through the shared NetworkManager
 * and reports the parsed lists to listeners supplied by the caller. Both fetches follow one
 * pattern. First they look in DataCache for the raw response string under a key built from the
 * knowledge value, and parse it on a hit. Otherwise they request it with the UserManager token.
 * When the network answers, an empty or unparsable result goes to the failure callback with code
 * 7340033. Only a non-empty result has its raw string cached before success is reported. A
 * successful token access reruns the whole fetch.
 */
package com.iflytek.elpmobile.study.mission.model;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.cache.DataCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionStudyData {
    /**
     * Log tag for the info lines that print each full response.
     */
    private static final String TAG = "MissionStudyData";

    
    /* 实例 */
    private static MissionStudyData mInstance = new MissionStudyData();

    public static MissionStudyData getInstance() {
        return mInstance;
    }
    
    private MissionStudyData() {
    }

    public interface IQueryLeleVideosListener {
        void onQueryLeleVideosSuccess(List<LeleVideoDetailInfo> list);
        void onQueryLeleVideosFailed(int errCode, String error);
    }

    public void getLeleVideos(final String knowledge, final IQueryLeleVideosListener listener) {
        // For example, knowledge k1 gives getLeleVideos-k1. A null knowledge becomes
        // getLeleVideos-null through string concatenation.
        final String cacheKey = "getLeleVideos-"+ knowledge;
        // The cache stores the raw JSON string, not the parsed list, so each hit parses it again
        // and gives the listener a new list.
        String resultJson = (String) DataCache.getInstance().get(cacheKey);
        if (resultJson != null) {
            if (listener != null) {
                // This class only puts strings under this key that parsed to a non-empty list, so
                // a hit parses to a non-empty list again.
                listener.onQueryLeleVideosSuccess(getLeleVideoListFromJson(resultJson));
            }
            return;
        }
        
        NetworkManager nNetworkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        nNetworkManager.queryLeleVideos(UserManager.getInstance().getToken(), knowledge, new NetworkCallbacks.RequestCallback2() {

            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "getLeleVideos success | json=" + result);
                String resultJson = (String)result;
                List<LeleVideoDetailInfo> dataList = getLeleVideoListFromJson(resultJson);
                // An empty videos array parses to an empty list and is reported as a failure here.
                // Nothing is cached in that case, so the next call sends a new request.
                if (dataList == null || dataList.size() == 0) {
                    onFailed(7340033, "");
                    return;
                }
                // The response is cached before the listener runs, so a listener that calls
                // getLeleVideos again is served from the cache.
                DataCache.getInstance().put(cacheKey, resultJson);
                if (listener != null) {
                    listener.onQueryLeleVideosSuccess(dataList);
                }
            }

            @Override
            public void onFailed(int errCode, String error) {
                if (listener != null) {
                    listener.onQueryLeleVideosFailed(errCode, error);
                }
            }

            @Override
            public void onTokenAccess(boolean success, String msg) {
                if (success) {
                    // Rerunning the method checks the cache first, so a response cached in the
                    // meantime is used instead of a new request.
                    getLeleVideos(knowledge, listener);
                }
            }
        });
    }
    
    public interface IQueryKnowledgeCardsListener {
        void onQueryKnowledgeCardsSuccess(List<MissionKnowledgeCardInfo> list);
        void onQueryKnowledgeCardsFailed(int errCode, String error);
    }

    public void getKnowledgeCards(final String knowledge, final IQueryKnowledgeCardsListener listener) {
        // This key uses its own prefix, so the card and video responses for the same knowledge
        // never overwrite each other.
        final String cacheKey = "getKnowledgeCards-"+ knowledge;
        String resultJson = (String)DataCache.getInstance().get(cacheKey);
        if (resultJson != null) {
            if (listener != null) {
                listener.onQueryKnowledgeCardsSuccess(getKnowledgeCardListFromJson(resultJson));
            }
            return;
        }
        
        NetworkManager nNetworkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        nNetworkManager.queryKnowledgeCards(UserManager.getInstance().getToken(), knowledge, new NetworkCallbacks.RequestCallback2() {

            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "getKnowledgeCards success | json=" + result);
                String resultJson = (String)result;
                List<MissionKnowledgeCardInfo> dataList = getKnowledgeCardListFromJson(resultJson);
                // A missing id or content in any card makes the parser return null for the whole
                // list, which ends here as a failure.
                if (dataList == null || dataList.size() == 0) {
                    onFailed(7340033, "");
                    return;
                }
                DataCache.getInstance().put(cacheKey, resultJson);
                if (listener != null) {
                    listener.onQueryKnowledgeCardsSuccess(dataList);
                }
            }

            @Override
            public void onFailed(int errCode, String error) {
                if (listener != null) {
                    listener.onQueryKnowledgeCardsFailed(errCode, error);
                }
            }

            @Override
            public void onTokenAccess(boolean success, String msg) {
                if (success) {
                    getKnowledgeCards(knowledge, listener);
                }
            }
        });
    }
    
    /**
     * Maps each videos entry field by field. For a missing key, optString gives an empty string,
     * optInt gives zero and optDouble gives NaN.
     */
    private List<LeleVideoDetailInfo> getLeleVideoListFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            List<LeleVideoDetailInfo> videoList = new ArrayList<>();
            try {
                JSONObject rootJsonObject = new JSONObject(json);
                JSONArray jArr = rootJsonObject.getJSONArray("videos");
                // Returns an empty list rather than null for an empty array. Both callers treat
                // either result as a failure.
                if (jArr == null || jArr.length() == 0) {
                    return videoList;
                }
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jsonObj = jArr.getJSONObject(i);
                    LeleVideoDetailInfo videoInfo = new LeleVideoDetailInfo();
                    videoInfo.setId(jsonObj.optString("id"));
                    videoInfo.setUserId(jsonObj.optString("userId"));
                    videoInfo.setTopicId(jsonObj.optString("topicId"));
                    videoInfo.setTitle(jsonObj.optString("title"));
                    videoInfo.setGrade(jsonObj.optString("grade"));
                    videoInfo.setSubject(jsonObj.optString("subject"));
                    videoInfo.setKnowledgeId(jsonObj.optString("knowledgeId"));
                    videoInfo.setVideoUrl(jsonObj.optString("url"));
                    videoInfo.setThumbnailUrl(jsonObj.optString("thumbnail"));
                    videoInfo.setUserName(jsonObj.optString("userName"));
                    videoInfo.setLength(jsonObj.optInt("length"));
                    videoInfo.setScore(jsonObj.optDouble("score"));
                    videoInfo.setScoreNum(jsonObj.optInt("scoreNum"));
                    videoInfo.setWatchNum(jsonObj.optInt("watchNum"));
                    videoInfo.setCreateTime(jsonObj.optString("createTime"));
                    videoInfo.setUpdateTime(jsonObj.optString("updateTime"));
                    videoInfo.setJudgement(jsonObj.optString("judgement"));

                    if (videoList != null) {
                        videoList.add(videoInfo);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a non-object entry or a missing videos key, discards the
                // partial list and returns null.
                videoList = null;
            }
            return videoList;
        }
    }
    
    private List<MissionKnowledgeCardInfo> getKnowledgeCardListFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            List<MissionKnowledgeCardInfo> list = new ArrayList<>();
            try {
                JSONObject rootJsonObject = new JSONObject(json);
                // getJSONArray throws when knowledgeCard is missing, and the catch turns that into
                // null.
                JSONArray jArr = rootJsonObject.getJSONArray("knowledgeCard");
                if (jArr == null || jArr.length() == 0) {
                    return list;
                }
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject tempJson = jArr.getJSONObject(i);
                    MissionKnowledgeCardInfo card = new MissionKnowledgeCardInfo();
                    // id and content are read with getString, which throws when the key is
                    // missing, so both are required. The other fields are read with optString and
                    // default to empty strings.
                    card.setId(tempJson.getString("id"));
                    card.setContent(tempJson.getString("content"));
                    card.setCreateTime(tempJson.optString("createTime"));
                    card.setGradeCode(tempJson.optString("gradeCode"));
                    card.setTitle(tempJson.optString("title"));
                    card.setPhaseCode(tempJson.optString("phaseCode"));
                    card.setSubjectCode(tempJson.optString("subjectCode"));
                    if (list != null) {
                        list.add(card);
                    }
                }
            } catch (Exception e) {
                list = null;
            }
            return list;
        }
    }
    
}
