/*
 * Loads an exam paper's topic items, first from a per-paper cache and otherwise from the network,
 * then turns the raw JSON into a sorted list and reports it through OnTopicViewModelCallback. Both
 * sources go through onQueryPaperDataSuccess. That method parses the response, marks topics listed
 * in the complainedTopics array as appealing, and caches the raw text only when it yields at least
 * one item. sortList expands items with several sub-topic scores into one entry per score and
 * orders the entries by topic number. Each failure, including empty or unparsable data, reaches
 * the callback as requestTopicInfoFail.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicViewModel implements TopicViewContract.ITopicViewModel {

    /**
     * Receives each result; TopicViewPresenter passes itself here.
     */
    private OnTopicViewModelCallback mCallback;

    public TopicViewModel(OnTopicViewModelCallback callback) {
        mCallback = callback;
    }

    public interface OnTopicViewModelCallback {
        void requestTopicInfoSuccess(List<SubjItemInfo> list);

        void requestTopicInfoFail(String error);
    }

    @Override
    public void requestTopicInfo(Context context, String paperId) {
        // The cache key is the paper id alone, while the network request also sends the current
        // student's id.
        String studentId = UserManager.getInstance().getStudentInfo().getId();
        String content = CacheManager.getInstance(context).get(paperId);
        // A cached response is parsed synchronously on the calling thread, so the callback can
        // fire before requestTopicInfo returns.
        if (!TextUtils.isEmpty(content)) {
            onQueryPaperDataSuccess(context, paperId, content);
        } else {
            AppEngine.getInstance().getNetworkManager().requestTopicData(context, studentId, paperId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object data) {
                    // The success payload is cast to String and parsed the same way as cached
                    // text.
                    onQueryPaperDataSuccess(context, paperId, (String) data);
                }

                @Override
                public void onFailed(int errorId, String msg) {
                    // Network failures pass the server message through unchanged.
                    mCallback.requestTopicInfoFail(msg);
                }
            });
        }
    }

    private void onQueryPaperDataSuccess(Context context, String paperId, String msg) {
        JSONArray complainedTopics; //申诉过的题目
        JSONObject jobj;
        try {
            jobj = new JSONObject(msg);
            List<SubjItemInfo> list = JsonToInfo.getSubjItemListByJson(jobj);
            complainedTopics = jobj.optJSONArray("complainedTopics");
            // Only a response that yields items is cached, with a lifetime argument of 3600. An
            // empty result is therefore fetched again next time and is reported as a failure with
            // an empty message.
            if (list.size() > 0) {
                CacheManager.getInstance(context).put(paperId, msg, 3600);
                List<SubjItemInfo> sortList = sortList(list);
                SubjItemInfo subjItemInfo;
                for (int i = 0, len = sortList.size(); i < len; i++) {
                    subjItemInfo = sortList.get(i);
                    // Each sorted entry, clones included, is marked appealing when its topic
                    // number appears in complainedTopics.
                    subjItemInfo.setAppealing(checkTopicIsAppealing(complainedTopics, subjItemInfo.getTopicNumber()));
                }
                mCallback.requestTopicInfoSuccess(sortList);
            } else {
                mCallback.requestTopicInfoFail("");
            }
        } catch (JSONException e) {
            // Malformed JSON is reported with an empty message.
            mCallback.requestTopicInfoFail("");
        }
    }

    /**
     * 根据题目号安re列表数据验证题目申诉状态
     */
    private boolean checkTopicIsAppealing(JSONArray complainedTopics, String topicNum) {
        // A missing or empty array means no topic is appealing. For example, with complainedTopics
        // ["3", "7"] the topic number "7" returns true and "4" returns false.
        if (null != complainedTopics && complainedTopics.length() != 0) {
            for (int i = 0; i < complainedTopics.length(); i++) {
                if (StringUtils.equalsText(topicNum, complainedTopics.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds one cloned entry per further sub-topic score and sorts all entries by topic number.
     */
    private List<SubjItemInfo> sortList(List<SubjItemInfo> list) {
        // Clones are collected in rtnList first, and the originals are appended after them.
        List<SubjItemInfo> rtnList = new ArrayList<>();
        for (SubjItemInfo itemInfo : list) {
            // When the first score entry has a display title, the original item takes its topic
            // number, display title, score and standard score from that entry; otherwise it keeps
            // the values it was parsed with.
            if (itemInfo.getTopicScoreDTOs() != null && itemInfo.getTopicScoreDTOs().size() > 0 && !TextUtils.isEmpty(itemInfo.getTopicScoreDTOs().get(0).getDispTitle())) {
                itemInfo.setTopicNumber(String.valueOf(itemInfo.getTopicScoreDTOs().get(0).getTopicNumber()));
                itemInfo.setDisTitleNumber(TextUtils.isEmpty(itemInfo.getTopicScoreDTOs().get(0).getDispTitle()) ? itemInfo.getTopicNumber() : itemInfo.getTopicScoreDTOs().get(0).getDispTitle());
                itemInfo.setScore(String.valueOf(itemInfo.getTopicScoreDTOs().get(0).getScore()));
                itemInfo.setStandardScore(String.valueOf(itemInfo.getTopicScoreDTOs().get(0).getStandScore()));
            }
            // Index 0 ties the original item to its first score entry, which the adapter uses to
            // choose a color.
            itemInfo.setSubTopicNum(0);
            if (!CollectionUtils.isEmpty(itemInfo.getTopicScoreDTOs()) && itemInfo.getTopicScoreDTOs().size() > 1) {
                SubjItemInfo temp = null;
                for (int i = 1; i < itemInfo.getTopicScoreDTOs().size(); i++) {
                    temp = null;
                    try {
                        // Each further entry i gets a clone of the already updated item, with
                        // subTopicNum i and the number, title and scores of entry i; the title
                        // falls back to the topic number when entry i has none. For an item whose
                        // entries have topic numbers 5 and 6, the original becomes 5 with index 0
                        // and one clone becomes 6 with index 1.
                        temp = (SubjItemInfo) itemInfo.clone();
                        temp.setSubTopicNum(i);
                        temp.setTopicNumber(String.valueOf(itemInfo.getTopicScoreDTOs().get(i).getTopicNumber()));
                        temp.setDisTitleNumber(TextUtils.isEmpty(itemInfo.getTopicScoreDTOs().get(i).getDispTitle()) ? temp.getTopicNumber() : itemInfo.getTopicScoreDTOs().get(i).getDispTitle());
                        temp.setScore(String.valueOf(itemInfo.getTopicScoreDTOs().get(i).getScore()));
                        temp.setStandardScore(String.valueOf(itemInfo.getTopicScoreDTOs().get(i).getStandScore()));
                    } catch (CloneNotSupportedException e) {
                        ThrowableExtension.printStackTrace( e);
                    }
                    rtnList.add(temp);
                }
            }
        }
        rtnList.addAll(list);
        // Sorts in ascending order by the integer value of the topic number. Collections.sort is
        // stable, so entries that compare equal keep their order, with clones ahead of originals.
        // A number that doesn't parse, such as null, makes the pair compare as equal.
        Collections.sort(rtnList, new Comparator<SubjItemInfo>() {
            @Override
            public int compare(SubjItemInfo info1, SubjItemInfo info2) {
                //可能存在未知的异常
                try {
                    int num1 = Integer.parseInt(info1.getTopicNumber());
                    int num2 = Integer.parseInt(info2.getTopicNumber());
                    if (num1 != num2) {
                        return num1 > num2 ? 1 : -1;
                    } else {
                        return 0;
                    }
                } catch (Throwable t) {
                    return 0;
                }
            }
        });
        return rtnList;
    }

}
