/*
 * Holds score-band distributions for school and class, each a list of ScorePhaseItem bands with
 * bounds, count and rate, plus the user's score as text. createFromJson first reads
 * userExamSubjectScore and returns null when it is missing or empty. Otherwise the nested
 * JsonParser maps the whole JSON with Gson, and a new instance combines the two band lists with
 * that score. getExampleScorePhaseData runs only the Gson step on a fixed sample string. Gson
 * failures are printed and become a null result rather than an exception.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScorePhaseInfo extends AllSubjectExamQueryBaseModel implements Serializable {
    private List<ScorePhaseItem> scoreSchoolSections;
    private List<ScorePhaseItem> scoreClassSections;

    /**
     * Gson builds instances through the no-arg constructor, so this stays empty unless
     * createFromJson passes the score in.
     */
    private String myScore = "";

    public ScorePhaseInfo() {
    }

    public ScorePhaseInfo(List<ScorePhaseItem> scoreSchoolSections, List<ScorePhaseItem> scoreClassSections, String myScore) {
        this.scoreSchoolSections = scoreSchoolSections;
        this.scoreClassSections = scoreClassSections;
        this.myScore = myScore;
    }

    /**
     * Throws JSONException only when json is not a JSON object. A valid object with an empty
     * score, or one Gson cannot map, returns null. Example: {"userExamSubjectScore":"88"} yields
     * an instance whose myScore is "88" and whose two lists are null, since those keys are absent.
     */
    public static ScorePhaseInfo createFromJson(String json) throws JSONException {
        ScorePhaseInfo result = null;
        JSONObject jsonObject = new JSONObject(json);
        String myScore = jsonObject.optString("userExamSubjectScore");
        if (!TextUtils.isEmpty(myScore)) {
            ScorePhaseInfo phaseInfo = JsonParser.getInfos(json);
            if (phaseInfo != null) {
                result = new ScorePhaseInfo(phaseInfo.getScoreSchoolSections(), phaseInfo.getScoreClassSections(), myScore);
            }
        }
        return result;
    }

    public List<ScorePhaseItem> getScoreSchoolSections() {
        return scoreSchoolSections;
    }

    public List<ScorePhaseItem> getScoreClassSections() {
        return scoreClassSections;
    }

    public String getMyScore() {
        return myScore;
    }

    /**
     * Parsed by Gson alone, since the sample has no user score; myScore stays empty. A JSONException also yields null.
     */
    public static ScorePhaseInfo getExampleScorePhaseData() {
        String data = "{\"scoreOfPhaseTitle\": \"2、15题很少人做对，你就是其中之一噢！你的学霸之气又显露出来了。\",\"scoreOfPhaseDesc\": \"你在中档题失分比较多，说明你对知识点的基本知识、难点都掌握得比较好，但个别易错点、易混淆点还存在误区。而且，你也不够细心哦。\",\"scoreSchoolSections\": [{\"minScore\": \"0\",\"maxScore\": \"15\",\"count\": 0,\"rate\": 0},{\"minScore\": \"15\",\"maxScore\": \"30\",\"count\": 1,\"rate\": 0.0294},{\"minScore\": \"30\",\"maxScore\": \"45\",\"count\": 1,\"rate\": 0.0294},{\"minScore\": \"45\",\"maxScore\": \"60\",\"count\": 2,\"rate\": 0.0588},{\"minScore\": \"60\",\"maxScore\": \"75\",\"count\": 2,\"rate\": 0.0588},{\"minScore\": \"75\",\"maxScore\": \"90\",\"count\": 1,\"rate\": 0.0294},{\"minScore\": \"90\",\"maxScore\": \"105\",\"count\": 0,\"rate\": 0},{\"minScore\": \"105\",\"maxScore\": \"120\",\"count\": 0,\"rate\": 0},{\"minScore\": \"120\",\"maxScore\": \"135\",\"count\": 0,\"rate\": 0.0294},{\"minScore\": \"135\",\"maxScore\": \"150\",\"count\": 0,\"rate\": 0}],\"scoreClassSections\": [{\"minScore\": \"0\",\"maxScore\": \"15\",\"count\": 0,\"rate\": 0},{\"minScore\": \"15\",\"maxScore\": \"30\",\"count\": 1,\"rate\": 0.0294},{\"minScore\": \"30\",\"maxScore\": \"45\",\"count\": 0,\"rate\": 0.0294},{\"minScore\": \"45\",\"maxScore\": \"60\",\"count\": 1,\"rate\": 0.0588},{\"minScore\": \"60\",\"maxScore\": \"75\",\"count\": 2,\"rate\": 0.0588},{\"minScore\": \"75\",\"maxScore\": \"90\",\"count\": 0,\"rate\": 0.0294},{\"minScore\": \"90\",\"maxScore\": \"105\",\"count\": 3,\"rate\": 0},{\"minScore\": \"105\",\"maxScore\": \"120\",\"count\": 0,\"rate\": 0},{\"minScore\": \"120\",\"maxScore\": \"135\",\"count\": 5,\"rate\": 0.0294},{\"minScore\": \"135\",\"maxScore\": \"150\",\"count\": 0,\"rate\": 0}]}";
        ScorePhaseInfo result = null;
        try {
            result = JsonParser.getInfos(data);
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

    /**
     * Catches every exception from Gson and returns null, so callers see null instead of a parse
     * error.
     */
    private static class JsonParser {
        public static ScorePhaseInfo getInfos(String json) throws JSONException {
            Gson gson = new Gson();
            ScorePhaseInfo result = null;

            try {
                result = gson.fromJson(json, ScorePhaseInfo.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return result;
        }
    }

    /**
     * Represents one score band. In the sample, bands run in steps of 15 from 0 to 150, and each
     * maxScore equals the next band's minScore.
     */
    public static class ScorePhaseItem implements Serializable {

        private float minScore;
        private float maxScore;
        private int count;
        private float rate;

        public float getMinScore() {
            return minScore;
        }

        public void setMinScore(float minScore) {
            this.minScore = minScore;
        }

        public float getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(float maxScore) {
            this.maxScore = maxScore;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public float isRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }
}
