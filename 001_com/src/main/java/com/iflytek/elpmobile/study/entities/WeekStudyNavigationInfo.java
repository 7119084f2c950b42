/*
 * Parses a JSON array string of weekly study entries into navigation objects. It formats the start
 * and end times, given in epoch milliseconds, as yyyy-MM-dd text in the superclass fields, and
 * keeps the finish flag as hasStudied. Unlike the summer parsers, the input here is a bare array,
 * not an object holding one.
 */
package com.iflytek.elpmobile.study.entities;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习导航-周学内容的实体类
 * 
 */
public class WeekStudyNavigationInfo extends BaseStudyNavigationInfo {

    private boolean hasStudied;

    public boolean isHasStudied() {
        return hasStudied;
    }

    public void setHasStudied(boolean hasStudied) {
        this.hasStudied = hasStudied;
    }

    /**
     * 解析某一课程信息
     */
    private static WeekStudyNavigationInfo parserInfoFromJson(JSONObject jsonObject) {
        WeekStudyNavigationInfo studyNavigationInfo = null;
        if (jsonObject != null) {
            studyNavigationInfo = new WeekStudyNavigationInfo();
            try {
                // A new formatter is made for each element, so no SimpleDateFormat instance is
                // shared between calls. It uses the device's default time zone and locale, so the
                // same millisecond value can show as a different day on another device.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                // optLong gives 0 for a missing or non-numeric key, which formats as the epoch day
                // instead of failing.
                long endTime = jsonObject.optLong("endTime");
                studyNavigationInfo.setEndTime(format.format(new Date(endTime)));
                studyNavigationInfo.setHasStudied(jsonObject.optBoolean("finish"));
                long startTime = jsonObject.optLong("startTime");
                studyNavigationInfo.setStartTime(format.format(new Date(startTime)));
                studyNavigationInfo.setTopicSetId(jsonObject.optString("id"));

                // subject is optional; without it, the subject id and name stay unset.
                JSONObject subjectObj = jsonObject.optJSONObject("subject");
                if (subjectObj != null) {
                    studyNavigationInfo.setSubjectId(subjectObj.optString("code"));
                    studyNavigationInfo.setSubjectName(subjectObj.optString("name"));
                }
            } catch (Exception e) {
                studyNavigationInfo = null;
            }
        }
        return studyNavigationInfo;
    }

    /**
     * 解析所有课程信息
     */
    public static List<WeekStudyNavigationInfo> parserListFormJson(String dataStr) {
        List<WeekStudyNavigationInfo> datas = null;
        if (!TextUtils.isEmpty(dataStr)) {
            datas = new ArrayList<WeekStudyNavigationInfo>();
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(dataStr);
                // An empty array returns null, not an empty list. A non-object element makes
                // getJSONObject throw, so the whole list becomes null.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return null;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    WeekStudyNavigationInfo infoNavigationInfo = parserInfoFromJson(jsonArray.getJSONObject(i));
                    if (infoNavigationInfo != null) {
                        datas.add(infoNavigationInfo);
                    }
                }
            } catch (JSONException e) {
                datas = null;
            }
        }
        return datas;
    }
}
