/*
 * Turns one JSON object holding a "known" array and an "unkown" array of knowledge-point entries
 * into a flat list of these objects, each with its name, code, counts, ratio and a location tag.
 * The static parser walks the "known" array first and the "unkown" array second, so the result
 * lists every known entry in array order followed by every unknown entry in array order. The
 * location tag records whether an entry is the only, first, middle or last one within its own
 * group. Apart from that parser, the class only holds values through its getters and setters.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点学习分析数据
 */
public class StudyAnalysisDataByKnowledge {

    /** 正确数 */
    private int correctCount;

    /** 错误数 */
    private int incorrectCount;

    /**
     * 掌握率
     *
     * @Description:只针对知识点
     */
    private double ratio;

    /**
     * 习题总数
     *
     * @Description:只针对知识点
     */
    private int totalCount;

    /**
     * 知识点名字
     *
     * @Description:针对知识点
     */
    private String knowledgeName;

    /**
     * 知识点code
     *
     * @Description:针对知识点
     */
    private String knowledgeCode;

    /** 在列表中的位置状态 */
    private KnowledgeLocationState location;

    /** 构造器 */
    public StudyAnalysisDataByKnowledge(){}

    /**
     * 构造器
     */
    public StudyAnalysisDataByKnowledge(String knowledgeName, String knowledgeCode, int correctCount, int incorrectCount, double ratio, int totalCount, KnowledgeLocationState location) {
        // Values are stored as given; nothing checks that correctCount plus incorrectCount matches
        // totalCount or that ratio falls in any range.
        super();
        this.knowledgeName = knowledgeName;
        this.knowledgeCode = knowledgeCode;
        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.ratio = ratio;
        this.totalCount = totalCount;
        this.location = location;
    }

    /**
     * @return correctCount
     */
    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * @param correctCount 要设置的 correctCount
     */
    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    /**
     * @return incorrectCount
     */
    public int getIncorrectCount() {
        return incorrectCount;
    }

    /**
     * @param incorrectCount 要设置的 incorrectCount
     */
    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    /**
     * @return ratio
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * @param ratio 要设置的 ratio
     */
    public void setRatio(double ratio) {
        // Whatever number the parser read from the "ratio" field is kept unchanged; no scaling or
        // rounding happens here.
        this.ratio = ratio;
    }

    /**
     * @return totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @param totalCount 要设置的 totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return knowledgeName
     */
    public String getKnowledgeName() {
        return knowledgeName;
    }

    /**
     * @param knowledgeName 要设置的 knowledgeName
     */
    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    /**
     * @return knowledgeCode
     */
    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    /**
     * @param knowledgeCode 要设置的 knowledgeCode
     */
    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    /**
     * @return location
     */
    public KnowledgeLocationState getLocation() {
        return location;
    }

    /**
     * @param location 要设置的 location
     */
    public void setLocation(KnowledgeLocationState location) {
        // The parser derives location from the entry's index in its source array; setting it by
        // hand does not move the entry in any list.
        this.location = location;
    }

    @Override
    public String toString() {
        // Null name, code or location fields print as "null", and location prints as its enum
        // constant name.
        return "StudyAnalysisDataByKnowledge [knowledgeName=" + knowledgeName + ", knowledgeCode=" + knowledgeCode + ", correctCount=" + correctCount + ", incorrectCount=" + incorrectCount + ", ratio=" + ratio + ", totalCount=" + totalCount + ", location=" + location + "]";
    }

