/*
 * Builds an ExamHowTodo summary from a subject-summary JSON object; the list of lagging subjects
 * is read only when isFullMark is false, and is left unset otherwise.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamReportDataParser implements Serializable {

    private static final long serialVersionUID = -4358583469638767885L;



    /**
     * A missing required key throws JSONException to the caller, so no partial summary is
     * returned.
     */
    public static ExamHowTodo parseSubjectSummary(JSONObject udid) throws JSONException {
        ExamHowTodo examHowTodo=new ExamHowTodo();
        examHowTodo.setBottomSummary(udid.getString("summaryDesc"));
        examHowTodo.setFullMark(udid.getBoolean("isFullMark"));
        if(!examHowTodo.isFullMark()) {
            List<LagBehindSubject> lagBehindSubjectList = new ArrayList<>();
            JSONArray descJsonArray = udid.getJSONArray("howToDoDesc");
            JSONArray titleJsonArray = udid.getJSONArray("howToDoTitle");
            // Titles and descriptions are paired by index and the title array sets the count, so a
            // shorter desc array makes getJSONObject throw JSONException.
            for (int i = 0; i < titleJsonArray.length(); i++) {
                JSONObject titleJsonObject = titleJsonArray.getJSONObject(i);
                JSONObject descJsonObject = descJsonArray.getJSONObject(i);
                LagBehindSubject lagBehindSubject=new LagBehindSubject();
                lagBehindSubject.setSubjectName(titleJsonObject.getString("subjectName"));
                // subjectScore arrives as text and is parsed, e.g. "86.5" gives 86.5f; a
                // non-numeric value throws NumberFormatException.
                lagBehindSubject.setScore(Float.valueOf(titleJsonObject.getString("subjectScore")));
                // The analysis is stored with a leading full-width comma, e.g. desc X is kept as
                // ，X.
                lagBehindSubject.setSubjectAnalysis("，"+descJsonObject.getString("desc"));
                lagBehindSubject.setSubjectLevel(titleJsonObject.getString("subjectLevel"));
                lagBehindSubjectList.add(lagBehindSubject);
            }
            examHowTodo.setMlagSubjects(lagBehindSubjectList);
            }
        return examHowTodo;
    }

}
