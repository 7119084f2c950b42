/*
 * Represents one subject's result within an exam and keeps two derived fields in step with their
 * sources: setScore also stores the text from ExamInfoParser.formatScore, and setSubjectCode also
 * replaces subjectType with SubjectType.getTypeByCode. Because of that, calling setScoreStr or
 * setSubjectType afterwards overrides the derived value, while calling them before loses it.
 * parsePreReportSubjects builds a list of these objects from a JSON array and fills in only the
 * code and the name.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.paper.utils.SubjectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleSubjectExamInfo implements Serializable{
	
	private static final long serialVersionUID = -3080938066014701620L;

	private boolean beSubSubject = false;
	
	private boolean complain;
	
	private float score = 0;
	
	private String scoreStr = "";
	
	private String subjectCode = "";
	
	private String subjectName = "";
	
	private String examId = "";
	
	private String examName = "";
	
	private String topicSetId = "";
	
	private long examPublishTime;
	
	/**
	 * Stays CHINESE until setSubjectCode or setSubjectType runs, so an object built without a code
	 * reports this type.
	 */
	private SubjectType subjectType = SubjectType.CHINESE;

	public boolean isBeSubSubject() {
		return beSubSubject;
	}

	public void setBeSubSubject(boolean beSubSubject) {
		this.beSubSubject = beSubSubject;
	}

	public boolean isComplain() {
		return complain;
	}

	public void setComplain(boolean complain) {
		this.complain = complain;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
		setScoreStr(ExamInfoParser.formatScore(score));
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
		this.subjectType = SubjectType.getTypeByCode(subjectCode);
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTopicSetId() {
		return topicSetId;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}

	public SubjectType getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(SubjectType subjectType) {
		this.subjectType = subjectType;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public long getExamPublishTime() {
		return examPublishTime;
	}

	public void setExamPublishTime(long examPublishTime) {
		this.examPublishTime = examPublishTime;
	}
	
	/**
	 * Returns an empty list for "[]". It returns null rather than a partial list when the text is
	 * not a JSON array, or when any element is not an object holding both keys. Parsed entries
	 * keep the default score 0, an empty scoreStr and the other defaults.
	 */
	public static List<SingleSubjectExamInfo> parsePreReportSubjects(String json){
		List<SingleSubjectExamInfo> subjectInfos = null;
		try {
			JSONArray array = new JSONArray(json);
			subjectInfos = new ArrayList<SingleSubjectExamInfo>(array.length());
			for(int i = 0; i < array.length(); i++){
				JSONObject obj = array.getJSONObject(i);
				SingleSubjectExamInfo examInfo = new SingleSubjectExamInfo();
				examInfo.setSubjectCode(obj.getString("subjectCode"));
				examInfo.setSubjectName(obj.getString("subjectName"));
				subjectInfos.add(examInfo);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			// Drops the entries already added, so callers see a failure as null and never as a
			// half-filled list.
			subjectInfos = null;
		}
		return subjectInfos;
	}
}
