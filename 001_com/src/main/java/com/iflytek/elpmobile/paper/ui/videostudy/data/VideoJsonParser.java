/*
 * Static helpers that turn JSON reply strings from the video study service into model objects and
 * single values. Each method parses its own input and keeps no state, so they can be called in any
 * order. Every list parser returns null for a null or empty string and on a JSON error. All of
 * them except parseGradeLessons return an empty list when the array is present but empty. Scalar
 * parsers fall back to a default instead (null, false, 0 or -1), and the nested comparator ranks
 * subject entries by a fixed subject order.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoLessonInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoJsonParser {

    /**
     * Declaration order is the sort rank used by SubjectComparator; other is declared last, so it
     * has the highest ordinal.
     */
    private enum Subject {

        数学, 物理, 化学, 语文, 英语, 历史, 生物, 地理, 政治, other
    }

    /**
     * Raw Comparator that orders VideoSubjectInfo items by the rank of their name in Subject;
     * elements of any other type throw ClassCastException from the casts.
     */
    private static class SubjectComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            VideoSubjectInfo obj1 = (VideoSubjectInfo) object1;
            VideoSubjectInfo obj2 = (VideoSubjectInfo) object2;
            return compareBySubject(obj1, obj2);
        }

        public int compareBySubject(VideoSubjectInfo obj1, VideoSubjectInfo obj2) {
            // Ordinals run from 0 to 9, so the subtraction can't overflow. E.g. a name matching
            // the second constant (ordinal 1) against an unknown name (other, ordinal 9) gives 1 -
            // 9 = -8, which puts the known subject first.
            return subjectOrder(obj1) - subjectOrder(obj2);
        }

        /**
         * valueOf throws for a name that matches no constant and for a null name; both are
         * swallowed here and fall back to other.
         */
        private int subjectOrder(VideoSubjectInfo obj) {
            Subject subject = null;
            try {
                subject = Subject.valueOf(obj.getName());
            } catch (Exception e) {
            }
            if (subject == null) {
                subject = Subject.other;
            }
            return subject.ordinal();
        }

    }

    /**
     * Expects an object whose "grades" array holds objects with code and name. A missing key, a
     * non-object entry or a missing field in any entry throws, which discards the partial list and
     * returns null; an empty array returns an empty list.
     */
    public static List<VideoGradeInfo> parseGrades(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<VideoGradeInfo> result = new ArrayList<>();
            try {
                JSONArray list = new JSONObject(data).getJSONArray("grades");
                if (list != null && 0 != list.length()) {
                    for (int i = 0; i < list.length(); i ++) {
                        JSONObject gradeObj = list.getJSONObject(i);
                        VideoGradeInfo gradeInfo = new VideoGradeInfo();
                        gradeInfo.setCode(gradeObj.getString("code"));
                        gradeInfo.setName(gradeObj.getString("name"));
                        if (result != null) {
                            result.add(gradeInfo);
                        }
                    }
                }
            } catch (Exception e) {
                result = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Same rules as parseGrades, but the input is the top-level array itself rather than an array
     * wrapped in an object.
     */
    public static ArrayList<VideoSubjectInfo> parseSubjects(String data) {
        if (!TextUtils.isEmpty(data)) {
            ArrayList<VideoSubjectInfo> result = new ArrayList<>();
            try {
                JSONArray list = new JSONArray(data);
                if (list != null && 0 != list.length()) {
                    for (int i = 0; i < list.length(); i ++) {
                        JSONObject subjectObj = list.getJSONObject(i);
                        VideoSubjectInfo subjectInfo = new VideoSubjectInfo();
                        subjectInfo.setCode(subjectObj.getString("code"));
                        subjectInfo.setName(subjectObj.getString("name"));
                        if (result != null) {
                            result.add(subjectInfo);
                        }
                    }
                }
            } catch (Exception e) {
                result = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Builds a map from each entry's "grade" to its lessons, with the initial capacity set to the
     * array length. Unlike the list parsers, an empty array returns null rather than an empty map.
     * Duplicate grade values keep only the last entry, because HashMap.put replaces. A
     * JSONException anywhere, such as a missing "lessons" key, returns null for the whole map.
     */
    public static HashMap<String, GradeLessonInfo> parseGradeLessons(String data) {
        if (!TextUtils.isEmpty(data)) {
            HashMap<String, GradeLessonInfo> result = null;
            try {
                JSONArray array = new JSONArray(data);
                if (array != null && 0 != array.length()) {
                    result = new HashMap<>(array.length());
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject gradeObj = array.getJSONObject(i);
                        GradeLessonInfo gradeLessonInfo = new GradeLessonInfo();
                        gradeLessonInfo.setGrade(gradeObj.getString("grade"));
                        JSONArray lessons = gradeObj.getJSONArray("lessons");
                        if (lessons != null && 0 != lessons.length()) {
                            for (int j = 0; j < lessons.length(); j ++) {
                                // Each lesson element is cast to String, so the array is expected
                                // to hold strings.
                                String lesson = (String) lessons.get(j);
                                gradeLessonInfo.addLesson(lesson);
                            }
                            // prepend the "all content" entry and select it
                            if (gradeLessonInfo.getLessons().size() > 0) {
                                gradeLessonInfo.getLessons().add(0, "全部内容");
                                gradeLessonInfo.setCode("全部内容");
                            }
                            result.put(gradeLessonInfo.getGrade(), gradeLessonInfo);
                        } else {
                            result.put(gradeLessonInfo.getGrade(), gradeLessonInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                result = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Returns the "userGrade" string, or null for empty input, invalid JSON or a missing key.
     */
    public static String parseUserGrade(String data) {
        if (!TextUtils.isEmpty(data)) {
            String userGrade = null;
            try {
                userGrade = new JSONObject(data).getString("userGrade");
            } catch (Exception e) {
            }
            return userGrade;
        }
        return null;
    }

    /**
     * Reads a top-level array, and getString coerces non-string elements such as numbers to their
     * text form. An empty array gives an empty list, and a parse error gives null.
     */
    public static List<String> parseStringList(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<String> list = new ArrayList<String>();
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i ++) {
                    list.add(array.getString(i));
                }
            } catch (Exception e) {
                list = null;
            }
            return list;
        }
        return null;
    }

    /**
     * Each element needs lesson, thumbnail and subjectCode strings; a single entry missing any of
     * them makes the whole result null.
     */
    public static List<VideoLessonInfo> parseLessons(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<VideoLessonInfo> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(data);
                if (0 != array.length()) {
                    for (int i = 0; i < array.length(); i ++) {
                        JSONObject lesson = array.getJSONObject(i);
                        list.add(new VideoLessonInfo(
                                lesson.getString("lesson"),
                                lesson.getString("thumbnail"),
                                lesson.getString("subjectCode")));
                    }
                }
            } catch (Exception e) {
                list = null;
            }
            return list;
        }
        return null;
    }

    /**
     * Returns 0 for empty input, bad JSON or a missing key, so callers can't tell those cases
     * apart from a real 0.
     */
    public static int parsePlayTimes(String data) {
        if (!TextUtils.isEmpty(data)) {
            int playTimes = 0;
            try {
                playTimes = new JSONObject(data).getInt("playTimes");
            } catch (Exception e) {

            }
            return playTimes;
        }
        return 0;
    }

    /**
     * Reads the "stuVideos" array into VideoDetailInfo items. Every field is required except
     * owner, which optString reads as an empty string when absent. One incomplete entry discards
     * the list and returns null.
     */
    public static List<VideoDetailInfo> parseStuVideos(String data) {
        List<VideoDetailInfo> infoList = null;
        if (!TextUtils.isEmpty(data)) {
            infoList = new ArrayList<>();
            try {
                JSONArray resultArray = new JSONObject(data).getJSONArray("stuVideos");
                if (resultArray != null && 0 != resultArray.length()) {
                    for (int i = 0; i < resultArray.length(); i ++) {
                        JSONObject videoObj = resultArray.getJSONObject(i);
                        VideoDetailInfo videoInfo = new VideoDetailInfo();
                        videoInfo.setId(videoObj.getString("id"));
                        videoInfo.setLesson(videoObj.getString("lesson"));
                        videoInfo.setTitle(videoObj.getString("title"));
                        videoInfo.setThumbnailUrl(videoObj.getString("thumbnail"));
                        videoInfo.setSort(videoObj.getInt("sort"));
                        videoInfo.setPlayCount(videoObj.getInt("playCount"));
                        videoInfo.setLikeCount(videoObj.getInt("likeCount"));
                        videoInfo.setDislikeCount(videoObj.getInt("dislikeCount"));
                        videoInfo.setSubjectCode(videoObj.getString("subject"));
                        videoInfo.setOwner(videoObj.optString("owner"));
                        videoInfo.setLength(videoObj.getInt("length"));
                        videoInfo.setGradeCode(videoObj.getString("grade"));
                        videoInfo.setVideoUrl(videoObj.getString("url"));
                        videoInfo.setPlayTime(videoObj.getString("playTime"));
                        infoList.add(videoInfo);
                    }
                }
            } catch (Exception e) {
                infoList = null;
            }
        }
        return infoList;
    }

    /**
     * The total number of videos of a list reply ("totalNum"); 0 when missing or unreadable.
     */
    public static int parseTotalNum(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            return new JSONObject(data).optInt("totalNum");
        } catch (Exception e) {
            return 0;
        }
    }

    /** The name the video detail page uses for parseVideoList. */
    public static List<VideoDetailInfo> parseVideoDetailList(String data) {
        return parseVideoList(data);
    }

    /**
     * Reads the "list" array with the same required fields as parseStuVideos, minus owner and
     * playTime, which are left unset on these items.
     */
    public static List<VideoDetailInfo> parseVideoList(String data) {
        List<VideoDetailInfo> infoList = null;
        if (!TextUtils.isEmpty(data)) {
            infoList = new ArrayList<>();
            try {
                JSONObject dataObj = new JSONObject(data);
                JSONArray resultArray = dataObj.getJSONArray("list");
                if (resultArray != null && 0 != resultArray.length()) {
                    for (int i = 0; i < resultArray.length(); i ++) {
                        JSONObject videoObj = resultArray.getJSONObject(i);
                        VideoDetailInfo videoInfo = new VideoDetailInfo();
                        videoInfo.setId(videoObj.getString("id"));
                        videoInfo.setLesson(videoObj.getString("lesson"));
                        videoInfo.setTitle(videoObj.getString("title"));
                        videoInfo.setThumbnailUrl(videoObj.getString("thumbnail"));
                        videoInfo.setSort(videoObj.getInt("sort"));
                        videoInfo.setPlayCount(videoObj.getInt("playCount"));
                        videoInfo.setLikeCount(videoObj.getInt("likeCount"));
                        videoInfo.setDislikeCount(videoObj.getInt("dislikeCount"));
                        videoInfo.setSubjectCode(videoObj.getString("subject"));
                        videoInfo.setLength(videoObj.getInt("length"));
                        videoInfo.setGradeCode(videoObj.getString("grade"));
                        videoInfo.setVideoUrl(videoObj.getString("url"));
                        infoList.add(videoInfo);
                    }
                }
            } catch (Exception e) {
                infoList = null;
            }
        }
        return infoList;
    }

    /**
     * Field for field the same as parseStuVideos, including the optional owner, but the array key
     * is "stuVideoList".
     */
    public static List<VideoDetailInfo> parseStuVideoList(String data) {
        List<VideoDetailInfo> infoList = null;
        if (!TextUtils.isEmpty(data)) {
            infoList = new ArrayList<>();
            try {
                JSONObject dataObj = new JSONObject(data);
                JSONArray resultArray = dataObj.getJSONArray("stuVideoList");
                if (resultArray != null && 0 != resultArray.length()) {
                    for (int i = 0; i < resultArray.length(); i ++) {
                        JSONObject videoObj = resultArray.getJSONObject(i);
                        VideoDetailInfo videoInfo = new VideoDetailInfo();
                        videoInfo.setId(videoObj.getString("id"));
                        videoInfo.setLesson(videoObj.getString("lesson"));
                        videoInfo.setTitle(videoObj.getString("title"));
                        videoInfo.setThumbnailUrl(videoObj.getString("thumbnail"));
                        videoInfo.setSort(videoObj.getInt("sort"));
                        videoInfo.setPlayCount(videoObj.getInt("playCount"));
                        videoInfo.setLikeCount(videoObj.getInt("likeCount"));
                        videoInfo.setDislikeCount(videoObj.getInt("dislikeCount"));
                        videoInfo.setSubjectCode(videoObj.getString("subject"));
                        videoInfo.setOwner(videoObj.optString("owner"));
                        videoInfo.setLength(videoObj.getInt("length"));
                        videoInfo.setGradeCode(videoObj.getString("grade"));
                        videoInfo.setVideoUrl(videoObj.getString("url"));
                        videoInfo.setPlayTime(videoObj.getString("playTime"));
                        infoList.add(videoInfo);
                    }
                }
            } catch (Exception e) {
                infoList = null;
            }
        }
        return infoList;
    }

    /**
     * Returns false on empty input, bad JSON or a missing key, so false can also mean unknown.
     */
    public static boolean parseIsLike(String data) {
        if (!TextUtils.isEmpty(data)) {
            boolean isLike = false;
            try {
                isLike = new JSONObject(data).getBoolean("isLike");
            } catch (Exception e) {

            }
            return isLike;
        }
        return false;
    }

    /**
     * Same fallback as parseIsLike, for the "isDisLike" key.
     */
    public static boolean parseIsDisLike(String data) {
        if (!TextUtils.isEmpty(data)) {
            boolean isDisLike = false;
            try {
                isDisLike = new JSONObject(data).getBoolean("isDisLike");
            } catch (Exception e) {

            }
            return isDisLike;
        }
        return false;
    }

    /**
     * -1 marks empty input, bad JSON or a missing key, so it can be told apart from a real count
     * of 0.
     */
    public static int parsePlayCount(String data) {
        if (!TextUtils.isEmpty(data)) {
            int playCount = -1;
            try {
                playCount = new JSONObject(data).getInt("playCount");
            } catch (Exception e) {

            }
            return playCount;
        }
        return -1;
    }

    /**
     * Same fallback as parseIsLike, for the "isPlayed" key.
     */
    public static boolean parseIsPlayed(String data) {
        if (!TextUtils.isEmpty(data)) {
            boolean isPlayed = false;
            try {
                isPlayed = new JSONObject(data).getBoolean("isPlayed");
            } catch (Exception e) {

            }
            return isPlayed;
        }
        return false;
    }
}
