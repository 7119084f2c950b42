package com.iflytek.elpmobile.smartlearning.guess.bean;

import com.google.gson.Gson;
import com.iflytek.elpmobile.paper.guess.bean.GuessScoreType;
import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail of one score guess (reply of guess/getGuessDetail): both students' results, what the
 * guess was, whether it was right, the score difference and how the two students stand.
 */
public class GuessData {

    /** One student's result in the exam. */
    public static class ScoreInfo {
        private float rankPercent;
        private float totalScore;
        private String totalScoreStr = "";
        private String userId = "";
        private String userName = "";
        private int classRank;
        private int classStudentCount;
        private List<SSubjectInfor> subjectScoreDTOs = new ArrayList<SSubjectInfor>();

        /** The total score as shown: the server's text, else the number without a ".0". */
        public String getScore() {
            if (totalScoreStr != null && totalScoreStr.length() > 0) {
                return totalScoreStr;
            }
            return new BigDecimal(String.valueOf(totalScore)).stripTrailingZeros().toPlainString();
        }

        public float getTotalScore() {
            return totalScore;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Percent of classmates ranked below, rounded half up (rank 11 of 41 gives "75"); a class
         * of one or none gives "0".
         */
        public String getBeatPercent() {
            double beat = classStudentCount > 1
                    ? (100d * (classStudentCount - classRank)) / (classStudentCount - 1) : 0;
            return String.valueOf(new BigDecimal(beat).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        }

        public float getRankPercent() {
            return rankPercent;
        }

        public List<SSubjectInfor> getSubjects() {
            return subjectScoreDTOs;
        }
    }

    private static final Gson GSON = new Gson();

    private String examId;
    private String examName;
    private float scoreDiff;
    private String guessType;
    private boolean isFriend;
    private boolean isRight;
    private String userRelationType;
    private ScoreInfo userDetail = new ScoreInfo();
    private ScoreInfo guessUserDetail = new ScoreInfo();
    private transient Boolean scoreVisible;

    /** Reads a guess detail reply; null when the text can't be read. */
    public static GuessData parse(String json) {
        try {
            return GSON.fromJson(json, GuessData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public ScoreInfo getMyScoreInfo() {
        return userDetail;
    }

    public ScoreInfo getOtherScoreInfo() {
        return guessUserDetail;
    }

    /** The actual standing of the other student against this one (unknown names: m_default). */
    public GuessScoreType getGuessType() {
        return GuessScoreType.getGuessScoreType(guessType);
    }

    /** Unknown or missing names count as not friends. */
    public StudentRelationType getRelationType() {
        return StudentRelationType.getUserRelationType(userRelationType);
    }

    public void setRelationType(StudentRelationType type) {
        this.userRelationType = type == null ? null : type.name();
    }

    /** Whether the other student's scores may be shown; by default only to friends. */
    public boolean isScoreVisible() {
        return scoreVisible != null ? scoreVisible : isFriend;
    }

    public void setScoreVisible(boolean visible) {
        this.scoreVisible = visible;
    }

    /** This student's total minus the other's. */
    public float getScoreDiff() {
        return scoreDiff;
    }

    public boolean isGuessRight() {
        return isRight;
    }
}
