/*
 * Turns server JSON strings for the video study pages into values and lists using org.json. Every
 * parser returns a fallback on null or empty input and catches every exception. Scalar readers
 * then fall back to null, 0, -1 or false. List readers return an empty list when the array is
 * present but has no entries, and null on empty input or when any entry fails to parse, so callers
 * can tell "nothing" from "error". No fields are kept, and every public method is static.
 */
package com.iflytek.elpmobile.study.videostudy.data;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频学习json数据解析帮助类
 */
public class VideoStudyJsonAnalyzeHelper {

    /**
     * 解析用户年级
     *
     * @param json :
     *             {
     *             "userGrade": "xxx"
     *             }
     * @return 年级
     */
    public static String getCurrentGradeFromJson(String json) {
        // Stays null when the input is empty, is not a JSON object or lacks userGrade, since the
        // exception is swallowed.
        String currentGrade = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                currentGrade = object.getString("userGrade");
            } catch (Exception e) {
            }
        }

        return currentGrade;
    }


    /**
     * 解析获取课程类别
     *
     * @param json : {"grades" :
     *             [{
     *             "id": "grade1",
     *             "title": "七年级",
     *             "desc": "",
     *             "code": "initial_grade_7",
     *             "name": "初中七年级"
     *             },
     *             .......
     *             ]}
     * @return 年级列表
     */
    public static List<VideoGradeInfo> getGrageListFromJson(String json) {
        // null means empty input or a parse error; an empty list means the grades array had no
        // entries.
        List<VideoGradeInfo> list = null;

        if (!TextUtils.isEmpty(json)) {
            // Created before parsing, so an input whose array is empty returns this empty list
            // instead of null.
            list = new ArrayList<VideoGradeInfo>();
            try {
                JSONObject object = new JSONObject(json);
                // getJSONArray throws when "grades" is missing or is not an array, which lands in
                // the catch and yields null.
                JSONArray grades = object.getJSONArray("grades");
                if (grades == null || grades.length() == 0)
                    return list;
                for (int i = 0; i < grades.length(); i++) {
                    JSONObject gradeObject = grades.getJSONObject(i);
                    VideoGradeInfo gradeType = new VideoGradeInfo();
                    // Only code and name are read; other keys are ignored, and a missing code or
                    // name in any entry fails the whole list.
                    gradeType.setCode(gradeObject.getString("code"));
                    gradeType.setName(gradeObject.getString("name"));
                    if (list != null) {
                        list.add(gradeType);
                    }
                }
            } catch (Exception e) {
                // Discards any grades already added, so one bad entry returns null rather than a
                // partial list.
                list = null;
            }
        }

        return list;
    }

    /**
     * 解析获取科目列表
     *
     * @param json :
     *             [{
     *             "id": "sub7",
     *             "title": "科学",
     *             "desc": null,
     *             "code": "initial_subject_7",
     *             "name": "科学",
     *             "orderNo": null
     *             },
     *             .......
     *             ]
     * @return 科目列表
     */
    public static List<VideoSubjectInfo> getSubjectListFromJson(String json) {
        // Same contract as getGrageListFromJson, but the input is a bare JSON array rather than an
        // object wrapping one.
        List<VideoSubjectInfo> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new ArrayList<VideoSubjectInfo>();
            try {
                // new JSONArray throws if the text is an object, such as the grades response, and
                // the result becomes null.
                JSONArray subjects = new JSONArray(json);
                if (subjects == null || subjects.length() == 0)
                    return list;
                for (int i = 0; i < subjects.length(); i++) {
                    JSONObject subjcetObject = subjects.getJSONObject(i);
                    VideoSubjectInfo subjectType = new VideoSubjectInfo();
                    // As with grades, a missing code or name in any entry makes the result null.
                    subjectType.setCode(subjcetObject.getString("code"));
                    subjectType.setName(subjcetObject.getString("name"));
                    if (list != null) {
                        list.add(subjectType);
                    }
                }
            } catch (Exception e) {
                list = null;
            }
        }

        return list;
    }

    /**
     * 解析学生观看时长
     *
     * @param json : {"playTimes": xxxx}
     * @return 观看时长
     */
    public static int getVideoListPlayTimes(String json) {
        // The result is 0 for empty input, for a missing or non-numeric playTimes, and for a real
        // 0.
        int playTimes = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // getInt also accepts a numeric string, so "120" yields 120.
                playTimes = object.getInt("playTimes");
            } catch (Exception e) {
            }
        }
        return playTimes;
    }

    /**
     * 解析获取视频列表信息
     *
     * @param json : {"stuVideos" :
     *             [
     *             {"id": "xxx",
     *             "lesson": "xxx",
     *             "title": "xxxxxxx",
     *             "thumbnail": "http://video.example/map/admin/1447750706163.png?ACCESSKEYID=<ACCESS_KEY_ID>&EXPIRES=<EXPIRES>&SIGNATURE=<SIGNATURE>",
     *             "sort": 0,
     *             "playCount": 0,
     *             "likeCount": 0,
     *             "dislikeCount": 0,
     *             "subject": "xxx",
     *             "owner": "XXXX",
     *             "length": 0,
     *             "grade": "xxx",
     *             "url": "http://video.example/map/admin/1447750706920.mov?ACCESSKEYID=<ACCESS_KEY_ID>&EXPIRES=<EXPIRES>&SIGNATURE=<SIGNATURE>",
     *             "playTime": "2015-11-17 15:11:50"
     *             },
     *             ......
     *             ]}
     * @return 课程列表信息
     */
    public static List<VideoDetailInfo> getVideoList(String json) {
        // Returns null for empty input, an empty list when stuVideos has no entries, and null if
        // any entry fails to parse.
        List<VideoDetailInfo> list = null;
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        // Created only once the input is non-empty; from here the only null exit is the catch
        // below.
        list = new ArrayList<VideoDetailInfo>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray videos = object.getJSONArray("stuVideos");
            if (videos == null || videos.length() == 0) {
                return list;
            }
            for (int i = 0; i < videos.length(); i++) {
                // Every key read with getString or getInt is required: if any entry lacks one, the
                // call throws and the catch replaces the whole list with null.
                JSONObject videoObj = videos.getJSONObject(i);
                VideoDetailInfo videoDetail = new VideoDetailInfo();
                // id, lesson, title and thumbnail are read as strings; sort, playCount, likeCount,
                // dislikeCount and length must be numbers or numeric strings for getInt.
                videoDetail.setId(videoObj.getString("id"));
                videoDetail.setLesson(videoObj.getString("lesson"));
                videoDetail.setTitle(videoObj.getString("title"));
                videoDetail.setThumbnailUrl(videoObj.getString("thumbnail"));
                videoDetail.setSort(videoObj.getInt("sort"));
                videoDetail.setPlayCount(videoObj.getInt("playCount"));
                videoDetail.setLikeCount(videoObj.getInt("likeCount"));
                videoDetail.setDislikeCount(videoObj.getInt("dislikeCount"));
                videoDetail.setSubjectCode(videoObj.getString("subject"));
                // owner is the only optional key: optString does not throw when it is absent, so a
                // missing owner keeps the item.
                videoDetail.setOwner(videoObj.optString("owner"));
                videoDetail.setLength(videoObj.getInt("length"));
                videoDetail.setGradeCode(videoObj.getString("grade"));
                videoDetail.setVideoUrl(videoObj.getString("url"));
                // playTime is kept as the raw string; no date parsing happens here.
                videoDetail.setPlayTime(videoObj.getString("playTime"));
                list.add(videoDetail);
            }
        } catch (Exception e) {
            list = null;
        }

        return list;
    }

    /**
     * 解析获取视频历史信息
     *
     * @param json : {"stuVideoList" :
     *             [
     *             {"id": "xxx",
     *             "lesson": "xxx",
     *             "title": "xxxxxxx",
     *             "thumbnail": "http://video.example/map/admin/1447750706163.png?ACCESSKEYID=<ACCESS_KEY_ID>&EXPIRES=<EXPIRES>&SIGNATURE=<SIGNATURE>",
     *             "sort": 0,
     *             "playCount": 0,
     *             "likeCount": 0,
     *             "dislikeCount": 0,
     *             "subject": "xxx",
     *             "owner": "XXXX",
     *             "length": 0,
     *             "grade": "xxx",
     *             "url": "http://video.example/map/admin/1447750706920.mov?ACCESSKEYID=<ACCESS_KEY_ID>&EXPIRES=<EXPIRES>&SIGNATURE=<SIGNATURE>",
     *             "playTime": "2015-11-17 15:11:50"
     *             },
     *             ......
     *             ]}
     * @return 历史课程列表信息
     */
    public static List<VideoDetailInfo> getHistoryVideoList(String json) {
        // Same parsing as getVideoList, field for field; only the array key differs, stuVideoList
        // instead of stuVideos.
        List<VideoDetailInfo> list = null;
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        list = new ArrayList<VideoDetailInfo>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray videos = object.getJSONArray("stuVideoList");
            if (videos == null || videos.length() == 0) {
                return list;
            }
            for (int i = 0; i < videos.length(); i++) {
                JSONObject videoObj = videos.getJSONObject(i);
                VideoDetailInfo videoDetail = new VideoDetailInfo();
                videoDetail.setId(videoObj.getString("id"));
                videoDetail.setLesson(videoObj.getString("lesson"));
                videoDetail.setTitle(videoObj.getString("title"));
                videoDetail.setThumbnailUrl(videoObj.getString("thumbnail"));
                videoDetail.setSort(videoObj.getInt("sort"));
                videoDetail.setPlayCount(videoObj.getInt("playCount"));
                videoDetail.setLikeCount(videoObj.getInt("likeCount"));
                videoDetail.setDislikeCount(videoObj.getInt("dislikeCount"));
                videoDetail.setSubjectCode(videoObj.getString("subject"));
                // As in getVideoList, only owner may be missing without failing the list.
                videoDetail.setOwner(videoObj.optString("owner"));
                videoDetail.setLength(videoObj.getInt("length"));
                videoDetail.setGradeCode(videoObj.getString("grade"));
                videoDetail.setVideoUrl(videoObj.getString("url"));
                videoDetail.setPlayTime(videoObj.getString("playTime"));
                list.add(videoDetail);
            }
        } catch (Exception e) {
            list = null;
        }

        return list;
    }

    /**
     * 科目比较器，用来进行科目排序
     */
    private static class VideoSubjectComparitor implements
            Comparator<VideoSubjectInfo> {

        @Override
        public int compare(VideoSubjectInfo lhs, VideoSubjectInfo rhs) {
            int d1 = getOrdinal(lhs);
            int d2 = getOrdinal(rhs);
            return d1 - d2;
        }

        private int getOrdinal(VideoSubjectInfo videoSubjectInfo) {
            int ordinal = 0;

            VideoSubject subject = VideoSubject.valueOf(videoSubjectInfo.getName());
            if (subject == null) {
                subject = VideoSubject.other;
            }

            ordinal = subject.ordinal();

            return ordinal;
        }
    }

    private static enum VideoSubject {
        数学, 物理, 化学, 语文, 英语, 历史, 生物, 地理, 政治, other
    }

    /**
     * 是否点赞视频
     *
     * @param json
     *             {
     *             "isLike": "true"
     *             }
     * @return 是否点赞
     */
    public static boolean isLikeVideoFromJson(String json) {
        // false covers empty input, a missing isLike key and a value that is not a boolean.
        boolean isLike = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                // new JSONObject throws on text that is not a single object, and the catch leaves
                // the result false.
                JSONObject object = new JSONObject(json);
                // org.json getBoolean accepts both a JSON true and the string "true" in any letter
                // case.
                isLike = object.getBoolean("isLike");
            } catch (Exception e) {
            }
        }
        return isLike;
    }

    /**
     * 是否踩视频
     *
     * @param json
     *             {
     *             "isDisLike": "true"
     *             }
     * @return 是否踩
     */
    public static boolean isDisLikeVideoFromJson(String json) {
        // Works like isLikeVideoFromJson but reads isDisLike; any failure gives false.
        boolean isDisLike = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                isDisLike = object.getBoolean("isDisLike");
            } catch (Exception e) {
            }
        }
        return isDisLike;
    }

    /**
     * 获取视频播放量
     *
     * @param json
     *             {
     *             "playCount": "xxxx"
     *             }
     * @return 播放量
     */
    public static int getPlayCountFromJson(String json) {
        // Starts at -1 rather than 0, so a failed read differs from a real play count of zero.
        int playCount = -1;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // As with playTimes, a numeric string such as "15" is accepted and gives 15.
                playCount = object.getInt("playCount");
            } catch (Exception e) {
            }
        }
        return playCount;
    }

    /**
     * 该视频是否已经播放过
     *
     * @param json
     *             {
     *             "isPlayed": "true"
     *             }
     * @return 是否播放过
     */
    public static boolean isPlayedFromJson(String json) {
        // false on empty input, a missing isPlayed or a non-boolean value; a string "true" counts
        // as true.
        boolean isPlayed = false;

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                isPlayed = object.getBoolean("isPlayed");
            } catch (Exception e) {
            }
        }

        return isPlayed;
    }


    /**
     * 返回当前课程类别中的所有科目
     *
     * @param json : ["语文", ......, "英语"]
     * @return 科目名称列表
     */
    public static List<String> getVideoLessonsFromJson(String json) {
        // Reads a bare JSON array of names in order; an empty array gives an empty list and a
        // parse error gives null.
        List<String> lessons = null;

        if (!TextUtils.isEmpty(json)) {
            lessons = new ArrayList<String>();

            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    lessons.add(array.getString(i));
                }

            } catch (Exception e) {
                lessons = null;
            }
        }

        return lessons;
    }


    /**
     * 解析得到课程科目信息
     *
     * @param json : [
     *             {
     *             "subjectCode": "initial_subject_1",
     *             "thumbnail": "xxxxxxx",
     *             "lesson": "语文",
     *             "grade": "初中一年级"
     *             },
     *                  ......
     *             {
     *             "subjectCode": "initial_subject_6",
     *             "thumbnail": "xxxxxxx",
     *             "lesson": "英语",
     *             "grade": "初中一年级"
     *             }
     *             ]
     * @return 科目列表
     */
    public static List<VideoLessonInfo> getVideoLessonInfoList(String json) {
        // Returns null for empty input, an empty list for an empty array, and null if any entry
        // lacks lesson, thumbnail or subjectCode.
        List<VideoLessonInfo> videoLessonInfoList = null;

        if (TextUtils.isEmpty(json)) {
            return videoLessonInfoList;
        }

        videoLessonInfoList = new ArrayList<VideoLessonInfo>();
        try {
            // Expects a bare array; an object wrapper throws and gives null.
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                return videoLessonInfoList;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Passes lesson, thumbnail and subjectCode to the VideoLessonInfo constructor in
                // that order; the grade key in each entry is not read.
                videoLessonInfoList.add(new VideoLessonInfo(
                        object.getString("lesson"),
                        object.getString("thumbnail"),
                        object.getString("subjectCode")
                ));
            }
        } catch (Exception e) {
            videoLessonInfoList = null;
        }

        return videoLessonInfoList;
    }

}
