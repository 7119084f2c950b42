/*
 * Parses lost-score-reason JSON into ReasonScoreInfo items, each a reason name with its ratio
 * text, read from the lostScoreOfKnowledge array. The items are ordered by largest ratio.
 * createFromJson combines those items with the knowledgeTipDesc summary. Parse errors are logged;
 * the list keeps entries read before a failure, and the summary becomes null.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 失分原因数据 */
public class LoseScoreReasonData implements Serializable{

    private static final long serialVersionUID = 3077834720183011090L;

    /**
     * Ordered by the truncated integer ratio, largest first.
     */
    private ArrayList<ReasonScoreInfo> mInfos;
    private String                     mSecondLineSummary;

    /**
     * 使用json构造LoseScoreReasonData
     * 
     * @param json json源
     * @return LoseScoreReasonData对象
     */
    public static LoseScoreReasonData createFromJson(String json) {
        ArrayList<ReasonScoreInfo> infos = JsonParser.getInfos(json);
        // The sort is stable, so reasons whose ratios truncate to the same integer keep their
        // order from the JSON array.
        Collections.sort(infos, new SortByLargerLostScorePercent());

        String summary = JsonParser.getSummary(json);
        return new LoseScoreReasonData(infos, summary);
    }

    private LoseScoreReasonData(ArrayList<ReasonScoreInfo> infos, String summary) {
        mInfos = infos;
        mSecondLineSummary = summary;
    }

    /** 获取ReasonScoreInfo列表 */
    public ArrayList<ReasonScoreInfo> getInfos(){
        return mInfos;
    }

    /** 获取总结 */
    public String getSecondLineSummary() {
        return mSecondLineSummary;
    }

    private static ArrayList<ReasonScoreInfo> getTestInfos(){
        ArrayList<ReasonScoreInfo> infos = new ArrayList<LoseScoreReasonData.ReasonScoreInfo>();
        infos.add(new ReasonScoreInfo("知识点不会", "60"));
        infos.add(new ReasonScoreInfo("知识点不熟", "24"));
        infos.add(new ReasonScoreInfo("粗心", "8"));
        infos.add(new ReasonScoreInfo("其他", "8"));
        return infos;
    }
    
    /** 失分原因json解析类 */
    private static class JsonParser{

        private static String TAG = "LoseScoreReasonData.JsonParser";

        /** 获取总结 */
        public static String getSummary(String json){
            // Stays null when the text does not parse or has no knowledgeTipDesc.
            String summary = null;
            try{
                JSONObject result = new JSONObject(json);
                summary = result.getString("knowledgeTipDesc");
            }catch(JSONException e){
                Log.e(TAG, "getSummary JSONException: " + e);
            }
            return summary;
        }

        /** 获取infos */
        public static ArrayList<ReasonScoreInfo> getInfos(String json){
            ArrayList<ReasonScoreInfo> infos = new ArrayList<LoseScoreReasonData.ReasonScoreInfo>();
            try{
                JSONObject result = new JSONObject(json);
                // A missing or non-array lostScoreOfKnowledge gives null here and leaves the list
                // empty.
                JSONArray array = result.optJSONArray("lostScoreOfKnowledge");
                if (array != null){
                    for (int i = 0; i < array.length(); i++){
                        // A bad element or missing field ends the loop, and earlier entries are
                        // kept.
                        JSONObject o = array.getJSONObject(i);
                        String reason = o.getString("lostScoreTypeName");
                        String percent = o.getString("lostScoreTypeRatio");
                        // "60.0" becomes "60". Other decimals are kept, and getPercentInt drops
                        // their fraction for the sort.
                        if (percent.contains(".0")) {
                            // Any ".0" in the text triggers the cut, so "8.05" becomes "8" as
                            // well.
                            percent = percent.substring(0, percent.indexOf('.'));
                        }
                        infos.add(new ReasonScoreInfo(reason, percent));
                    }
                }
            }catch(JSONException e){
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return infos;
        }
    }

    /** 失分原因信息 */
    public static class ReasonScoreInfo implements Serializable{

        private String mReason;
        private String mPercent;

        public ReasonScoreInfo(String reason, String percent){
            mReason = reason;
            mPercent = percent;
        }

        /** 获取原因 */
        public String getReason(){
            return mReason;
        }

        /** 获取失分百分比 */
        public String getPercent(){
            // Text as stored after parsing, so it may still carry a decimal such as "24.5".
            return mPercent;
        }

        /** 获取失分百分比 */
        public int getPercentInt(){
            // The stored percent may be decimal text; its fraction is dropped.
            return (int) Float.parseFloat(mPercent);
        }
    }

    /** 降序排列，失分大的排前 */
    private static class SortByLargerLostScorePercent implements Comparator<ReasonScoreInfo>{
        @SuppressLint("UseValueOf")
        @Override
        public int compare(ReasonScoreInfo lhs, ReasonScoreInfo rhs){
            // With 24 as lhs and 60 as rhs, the result is 36, which is positive, so 60 sorts
            // first.
            return (rhs.getPercentInt() - lhs.getPercentInt());
        }
    }
}
