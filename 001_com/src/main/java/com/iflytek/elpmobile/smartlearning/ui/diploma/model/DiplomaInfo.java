/*
 * Holds one diploma as public fields. Static helpers store, read and clear diplomas in the
 * "diplomaCache" table of the DatabaseManager engine. They can also rebuild a record from a JSON
 * string and split a list of records into DiplomaGroup entries by day. cacheDiploma stores the
 * serialized object under mDId, mUserId and mModifyTime. obtainCache queries that table by user id
 * and passes the result straight to getDiplomaGrorp. clearCache deletes by the same user id.
 */
package com.iflytek.elpmobile.smartlearning.ui.diploma.model;

import com.iflytek.elpmobile.smartlearning.cache.CacheStore;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.utils.DateFormateUtil;
import com.iflytek.elpmobile.smartlearning.utils.DateFormateUtil.DateFormater;
import com.iflytek.elpmobile.utils.SerializeUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * 奖状分为两种奖项：1）竞赛小能手奖项，2）考试优秀奖项
 * <p/>
 * 根据mCertificateType来辨别
 */
public class DiplomaInfo implements Serializable {
    public int mFlowerNum;
    public int mAnswerQuestionNum;

    public String mDId;//id
    public String mUserName;//宝贝姓名
    public String mSchoolName;//学校名称

    public String mUserHeadImage;//宝贝头像
    public String mUserId;//宝贝的id
    /**
     * Epoch milliseconds: it is passed to new Date(long) and compared by calendar day when
     * grouping.
     */
    public long mModifyTime; //修改时间

    public String mClassName;

    public String mCompetitionName;
    /**
     * DiplomaView uses the exam wording only when this equals "exam". Any other value, including
     * null, gets the competition wording.
     */
    public String mCertificateType;//竞赛奖状或考试奖状
    public int mTotalQuestionNum;

    public String mDiplomaName;
    public String mExamName;

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String realName) {
        mUserName = realName;
    }

    /**
     * Returns whatever CacheStore.insert returns for the row. The serialized string is stored next
     * to the id, user id and time, and those three are passed separately.
     */
    public static int cacheDiploma(DiplomaInfo diplomaInfo) {
        String diplomaString = SerializeUtil.serialize(diplomaInfo);
        CacheStore cacheStore = (CacheStore) ((DatabaseManager) EngineManager.getInstance().getEngine(
                (byte) 2)).getTable("diplomaCache");
        return cacheStore.insert(diplomaInfo.mDId, diplomaInfo.mUserId, diplomaInfo.mModifyTime,
                diplomaString);
    }

    /**
     * A user with no cached rows gets an empty list, because getDiplomaGrorp returns an empty list
     * for null or empty input.
     */
    public static List<DiplomaGroup> obtainCache(String userId) {
        CacheStore cacheStore = (CacheStore) ((DatabaseManager) EngineManager.getInstance().getEngine(
                (byte) 2)).getTable("diplomaCache");
        return getDiplomaGrorp(cacheStore.query(userId));
    }

    public static void clearCache(String userId) {
        CacheStore cacheStore = (CacheStore) ((DatabaseManager) EngineManager.getInstance().getEngine(
                (byte) 2)).getTable("diplomaCache");
        cacheStore.delete(userId);
    }

    /**
     * Never returns null. Missing keys fall back to the optString/optInt/optLong defaults ("" or
     * 0). If the string is not valid JSON, the exception is printed and a blank DiplomaInfo comes
     * back.
     */
    public static DiplomaInfo parseDiplomaInfoFromDB(String diplomaString) {
        DiplomaInfo diploma = new DiplomaInfo();
        try {
            JSONObject json = new JSONObject(diplomaString);
            diploma.mDId = json.optString("mDId");
            diploma.mUserId = json.optString("mUserId");
            diploma.mUserName = json.optString("mUserName");
            diploma.mFlowerNum = json.optInt("mFlowerNum");
            diploma.mSchoolName = json.optString("mSchoolName");
            diploma.mAnswerQuestionNum = json.optInt("mAnswerQuestionNum");
            diploma.mTotalQuestionNum = json.optInt("mTotalQuestionNum");
            diploma.mUserHeadImage = json.optString("mUserHeadImage");
            diploma.mModifyTime = json.optLong("mModifyTime");
            diploma.mCompetitionName = json.optString("mCompetitionName");
            diploma.mDiplomaName = json.optString("mDiplomaName");
            diploma.mClassName = json.optString("mClassName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diploma;
    }

    /**
     * Only adjacent records are merged, so the input should already be in time order. Example:
     * records at Mon 09:00, Mon 18:00 and Tue 08:00 give two groups, [Mon: 2, Tue: 1]. With Mon,
     * Tue, Mon order, the result is three groups. Each group's date label is formatted with the
     * DateFormater.TT pattern. Null or empty input returns an empty list.
     */
    public static List<DiplomaGroup> getDiplomaGrorp(List<DiplomaInfo> diplomaInfos) {
        List<DiplomaGroup> groups = new ArrayList<>();

        if (diplomaInfos == null || diplomaInfos.size() == 0)
            return groups;
        DiplomaGroup diplomaGroup = new DiplomaGroup();
        // Holds the time of the first record in the current group. Later records are compared
        // against it, not against the previous record.
        long prevousTime = 0;
        for (int i = 0; i < diplomaInfos.size(); i++) {
            if (i == 0) {
                prevousTime = diplomaInfos.get(i).mModifyTime;
                diplomaGroup.setDate(new SimpleDateFormat(DateFormater.TT.getValue())
                        .format(new Date(diplomaInfos.get(i).mModifyTime)));
                diplomaGroup.addDiploma(diplomaInfos.get(i));
            } else {
                boolean isTheDay = DateFormateUtil.isSameDay(prevousTime,
                        diplomaInfos.get(i).mModifyTime);
                if (isTheDay) {
                    diplomaGroup.addDiploma(diplomaInfos.get(i));
                } else {
                    // A new day starts. The finished group is added before a fresh one is opened.
                    prevousTime = diplomaInfos.get(i).mModifyTime;
                    groups.add(diplomaGroup);
                    diplomaGroup = new DiplomaGroup();
                    diplomaGroup.setDate(new SimpleDateFormat(DateFormater.TT.getValue())
                            .format(new Date(diplomaInfos.get(i).mModifyTime)));
                    diplomaGroup.addDiploma(diplomaInfos.get(i));
                }
            }
            // The last open group is added only after the final record. This also covers a
            // one-record list, which never reaches the else branch.
            if (i == diplomaInfos.size() - 1) {
                groups.add(diplomaGroup);
            }
        }
        return groups;
    }
}
