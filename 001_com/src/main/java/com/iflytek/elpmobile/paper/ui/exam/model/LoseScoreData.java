/*
 * Builds a lost-score-by-difficulty model from a JSON response string. createFromJson makes four
 * separate JsonParser reads of the same text. The lostScoreInfo array becomes LostScoreInfo items
 * with shortened score text, sorted largest loss first. The other three reads return two tip texts
 * and the raw array text. Parse errors are logged and give an empty list, null tip text or empty
 * array text. The float getters convert each item's stored text on every call, so they depend on
 * that text being numeric.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 失分点数据
 */
public class LoseScoreData implements Serializable{

    private static final long serialVersionUID = -470837561780899887L;

    /**
     * Kept in largest-loss-first order by createFromJson; every getter that walks it sees that
     * order.
     */
    private ArrayList<LostScoreInfo> mInfos;
    /**
     * These empty defaults are replaced in the constructor, which stores null when the matching
     * tip key is missing.
     */
    private String                   mFirstLineSummary     = "";
    private String                   mSecondLineSummary    = "";
    /**
     * The lostScoreInfo array as JSON text, or empty text when absent or unparsable.
     */
    private String                   mLostScoreOfDifficultyJson = "";

    private LoseScoreData(ArrayList<LostScoreInfo> infos, String firstLineSummary, String secondLineSummary, String json){
        mInfos = infos;
        mFirstLineSummary = firstLineSummary;
        mSecondLineSummary = secondLineSummary;
        mLostScoreOfDifficultyJson = json;
    }

    public static LoseScoreData createFromJson(String json){
        ArrayList<LostScoreInfo> infos = JsonParser.getInfos(json);
        // Collections.sort is stable, so entries with equal losses keep the order they had in the
        // JSON array.
        Collections.sort(infos, new SortByLargerLostScore());

        String firstLineSummary = JsonParser.getTitleTipDesc(json);
        String secondLineSummary = JsonParser.getContentTipDesc(json);
        String lostScoreOfDifficultyJson = JsonParser.getLostScoreOfDifficultyJson(json);

        return new LoseScoreData(infos, firstLineSummary, secondLineSummary, lostScoreOfDifficultyJson);
    }

    public String getLostScoreOfDifficultyJson(){
        return mLostScoreOfDifficultyJson;
    }

    /** 获取信息列表 */
    public ArrayList<LostScoreInfo> getInfos(){
        return mInfos;
    }

    /** 获取总失分 */
    public float getTotalLostScoreFloat(){
        float total = 0f;
        for(LostScoreInfo info : mInfos){
            total += info.getLostScoreFloat();
        }
        return total;
    }

    /** 获取最大失分 */
    public float getMaxLostScoreFloat(){
        // Seeded with 0, so an empty list gives 0 and the result is never below 0.
        float max = 0;
        for(LostScoreInfo info : mInfos){
            max = (info.getLostScoreFloat() > max) ? info.getLostScoreFloat() : max;
        }
        return max;
    }

    /** 获取最小失分 */
    public float getMinLostScoreFloat(){
        // Seeded from the first entry so the real minimum is found; an empty list gives 0.
        float min = mInfos.isEmpty() ? 0 : mInfos.get(0).getLostScoreFloat();
        for(LostScoreInfo info : mInfos){
            min = (info.getLostScoreFloat() < min) ? info.getLostScoreFloat() : min;
        }
        return min;
    }

    public ArrayList<String> getLostScores(){
        ArrayList<String> lostScores = new ArrayList<>();
        for(LostScoreInfo info : mInfos){
            lostScores.add(info.getLostScoreStr());
        }
        return lostScores;
    }

    /** 获取第一行的总结信息 */
    public String getFirstLineSummary(){
        return mFirstLineSummary;
    }

    /** 获取信息的总结信息 */
    public String getSecondLineSummary(){
        return mSecondLineSummary;
    }

    private static ArrayList<LostScoreInfo> getTestData(){
        ArrayList<LostScoreInfo> datas = new ArrayList<LoseScoreData.LostScoreInfo>();
        datas.add(new LostScoreInfo("简单题", "35"));
        datas.add(new LostScoreInfo("中等题", "25.5"));
        datas.add(new LostScoreInfo("难题", "23"));
        return datas;
    }

    /**
     * LoseScoreData解析类
     */
    public static class JsonParser{