    /**
     * 解析得到需要的数据
     */
    public static List<StudyAnalysisDataByKnowledge> parseListFromJson(JSONObject jsonObject) throws JSONException {
        // The list stays null when jsonObject is null, so callers get null rather than an empty
        // list in that case.
        List<StudyAnalysisDataByKnowledge> list = null;
        if (jsonObject != null) {
            /** 节点 */
            JSONArray known = jsonObject.getJSONArray("known");
            // The lookup uses the key text "unkown" exactly as written, so it must match the
            // incoming JSON even though the variable is spelled differently.
            JSONArray unkonwn = jsonObject.getJSONArray("unkown");

            // Only when both arrays are empty does the method return null; if just one is empty
            // the method continues and that group's loop runs zero times.
            if ((known == null || known.length() == 0) && (unkonwn == null || unkonwn.length() == 0)) {
                return null;
            }

            // Known entries go in before unknown ones, and callers that read the location tags
            // rely on this grouping.
            list = new ArrayList<StudyAnalysisDataByKnowledge>();

            /** 1.正确的info数据 */
            for (int i = 0; i < known.length(); i++) {
                StudyAnalysisDataByKnowledge info = new StudyAnalysisDataByKnowledge();
                /** 获得单个的知识点,从其中得到有用信息 */
                JSONObject knowledgeJSONObj = known.getJSONObject(i);
                // Each element needs a "knowledge" object with "name" and "code" and a
                // "statistics" object with the four numeric fields; a missing or mistyped field
                // throws JSONException out of the method, and the partly built list is discarded.
                JSONObject knowledgeInfoJSONObj = knowledgeJSONObj.getJSONObject("knowledge");
                info.setKnowledgeName(knowledgeInfoJSONObj.getString("name"));
                info.setKnowledgeCode(knowledgeInfoJSONObj.getString("code"));

                JSONObject statistics = knowledgeJSONObj.getJSONObject("statistics");
                info.setCorrectCount(statistics.getInt("correctCount"));
                info.setIncorrectCount(statistics.getInt("incorrectCount"));
                info.setRatio(statistics.getDouble("ratio"));
                info.setTotalCount(statistics.getInt("totalCount"));
                // With three known entries the tags are goodtop, goodmiddle, goodbottom; with two
                // they are goodtop, goodbottom; with one the single entry gets goodonly.
                if (known.length() == 1) {
                    info.setLocation(KnowledgeLocationState.goodonly);
                } else {
                    if (i == 0) {
                        info.setLocation(KnowledgeLocationState.goodtop);
                    } else if (i == known.length() - 1) {
                        info.setLocation(KnowledgeLocationState.goodbottom);
                    } else {
                        info.setLocation(KnowledgeLocationState.goodmiddle);
                    }
                }
                list.add(info);
            }

            /** 2.错误的info数据 */
            for (int i = 0; i < unkonwn.length(); i++) {
                StudyAnalysisDataByKnowledge info = new StudyAnalysisDataByKnowledge();
                /** 获得单个的知识点,从其中得到有用信息 */
                JSONObject knowledgeJSONObj = unkonwn.getJSONObject(i);
                JSONObject knowledgeInfoJSONObj = knowledgeJSONObj.getJSONObject("knowledge");
                info.setKnowledgeName(knowledgeInfoJSONObj.getString("name"));
                info.setKnowledgeCode(knowledgeInfoJSONObj.getString("code"));

                JSONObject statistics = knowledgeJSONObj.getJSONObject("statistics");
                info.setCorrectCount(statistics.getInt("correctCount"));
                info.setIncorrectCount(statistics.getInt("incorrectCount"));
                info.setRatio(statistics.getDouble("ratio"));
                info.setTotalCount(statistics.getInt("totalCount"));
                // The same rule applies here, but it is measured against the unknown array's own
                // length, so the two groups are tagged independently: one known and two unknown
                // entries give goodonly, badtop, badbottom.
                if (unkonwn.length() == 1) {
                    info.setLocation(KnowledgeLocationState.badonly);
                } else {
                    if (i == 0) {
                        info.setLocation(KnowledgeLocationState.badtop);
                    } else if (i == unkonwn.length() - 1) {
                        info.setLocation(KnowledgeLocationState.badbottom);
                    } else {
                        info.setLocation(KnowledgeLocationState.badmiddle);
                    }
                }
                list.add(info);
            }
        }

        return list;
    }

    /**
     * 知识点位置状态
     */
    public enum KnowledgeLocationState {
        /**
         * The good values mark entries from the known array and the bad values mark entries from
         * the unknown array, each split into only, top, middle and bottom as set by
         * parseListFromJson.
         */
        goodonly,
        goodtop,
        goodmiddle,
        goodbottom,
        badonly,
        badtop,
        badmiddle,
        badbottom,
    }
}
