package com.iflytek.elpmobile.paper.engine.network;

import com.google.gson.Gson;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.SubjTypeInfo;
import com.iflytek.elpmobile.paper.grade.SubjectScoreDetailInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.ApplySubject;
import com.iflytek.elpmobile.paper.utils.pay.PayHistoryInfo;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report and payment parsers of this module, beside the framework's (toJson, paraTrialInfo),
 * which it inherits. Missing keys leave a field at its default.
 */
public abstract class JsonToInfo extends com.iflytek.elpmobile.framework.model.paper.JsonToInfo {

    private static final Gson GSON = new Gson();

    /**
     * The topics of a paper's score detail, from its "topics" array, in the order given; each keeps
     * its own JSON as original data.
     */
    public static List<SubjItemInfo> getSubjItemListByJson(JSONObject json) {
        List<SubjItemInfo> list = new ArrayList<SubjItemInfo>();
        JSONArray topics = json == null ? null : json.optJSONArray("topics");
        if (topics == null) {
            return list;
        }
        for (int i = 0; i < topics.length(); i++) {
            JSONObject topic = topics.optJSONObject(i);
            if (topic == null) {
                continue;
            }
            SubjItemInfo item = GSON.fromJson(topic.toString(), SubjItemInfo.class);
            item.setOrginData(topic.toString());
            list.add(item);
        }
        return list;
    }

    /**
     * The score detail of a paper: its permissions and its topics grouped by topic type (groups in
     * the order their first topic appears).
     */
    public static SubjectScoreDetailInfo getSubjInfoByJson(JSONObject json) {
        SubjectScoreDetailInfo info = new SubjectScoreDetailInfo();
        if (json == null) {
            return info;
        }
        info.setForbidEA(json.optBoolean("isForbidEA"));
        info.setForbidAnalysis(json.optBoolean("isForbidAnalysis"));
        Map<String, SubjTypeInfo> groups = new LinkedHashMap<String, SubjTypeInfo>();
        for (SubjItemInfo item : getSubjItemListByJson(json)) {
            String type = item.getTopicType() == null ? "" : item.getTopicType();
            SubjTypeInfo group = groups.get(type);
            if (group == null) {
                group = new SubjTypeInfo();
                group.setTopicType(type);
                groups.put(type, group);
            }
            group.getItemInfos().add(item);
        }
        info.setItemInfos(new ArrayList<SubjTypeInfo>(groups.values()));
        return info;
    }

    /**
     * Fills the subject part of an appeal from the paper JSON: whether the paper covers several
     * subjects, whether their reports are separate, and the subjects ("subjectDtos": code, name).
     */
    public static void handleJson(ApplyInfo applyInfo, JSONObject json) {
        if (applyInfo == null || json == null) {
            return;
        }
        applyInfo.setMultiSubject(json.optBoolean("isMultiSubject"));
        applyInfo.setMultiSubjectReportDevided(json.optBoolean("isMultiSubjectReportDevided"));
        JSONArray subjects = json.optJSONArray("subjectDtos");
        if (subjects != null) {
            ArrayList<ApplySubject> list = new ArrayList<ApplySubject>();
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject subject = subjects.optJSONObject(i);
                if (subject != null) {
                    list.add(GSON.fromJson(subject.toString(), ApplySubject.class));
                }
            }
            applyInfo.setSubjectDtos(list);
        }
    }

    public static PayHistoryInfo paraPayHistoryInfo(JSONObject json) {
        PayHistoryInfo info = new PayHistoryInfo();
        info.mPaytype = json.optString("payType");
        info.mTradeNo = json.optString("tradeNo");
        info.mTradeTime = json.optString("tradeTime");
        info.mPayYear = json.optString("payYear");
        info.mPrice = json.optString("price");
        info.mState = json.optInt("state");
        info.mIsTrial = json.optBoolean("isTrial");
        return info;
    }

    public static ProductInfo parseProductInfo(JSONObject json) {
        ProductInfo info = new ProductInfo();
        info.setId(json.optString("id"));
        info.setmProductItemId(json.optString("itemId"));
        info.setName(json.optString("name"));
        info.setDetail(json.optString("detail"));
        info.setPrice(json.optString("price"));
        info.setExPrice(json.optString("exPrice"));
        info.setMaterial(json.optString("payMaterial"));
        info.setAreaId(json.optString("areaId"));
        info.setDurationNum(json.optInt("durationNum"));
        info.setDurationUnit(json.optString("durationUnit"));
        return info;
    }
}
