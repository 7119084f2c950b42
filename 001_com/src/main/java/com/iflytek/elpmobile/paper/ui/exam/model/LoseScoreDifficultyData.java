/*
 * Parses difficulty lost-score JSON into DifficultyScoreInfo items. Each item holds a type name,
 * its lost-score text shortened to one decimal, and its total-score text. createFromJson reverses
 * the parsed lostScoreInfo array instead of sorting it. It then reads the title and description
 * texts from lostScoreTitle and lostScoreDesc. Parse errors are logged: the summaries fall back to
 * empty text, and the list keeps whatever entries were read before the error. The float getters
 * parse the stored text again on each call.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各难度失分数据
 */
public class LoseScoreDifficultyData {

    /**
     * Holds the JSON array's entries in reverse order.
     */
    private ArrayList<DifficultyScoreInfo> mInfos;
    private String                   mFirstLineSummary     = "";
    private String                   mSecondLineSummary    = "";

    private LoseScoreDifficultyData(ArrayList<DifficultyScoreInfo> infos, String firstLineSummary, String secondLineSummary){
        mInfos = infos;
        mFirstLineSummary = firstLineSummary;
        mSecondLineSummary = secondLineSummary;
    }

    public static LoseScoreDifficultyData createFromJson(String json){
        ArrayList<DifficultyScoreInfo> infos = JsonParser.getInfos(json);
        // Reversal only, with no sorting: entries [A, B, C] in the JSON array are held as [C, B,
        // A].
        Collections.reverse(infos);

        String firstLineSummary = JsonParser.getFirstLineSummary(json);
        String secondLineSummary = JsonParser.getSecondLineSummary(json);
        return new LoseScoreDifficultyData(infos, firstLineSummary, secondLineSummary);
    }

    /** 获取信息列表 */
    public ArrayList<DifficultyScoreInfo> getInfos(){
        return mInfos;
    }

    /** 获取总失分 */
    public float getTotalLostScoreFloat(){
        float total = 0f;
        for(DifficultyScoreInfo info : mInfos){
            total += info.getLostScoreFloat();
        }
        return total;
    }

    /** 获取最大失分 */
    public float getMaxLostScoreFloat() {
        // Seeded with 0, so an empty list gives 0 and the result is never below 0.
        float max = 0;
        for(DifficultyScoreInfo info : mInfos){
            max = (info.getLostScoreFloat() > max) ? info.getLostScoreFloat() : max;
        }
        return max;
    }

    /** 获取最小失分 */
    public float getMinLostScoreFloat() {
        // Seeded from the first entry so the real minimum is found; an empty list gives 0.
        float min = mInfos.isEmpty() ? 0 : mInfos.get(0).getLostScoreFloat();
        for(DifficultyScoreInfo info : mInfos){
            min = (info.getLostScoreFloat() < min) ? info.getLostScoreFloat() : min;
        }
        return min;
    }