        private static final String TAG = "LoseScoreData.JsonParser";

        /** 获取第一行总结信息 */
        public static String getTitleTipDesc(String json){
            // Stays null when the text is not a JSON object or has no titleTipDesc, because
            // getString throws for a missing key.
            String titleTipDesc = null;
            try{
                JSONObject result = new JSONObject(json);
                titleTipDesc = result.getString("titleTipDesc");
                Log.i(TAG, "getTitleTipDesc: " + titleTipDesc);
            }catch(JSONException e){
                Log.e(TAG, "getTitleTipDesc JSONException: " + e);
            }
            return titleTipDesc;
        }

        /** 获取内容总结信息 */
        public static String getContentTipDesc(String json){
            // Same null fallback as getTitleTipDesc, here for contentTipDesc.
            String contentTipDesc = null;
            try{
                JSONObject result = new JSONObject(json);
                contentTipDesc = result.getString("contentTipDesc");
                Log.i(TAG, "getContentTipDesc: " + contentTipDesc);
            }catch(JSONException e){
                Log.e(TAG, "getContentTipDesc JSONException: " + e);
            }
            return contentTipDesc;
        }

        /**
         * 解析json，获取LostScoreInfo列表
         * 
         * @param json
         * @return LostScoreInfo列表
         */
        private static ArrayList<LostScoreInfo> getInfos(String json){
            ArrayList<LostScoreInfo> infos = new ArrayList<LoseScoreData.LostScoreInfo>();
            try{
                JSONObject result = new JSONObject(json);
                // optJSONArray gives null for a missing or non-array value, which leaves the list
                // empty.
                JSONArray array = result.optJSONArray("lostScoreInfo");
                if (array != null){
                    for (int i = 0; i < array.length(); i++){
                        // A bad element or missing field throws out of the loop, and entries
                        // parsed before it are kept.
                        JSONObject o = array.getJSONObject(i);
                        String difficulty = o.getString("lostScoreTypeName");
                        String lostScore = o.getString("lostScoreValue");
                        
                        // Keeps at most one digit after the point: for "25.57" the point is at
                        // index 2, so the cut ends at 4 and gives "25.5"; min keeps "25." whole.
                        if (lostScore.contains(".")) {
                            int substringLen = lostScore.indexOf('.') + 2;  
                            lostScore = lostScore.substring(0, Math.min(substringLen, lostScore.length()));
                        }
                        // After the cut only one decimal digit is left, so this matches only a
                        // zero decimal: "3.05" became "3.0" and now becomes "3".
                        if (lostScore.contains(".0")) {
                            lostScore = lostScore.substring(0, lostScore.indexOf('.'));
                        }
                        infos.add(new LostScoreInfo(difficulty, lostScore));
                    }
                }
            }catch(JSONException e){
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return infos;
        }

        public static String getLostScoreOfDifficultyJson(String json) {
            String lostScoreOfDifficultyJson = new String();

            try {
                JSONObject result = new JSONObject(json);
                // optString returns the array's JSON text, or empty text when the key is absent.
                lostScoreOfDifficultyJson = result.optString("lostScoreInfo");
            }catch(JSONException e){
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return lostScoreOfDifficultyJson;
        }
    }

    /**
     * 各难度失分信息
     */
    public static class LostScoreInfo implements Serializable{

        private String mDifficulty;
        private String mLostScore;

        public LostScoreInfo(String difficulty, String lostScore){
            mDifficulty = difficulty;
            mLostScore = lostScore;
        }

        /** 获取难度 */
        public String getDifficulty(){
            return mDifficulty;
        }

        /** 获取失分文本 */
        public String getLostScoreStr(){
            return mLostScore;
        }
        
        /** 获取失分 */
        public Float getLostScoreFloat(){
            // Throws NumberFormatException for non-numeric text; the sort and all float getters go
            // through this.
            return Float.valueOf(mLostScore);
        }
    }

    /** 降序排列，失分大的排前 */
    private static class SortByLargerLostScore implements Comparator<LostScoreInfo>{
        @Override
        public int compare(LostScoreInfo lhs, LostScoreInfo rhs){
            // The operands are swapped so that larger losses sort first.
            return rhs.getLostScoreFloat().compareTo(lhs.getLostScoreFloat());
        }
    }
}
