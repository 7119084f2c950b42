/*
 * Routes app_student URIs whose host is student_main to student screens. The private constructor
 * sets mSchema and mHost, and a single eager instance is exposed through getInstance.
 * delegateOpenUri checks the host, rebuilds scheme, host and path without the query, and switches
 * on that string. The do_homework case reads hwId, stuHwId and hwType from the query, and hwType
 * picks either a native activity or an H5 page.
 */
package com.iflytek.app_student.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.wrong_book.activity.WrongBookActivity;
import com.iflytek.icola.lib_router.router.ui.BaseComponentRouter;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.fenbevel.lib_h5.H5RouterUrls;

public class StudentRouter extends BaseComponentRouter
{
    private static StudentRouter instance = new StudentRouter();

    /**
     * The constructor fills mSchema and mHost before any URI can be handled. Without them, mHost
     * would stay unset and the host check would never match.
     */
    private StudentRouter()
    {
        setSchema();
        setHost();
    }

    public static StudentRouter getInstance()
    {
        return instance;
    }

    @Override
    protected boolean delegateOpenUri(Activity activity, Uri uri, Bundle params)
    {
        // The host comparison is exact and case-sensitive, so only "student_main" passes.
        if (uri.getHost().equals(mHost))
        {
            String path = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

            switch (path)
            {
                case "app_student://student_main/que_list":
                    HomeActivity.start(activity, -1);
                    break;
                case "app_student://student_main/learn":
                    HomeActivity.start(activity, 1);
                    break;
                case "app_student://student_main/wrong_book":
                    WrongBookActivity.start(activity);
                    break;
                case "app_student://student_main/do_homework":
                    // getQueryParameter returns null for an absent parameter, and these values are
                    // passed on unchanged.
                    String hwId = uri.getQueryParameter("hwId");
                    String stuHwId = uri.getQueryParameter("stuHwId");
                    // Types not listed below, such as 4 or 8, match no branch, so no page opens
                    // even though the URI still counts as handled.
                    int hwType = StringUtils.parseInt(uri.getQueryParameter("hwType"));

                    // the homework type picks the native page or the H5 page that opens it
                    if (hwType == 3) {
                        CustomDoWorkActivity.start2(activity, hwId, stuHwId, 5);
                    } else if (hwType == 6) {
                        // The cast needs the current user model to be a StudentUserModel; any
                        // other model throws ClassCastException.
                        EnglishDoWorkCardActivity.startDoWork(activity, hwId, stuHwId,
                                ((StudentUserModel) UserManager.INSTANCE.getCurrentUserModel()).getClazzId());
                    } else if (hwType == 5){
                        // The page URL is built by joining hwId and stuHwId as they are onto
                        // STU_HOST.
                        String stuUrl = H5RouterUrls.STU_HOST + "/views/respondence/personalize.html?homeWorkId=" + hwId + "&stuHwId=" + stuHwId;
                        StudentJSWebActivity.start(activity, stuUrl, hwType,1);

                    } else if(hwType == 1 || hwType == 11 || hwType == 12 || hwType == 2){
                        String url = H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html?homeWorkId=" + hwId + "&stuHwId=" + stuHwId;
                        StudentJSWebActivity.start(activity, url, hwType,1);
                    } else if(hwType == 9){
                        String url = H5RouterUrls.STU_HOST + "/views/respondence/wrongExercises.html?homeWorkId=" + hwId + "&stuHwId=" + stuHwId;
                        StudentJSWebActivity.start(activity, url, hwType,1);
                    } else if(hwType == 7) {
                        String url = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html?homeWorkId=" + hwId + "&stuHwId=" + stuHwId;
                        StudentJSWebActivity.start(activity, url, hwType,1);
                    }
                    break;
                // Any other path on this host, known or not, opens the home screen through the
                // no-argument start.
                default:
                    HomeActivity.start(activity);
                    break;

            }
            // Returns true for every path on this host, including do_homework with an unmatched
            // type.
            return true;
        }
        // Reached when the host differs from mHost, and no activity is started.
        return false;
    }

    @Override
    protected void setSchema()
    {
        mSchema = "app_student";
    }

    @Override
    protected void setHost()
    {
        mHost = "student_main";
    }
}