    /** 获取失分文本列表 */
    public ArrayList<String> getLostScores(){
        ArrayList<String> lostScores = new ArrayList<>();
        for (DifficultyScoreInfo info : mInfos) {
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

    /**
     * Builds a fixed three-entry model with empty summaries, without any JSON.
     */
    public static LoseScoreDifficultyData getTestData(){
        ArrayList<DifficultyScoreInfo> infos = new ArrayList<LoseScoreDifficultyData.DifficultyScoreInfo>();
        infos.add(new DifficultyScoreInfo("简单题", "35", "50"));
        infos.add(new DifficultyScoreInfo("中等题", "25.5", "50"));
        infos.add(new DifficultyScoreInfo("难题", "23", "50"));
        return new LoseScoreDifficultyData(infos, "", "");
    }

    /**
     * LoseScoreDifficultyData解析类
     */
    public static class JsonParser{

        private static final String TAG = "LoseScoreDifficultyData.JsonParser";

        /** 获取第一行总结信息 */
        public static String getFirstLineSummary(String json){
            // Starts as empty text, so a failed parse or missing lostScoreTitle returns "" rather
            // than null.
            String summary = "";
            try{
                JSONObject result = new JSONObject(json);
                // Catching Exception covers any failure here, not only JSONException.
                summary = result.getString("lostScoreTitle");
            }catch(Exception e){
                Log.e(TAG, "getFirstLineSummary JSONException: " + e + "\n json="+json);
            }
            return summary;
        }

        /** 获取信息总结信息 */
        public static String getSecondLineSummary(String json){
            String summary = "";
            try{
                JSONObject result = new JSONObject(json);
                summary = result.getString("lostScoreDesc");
            } catch (Exception e) {
                Log.e(TAG, "getSecondLineSummary JSONException: " + e + "\n json=" + json);
            }
            return summary;
        }

        /** 获取DifficultyScoreInfo列表 */
        private static ArrayList<DifficultyScoreInfo> getInfos(String json){
            ArrayList<DifficultyScoreInfo> infos = new ArrayList<LoseScoreDifficultyData.DifficultyScoreInfo>();
            try{
                JSONObject result = new JSONObject(json);
                // A missing or non-array lostScoreInfo gives null here and leaves the list empty.
                JSONArray array = result.optJSONArray("lostScoreInfo");
                if (array != null){
                    for (int i = 0; i < array.length(); i++){
                        JSONObject o = array.getJSONObject(i);
                        String type = o.getString("lostScoreTypeName");
                        String lostScore = o.getString("lostScoreValue");
                        // totalScoreValue is required; an entry without it throws, ends the loop
                        // and keeps earlier entries. Its text is stored without shortening.
                        String totalScore = o.getString("totalScoreValue");

                        // Cuts to one decimal digit: "25.57" becomes "25.5"; min keeps "25." from
                        // going past the end.
                        if (lostScore.contains(".")) {
                            int substringLen = lostScore.indexOf('.') + 2;
                            lostScore = lostScore.substring(0, Math.min(substringLen, lostScore.length()));
                        }
                        // Only a zero single decimal matches now: "3.05" was cut to "3.0" and
                        // becomes "3".
                        if (lostScore.contains(".0")) {
                            lostScore = lostScore.substring(0, lostScore.indexOf('.'));
                        }
                        infos.add(new DifficultyScoreInfo(type, lostScore, totalScore));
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
                // Reads lostScoreOfDifficulty as JSON text, with empty text when absent;
                // createFromJson does not use it.
                lostScoreOfDifficultyJson = result.optString("lostScoreOfDifficulty");
            }catch(JSONException e){
                Log.e(TAG, "getInfos JSONException: " + e);
            }
            return lostScoreOfDifficultyJson;
        }
    }

    /**
     * 失分信息
     */
    public static class DifficultyScoreInfo implements Comparable<DifficultyScoreInfo>{

        private String mDifficulty;
        private String mLostScore;
        private String mTotalScore;

        public DifficultyScoreInfo(String difficulty, String lostScore, String totalScore){
            mDifficulty = difficulty;
            mLostScore = lostScore;
            mTotalScore = totalScore;
        }

        /** 获取难度 */
        public String getDifficulty(){
            return mDifficulty;
        }

        /** 获取失分文本 */
        public String getLostScoreStr(){
            return mLostScore;
        }

        /** 获取总分文本 */
        public String getLostTotalScoreStr() { return mTotalScore; }

        /** 获取失分 */
        public Float getLostScoreFloat(){
            // Throws NumberFormatException for non-numeric text; every float getter goes through
            // this.
            return Float.valueOf(mLostScore);
        }

        /** 获取总分 */
        public Float getLostTotalScoreFloat(){
            // Parses the total text as given; it throws for non-numeric text.
            return Float.valueOf(mTotalScore);
        }

        @Override
        public int compareTo(DifficultyScoreInfo another){
            // The operands are reversed, so a larger loss compares as earlier.
            return another.getLostScoreFloat().compareTo(getLostScoreFloat());
        }
    }
}
