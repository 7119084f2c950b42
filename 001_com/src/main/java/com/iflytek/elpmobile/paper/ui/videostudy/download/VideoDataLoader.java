/*
 * Fetches video-study data through AppEngine's network manager and passes results to one
 * LoadCallback. loadVideoList first checks its inputs and connectivity, then sends one request. It
 * parses the play count and the video list from the response string and matches the grade and
 * subject codes against the lists given to the constructor before calling back. loadVideoStatus
 * and loadVideoUrl each send one request and pass on the parsed status or URL. Calls to a null
 * callback are skipped, and every failure path replaces the server's message with fixed
 * user-facing text.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.download;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import java.util.List;

import org.json.JSONObject;

public class VideoDataLoader {

    private LoadCallback callback;
    private Context context;
    private List<VideoSubjectInfo> subjectInfos;
    private List<VideoGradeInfo> gradeInfos;


    public VideoDataLoader(LoadCallback callback, Context context, List<VideoSubjectInfo> subjectInfos, List<VideoGradeInfo> gradeInfos) {
        this.callback = callback;
        this.context = context;
        this.subjectInfos = subjectInfos;
        this.gradeInfos = gradeInfos;
    }

    public void loadVideoList(final String grade, final String subject, final String lesson, final String keyword) {

        // A missing grade or subject fails at once with errorNo -1 and sends no request; lesson
        // and keyword may be empty.
        if (TextUtils.isEmpty(grade) || TextUtils.isEmpty(subject)) {

            if (callback != null) {

                callback.onVideoListFailed(-1, "智学小子正忙，请稍后重试~");
            }

            return;
        }

        // Also errorNo -1, so only the message tells this case apart from the input check above.
        if (!NetworkUtils.isNetworkAvailable(context)) {

            if (callback != null) {

                callback.onVideoListFailed(-1, "目前网络不佳，请稍后重试~");
            }

            return;
        }

        AppEngine.getInstance().getNetworkManager().requestVideoList(context, grade, subject, lesson, 1, Integer.MAX_VALUE, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object o) {

                try {

                    // The response is cast to String; a non-String response throws and is caught
                    // below as a failure.
                    int hotCount = VideoJsonParser.parsePlayTimes((String) o);
                    List<VideoDetailInfo> videoInfos = VideoJsonParser.parseStuVideos((String) o);

                    // A null or empty list goes through this listener's own onFailed with 7340033,
                    // so the callback gets the same fixed message as a network failure.
                    if (videoInfos == null || videoInfos.size() <= 0) {

                        onFailed(7340033, "");

                    } else {

                        if (callback != null) {

                            // findGrade or findSubject returns null for a code not in its list,
                            // and that null reaches the callback. A null gradeInfos throws inside
                            // findGrade and is caught below.
                            callback.onVideoListLoaded(videoInfos, findGrade(grade), findSubject(subject), lesson, hotCount, keyword);
                        }
                    }

                } catch (Exception e) {

                    // Any exception here becomes the same failure report, including one thrown by
                    // onVideoListLoaded itself.
                    onFailed(7340033, "");
                }
            }

            @Override
            public void onFailed(int errorNo, String msg) {

                if (callback != null) {

                    callback.onVideoListFailed(errorNo, "智学小子正忙，请稍后重试~");
                }
            }
        });
    }

    /**
     * Returns the first grade whose code equals the given one, or null if none does.
     */
    private VideoGradeInfo findGrade(String grade) {

        for (VideoGradeInfo info : gradeInfos) {

            if (info.getCode().equals(grade))
                return info;
        }

        return null;
    }

    /**
     * Same search as findGrade, except that a null subjectInfos gives null instead of throwing.
     */
    private VideoSubjectInfo findSubject(String subject) {

        if (subjectInfos != null) {

            for (VideoSubjectInfo info : subjectInfos) {

                if (info.getCode().equals(subject))
                    return info;
            }
        }

        return null;
    }

    public void loadVideoStatus(final String videoId, final String lesson) {

        AppEngine.getInstance().getNetworkManager().requestVideoStatus(context, videoId, lesson, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object o) {

                boolean isFav = VideoJsonParser.parseIsPlayed((String) o);
                int num = VideoJsonParser.parsePlayCount((String) o);

                // When parsePlayCount returns -1, the result is dropped and neither onStatusLoaded
                // nor onStatusFailed is called.
                if (num != -1 && callback != null) {
                    callback.onStatusLoaded(num, isFav);
                }
            }

            @Override
            public void onFailed(int errorNo, String msg) {

                if (callback != null) {

                    callback.onStatusFailed(errorNo, "服务请求失败，请稍后重试");
                }
            }
        });
    }

    public void loadVideoUrl(final String videoId, String lesson) {

        AppEngine.getInstance().getNetworkManager().requestVideoUrl(context, videoId, lesson, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object o) {

                String url = null;

                try {

                    // A missing url key gives optString's empty string and a parse error leaves
                    // url null; either way onUrlLoaded is called, not onUrlFailed.
                    url = new JSONObject(o.toString()).optString("url");

                } catch (Exception e) {

                }

                if (callback != null) {

                    callback.onUrlLoaded(url);
                }
            }

            @Override
            public void onFailed(int errorNo, String msg) {

                if (callback != null) {

                    callback.onUrlFailed(errorNo, "网络请求失败，请重新尝试");
                }
            }
        });
    }

    /**
     * One callback serves all three requests, so an implementation handles list, status and URL
     * results side by side.
     */
    public interface LoadCallback {

        public void onVideoListLoaded(List<VideoDetailInfo> videoInfos, VideoGradeInfo grade, VideoSubjectInfo subject, String lesson, int hotCount, String keyword);

        public void onVideoListFailed(int errorNo, String msg);

        public void onStatusLoaded(int num, boolean isFav);

        public void onStatusFailed(int errorNo, String msg);

        public void onUrlLoaded(String url);

        public void onUrlFailed(int errorNo, String msg);
    }
}
