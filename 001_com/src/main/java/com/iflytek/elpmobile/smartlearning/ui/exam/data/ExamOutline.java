package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/**
 * The outline of a report: whose score it is (a subject, 我的分数, or 总分 for the whole exam), the kind of exam,
 * and seven figures. For the whole exam they are the score, the share of the class beaten, the class's lowest
 * and highest scores, the share of the grade beaten, the grade's lowest and highest; for a subject the score,
 * the average, the highest, the lowest, the median, the pass mark and the full mark. The free report sets them
 * by place (score1 to score7), the others by name.
 */
public class ExamOutline extends com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamOutline {
    /** The outline's name for the whole exam. */
    public static final String TOTAL = "总分";

    private String id;
    private String examId;
    private String paperId;
    private String name;
    private String level;
    private final float[] figures = new float[7];

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectName(String subjectName) {
        name = subjectName;
    }

    public String getName() {
        return name;
    }

    public String getSubjectName() {
        return name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setExamName(String examName) {
        level = examName;
    }

    public void setExamType(String examType) {
        level = examType;
    }

    public String getLevel() {
        return level;
    }

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /** The figure at this place (0 to 6). */
    public float getFigure(int place) {
        return figures[place];
    }

    public float getScore() {
        return figures[0];
    }

    public void setScore1(float value) {
        figures[0] = value;
    }

    public void setScore2(float value) {
        figures[1] = value;
    }

    public void setScore3(float value) {
        figures[2] = value;
    }

    public void setScore4(float value) {
        figures[3] = value;
    }

    public void setScore5(float value) {
        figures[4] = value;
    }

    public void setScore6(float value) {
        figures[5] = value;
    }

    public void setScore7(float value) {
        figures[6] = value;
    }

    public void setScore(int score) {
        figures[0] = score;
    }

    public void setScore(float score) {
        figures[0] = score;
    }

    public void setClassBeatPercent(int percent) {
        figures[1] = percent;
    }

    public void setAverage(float average) {
        figures[1] = average;
    }

    public void setClassLowestScore(int score) {
        figures[2] = score;
    }

    public void setMaxScore(float score) {
        figures[2] = score;
    }

    public void setClassHighestScore(int score) {
        figures[3] = score;
    }

    public void setMinScore(float score) {
        figures[3] = score;
    }

    public void setGradeBeatPercent(int percent) {
        figures[4] = percent;
    }

    public void setMedian(float median) {
        figures[4] = median;
    }

    public void setGradeLowestScore(int score) {
        figures[5] = score;
    }

    public void setPassScore(float score) {
        figures[5] = score;
    }

    public void setGradeHighestScore(int score) {
        figures[6] = score;
    }

    public void setFullMark(float score) {
        figures[6] = score;
    }
}
