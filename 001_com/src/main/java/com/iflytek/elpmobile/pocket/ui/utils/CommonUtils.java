/*
 * Static helpers for a course module's screens, in four groups: toasts, list paging, file handling
 * and the signed-in user's phase and grade. Screens call them directly, and every method is
 * static. The paging helper merges each loaded page into a ListBaseAdapter and reports the row
 * count it accepted back to the PagedListController. Handouts are cached under AppEngine's
 * handouts directory with the same md5-plus-name layout for both lookup and download. Role and
 * grade decisions read the UserManager, PlugManager, PocketConfigManager and AppEngine singletons
 * on every call and keep no state of their own.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.aspect.LaunchPlugin;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.CryptoUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.CratConfig;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.ZcConfig;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseDialog;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomDate;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no mutable state; its only fields are two URI constants used by the chat-launch helpers,
 * so every method can be called from any screen without setup.
 */
public final class CommonUtils {
    // QQ群，QQ跳Q加群URL格式
    private static final String QQ_AGENT_URL = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
    /**
     * The single %s is replaced with the chat target's number by chatWithQQ; the remaining query
     * parameters are fixed.
     */
    private static final String QQ_WPA_URL_FORMAT = "mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1&src_type=web&web_src=oicqzone.com";


    /**
     * Resolves the string resource before showing it and uses the application context, so the
     * toast does not hold a reference to an Activity. Any Exception or NoClassDefFoundError from
     * the toast widget is swallowed, so a failed toast never reaches the caller. A null context
     * throws NullPointerException, which the catch also swallows.
     */
    public static void showToastRes(Context context, int strResId) {
        try {
            CustomToast.showToast(context.getApplicationContext(), context.getResources().getString(strResId), 3000);
        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the resource variant, only NoClassDefFoundError is caught here, so other exceptions
     * from the toast widget (including a null context) reach the caller.
     */
    public static void showToast(Context context, String content) {
        try {
            CustomToast.showToast(context.getApplicationContext(), content, 3000);
        } catch (NoClassDefFoundError e) {
        }
    }

    /**
     * Overload that lets callers pass a resource id where a String would otherwise be expected; it
     * behaves exactly like showToastRes.
     */
    public static void showToast(Context context, int strResId) {
        showToastRes(context, strResId);
    }

    /**
     * Shows an arbitrary view as the toast body for the same 3000 passed as duration, swallowing
     * any failure.
     */
    public static void showToastView(Context context, View view) {
        try {
            CustomToast.showViewToast(context.getApplicationContext(), view, 3000);
        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
        }
    }

    /**
     * Goes through the widget's UI-thread variant, so it can be called from a background thread
     * such as a network callback; 1 is passed as the last argument.
     */
    public static void showToastShort(Context context, String content) {
        try {
            CustomToast.showToastOnUiThread(context.getApplicationContext(), content, 1);
        } catch (NoClassDefFoundError e) {

        } catch (Exception e) {

        }
    }

    /**
     * Null-checks the context first, so it is safe to call from callbacks that may outlive their
     * screen.
     */
    public static void showParseErrorToast(Context context) {
        if (context != null) {
            try{
                CustomToast.showToast(context.getApplicationContext(), context.getResources().getString(R.string.str_parse_data_exception), 3000);
            } catch (NoClassDefFoundError e) {

            } catch (Exception e) {

            }
        }
    }

    /**
     * Raised by loadPagedList whenever a fetch brings no new rows; a null context is ignored.
     */
    public static void showNoMoreDataToast(Context context) {
        if (context != null) {
            try{
                CustomToast.showToast(context.getApplicationContext(), context.getResources().getString(R.string.str_has_no_more_data), 3000);
            } catch (NoClassDefFoundError e) {

            } catch (Exception e) {

            }
        }
    }

    /**
     * Convenience overload with no index shift; the paging arithmetic is then the plain 10-row
     * page grid.
     */
    public static void loadPagedList(Context context, List list,
                                     ListBaseAdapter adapter, PagedListController controller) {
        loadPagedList(context, list, 0, adapter, controller);
    }

    // 分页大小为10
    public static void loadPagedList(Context context, List list, int deta, ListBaseAdapter adapter, PagedListController controller) {
        // A null list is ignored entirely: neither the adapter nor the controller is touched, so
        // the controller is not told the request finished.
        if (list != null) {
            // counter is the number of rows this call accepts; it is reset to 0 on the
            // no-more-data paths so the controller sees 0.
            int counter;
            if (ListUtils.isEmpty(list)) {
                counter = 0;
            } else {
                counter = list.size();
            }
            // Replace-whole-list path, taken when refreshing, when the adapter is empty, when it
            // holds fewer than 10 rows (the integer division gives 0 for counts 0 to 9), or when
            // the controller's request type is 1.
            if (controller.isRefreshing() || adapter.isEmpty() ||
                    adapter.getCount() / 10 == 0 ||
                    controller.getRequestType() == 1) {
                if (list != null) {
                    // The old count must be read before setList, because the comparison below
                    // checks whether the reload actually changed the row count.
                    int oldCounter = adapter.getCount();
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    // Outside a refresh, an unchanged nonzero count means the reload brought
                    // nothing new. For example, 7 rows shown and 7 returned raises the toast; 0
                    // and 0 does not.
                    if (!controller.isRefreshing() && oldCounter == counter) {
                        if (oldCounter > 0)
                            showNoMoreDataToast(context);
                    }
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Append path. The adapter already holds at least one full page, and the new rows
                // must be placed by page index.
                if (counter > 0) {
                    // Example: current page 2 gives requestPage 3, pageIndex 2, startIndex 20 and
                    // endIndex 30.
                    int requestPage = controller.getCurrentPage() + 1;
                    // For the first page, an identical count means the server returned what is
                    // already shown, so nothing is replaced and counter becomes 0.
                    if (requestPage == 1) {
                        if (counter == adapter.getCount()) {
                            showNoMoreDataToast(context);
                            counter = 0;
                        } else {
                            adapter.setList(list);
                        }
                    } else {
                        int pageIndex = requestPage - 1;
                        int startIndex = pageIndex * 10;
                        int endIndex = (pageIndex + 1) * 10;
                        // A count equal to endIndex means the grid is full up to this page
                        // boundary, so the new rows are simply appended.
                        if (adapter.getCount() == endIndex) {
                            adapter.addList(list);
                        } else if (adapter.getCount() - startIndex == counter) {
                            showNoMoreDataToast(context);
                            counter = 0;
                        } else if (adapter.getCount() < endIndex + deta &&
                                adapter.getCount() >= startIndex) {
                            // Partial-page case. With startIndex 0 the whole list is replaced;
                            // otherwise rows from startIndex on are dropped and the fetched page
                            // is put in their place.
                            if (startIndex == 0) {
                                adapter.setList(list);
                            } else {
                                // deta shifts the cut point forward only while startIndex + deta
                                // still fits in the current count. Example: startIndex 20, deta 2,
                                // count 25 gives startIndex 22.
                                startIndex += startIndex + deta <= adapter.getCount() ? deta : 0;
                                List tempList = adapter.getList();
                                int tempCount = tempList.size();
                                // The list is trimmed only when it runs past the cut point; if it
                                // already ends exactly there, the new rows are added directly.
                                if (adapter.getList().size() != startIndex) {
                                    tempList = adapter.getList().subList(0, startIndex);
                                }
                                tempList.addAll(list);
                                adapter.setList(tempList);
                                // tempCount was taken before the merge, so an unchanged size means
                                // the fetched rows added nothing.
                                if (tempCount == tempList.size()) {
                                    showNoMoreDataToast(context);
                                }
                            }

                        }
                    }
                } else {
                    // An empty fetch on the append path always means the end of the data.
                    showNoMoreDataToast(context);
                }
                // The adapter is redrawn only when rows were actually accepted; the no-more-data
                // paths above set counter to 0 to skip it.
                if (counter > 0)
                    adapter.notifyDataSetChanged();
            }
            // Reports success together with the accepted row count, so the controller can decide
            // whether to advance its page or stop loading more.
            controller.onRequestFinished(true, counter);
        }
    }


    /**
     * Returns true as soon as any course's begin time falls on the given CustomDate, using
     * DateUtil's date comparison; a null or empty list, or a null date, gives false.
     */
    public static boolean hasCourseOn(List<CourseInfo> courses, CustomDate date) {
        if (ListUtils.isEmpty(courses) || date == null) {
            return false;
        }
        boolean success = false;
        for (CourseInfo course : courses) {
            if (DateUtil.equalCustomDate(date, course.getBeginTime())) {
                success = true;
                break;
            }
        }
        return success;
    }


    /**
     * 构建资料缓存后的文件名
     * @param fileUrl
     * @return
     */
    public static String buildCachedFileName(String fileUrl) {
        // Returns null for an empty URL. Otherwise the md5 hex of the whole URL keeps names from
        // different URLs distinct even when their last path segments match.
        String result = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            String fileName = getFileNameFromUrl(fileUrl);
            String fileNameMd5 = CryptoUtils.toHexString(CryptoUtils.md5(fileUrl));
            result = fileNameMd5;
            if (!TextUtils.isEmpty(fileName)) {
                // Example: "b.pdf" becomes "b_<md5>.pdf". ".pdf" (dot at index 0), "b." (empty
                // extension) or a name with no dot falls back to the bare md5 hex.
                int lastPos = fileName.lastIndexOf(".");
                if (lastPos > 0) {
                    String fileBare = fileName.substring(0, lastPos);
                    String fileExt = fileName.substring(lastPos+1);
                    if (!TextUtils.isEmpty(fileBare) &&
                            !TextUtils.isEmpty(fileExt)) {
                        result = String.format("%s_%s.%s",
                                fileBare, fileNameMd5, fileExt);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取资料名
     * @param fileUrl
     * @return
     */
    public static String getFileNameFromUrl(String fileUrl) {
        // Returns the text after the last '/'. Example: ".../docs/b.pdf" gives "b.pdf" and a
        // trailing slash gives "". With no slash, or one only at index 0, the whole string is
        // returned. An empty or null URL gives null.
        String result = null;
        if (!TextUtils.isEmpty(fileUrl)) {
            result = fileUrl;
            int lastPos = fileUrl.lastIndexOf("/");
            if (lastPos > 0) {
                result = fileUrl.substring(lastPos + 1);
            }
        }
        return result;
    }

    /**
     * 判断资料是否已经缓存
     * @param fileUrl
     * @return
     */
    public static boolean isFileCached(String fileUrl) {
        String filePath = String.format("%s%s",
                AppEngine.getInstance().getHandoutsDir(),
                String.format("%s_%s",
                        CryptoUtils.toHexString(CryptoUtils.md5(fileUrl)), getFileNameFromUrl(fileUrl)));
        return FileUtils.exists(filePath);
    }



    /**
     * 下载讲义
     * @param activity
     * @param fileUrl
     */
    public static void downloadCourseFile(final NewCourseChapterActivity activity, String fileUrl) {
        // The listener can outlive the screen, so only a weak reference to the activity is kept;
        // UI work after the download checks whether the activity still exists.
        final WeakReference<NewCourseChapterActivity > wrActivity = new WeakReference<>(activity);
        // Toasts and opening the file use the application context, which stays valid after the
        // activity is gone.
        final Context context = activity.getApplication();
        String targetDir = AppEngine.getInstance().getHandoutsDir();
        // The name layout must match isFileCached, otherwise cached files would never be found and
        // would be downloaded again.
        String fileName = String.format("%s_%s",
                CryptoUtils.toHexString(CryptoUtils.md5(fileUrl)), getFileNameFromUrl(fileUrl));
        final String filePath = String.format("%s%s", targetDir, fileName);
        // A cached copy is opened directly without touching the network.
        if (FileUtils.exists(filePath)) {
            FileShareUtils.openDownloadedFile(activity, filePath);
        } else {
            DownloadManager downloadManager = DownloadManager.getInstance(context);
            // The final true argument is passed through to DownloadManager.download; its effect is
            // decided there.
            downloadManager.download(fileUrl, targetDir, fileName, true, new DownloadListener() {
                @Override
                public void onDownloadStart(String url) {
                    showToastRes(context, R.string.str_pocket_download_file_start);
                }

                @Override
                public void onDownloadProcess(String url, int percent) {

                }

                @Override
                public void onDownloadError(String url, int errorCode) {
                    // Error 5001 shows the cancel message and 3003 shows the already-downloading
                    // message; any other code shows the generic failure message.
                    switch (errorCode) {
                        case 5001:
                            showToastRes(context, R.string.str_pocket_download_file_cancel);
                            break;
                        case 3003:
                            showToastRes(context, R.string.str_pocket_download_file_is_downloading);
                            break;
                        default:
                            showToastRes(context, R.string.str_pocket_download_file_failure);
                            break;
                    }
                }

                @Override
                public void onDownloadFinish(String url) {
                    // The file is opened only when the activity still exists and is resumed.
                    // Otherwise only a success toast is shown, so nothing pops up over an
                    // unrelated screen.
                    final NewCourseChapterActivity activity = wrActivity.get();
                    if (activity != null && activity.isResumed()) {
                        // refreshAdapter is posted to the UI thread because this callback is not
                        // assumed to run there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.refreshAdapter();
                            }
                        });
                        FileShareUtils.openDownloadedFile(context, filePath);
                    } else {
                        showToastRes(context, R.string.str_pocket_download_file_success);
                    }
                }
            });
        }
    }

    /**
     * 推荐课程弹窗
     * @param activity
     * @param banner
     */
    public static void showRecommendCourseDialog(Activity activity, Banner banner) {
        RecommendCourseDialog dialog = new RecommendCourseDialog(activity);
        dialog.setRecommendBanner(banner);
        dialog.show();
    }

    /**
     * 解析url的请求
     * @param urlStr
     * @return
     */
    public static Map<String, String> parseUrlParams(String urlStr) {
        // Always returns a map, never null; empty or query-less input gives an empty map.
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                // Only the text between the first and second '?' is parsed, and a '#' fragment is
                // not stripped. Example: "a?x=1#f" maps x to "1#f".
                String[] urlParts = urlStr.split("\\?");
                if (urlParts.length > 1) {
                    String query = urlParts[1];
                    String[] paras = query.split("&");
                    String[] kvs;
                    for (String param : paras) {
                        // A key with no '=' maps to "", and with "k=a=b" only "a" is kept. A
                        // repeated key keeps its last value. Keys and values are URL-decoded, so
                        // "+" becomes a space.
                        kvs = param.split("=");
                        String parameterName = URLDecoder.decode(kvs[0], "UTF-8");
                        String parameterValue = "";
                        if (kvs.length > 1) {
                            parameterValue = URLDecoder.decode(kvs[1], "UTF-8");
                        }
                        result.put(parameterName, parameterValue);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String[] getSelectedPhaseGradeCodes() {
        // Returns a two-element array ordered {phase, grade}; either entry may be null when a
        // signed-in user has no class info.
        String phaseCode = null, gradeCode = null;
        // Signed-in users take the codes from the class info of the student, or of the parent's
        // current child. Otherwise the codes the user picked are read from preferences, with ""
        // when none was saved.
        if (needsFileLogin()) {
            if (UserManager.getInstance().isParent() &&
                    UserManager.getInstance().getParentInfo() != null &&
                    UserManager.getInstance().getParentInfo().getCurrChild() != null &&
                    UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo() != null) {
                phaseCode = UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getPhase();
                gradeCode = UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
            } else if (UserManager.getInstance().isStudent() &&
                    UserManager.getInstance().getStudentInfo() != null &&
                    UserManager.getInstance().getStudentInfo().getClassInfo() != null) {
                phaseCode = UserManager.getInstance().getStudentInfo().getClassInfo().getPhase();
                gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
            }
        } else {
            phaseCode = PrefsStore.getString3("KEY_USER_SELECTED_PHASE_CODE", "");
            gradeCode = PrefsStore.getString3("KEY_USER_SELECTED_GRADE_CODE", "");
        }
        return new String[] { phaseCode, gradeCode };
    }

    /**
     * 返回选择的学段编号
     * @return
     */
    public static String getSelectedPhaseCode() {
        // Each call rebuilds the full pair; callers needing both codes should call
        // getSelectedPhaseGradeCodes once.
        String phaseCode = getSelectedPhaseGradeCodes()[0];
        return phaseCode;
    }

    /**
     * 返回选择的年级编号
     * @return
     */
    public static String getSelectedGradeCode() {
        String gradeCode = getSelectedPhaseGradeCodes()[1];
        return gradeCode;
    }

    /**
     * 查找默认应该选中的年级
     * @param phases
     * @param grades
     * @return
     */
    public static int findGradeIndex(List<PhaseInfo> phases, List<GradeInfo> grades) {
        // Exact-match lookup only; when the selected grade is not offered in its phase the result
        // is 0.
        return findGradeIndexInPhases(phases, grades, false);
    }

    /**
     * 在找不到对应年级的时候，返回兜底的默认应该选中的年级
     * @param phases
     * @param grades
     * @return
     */
    public static int findGradeIndexFallback(List<PhaseInfo> phases, List<GradeInfo> grades) {
        // Like findGradeIndex, but falls back to the nearest grade code within the selected phase.
        return findGradeIndexInPhases(phases, grades, true);
    }

    /**
     * Returns an index into grades and never a negative value; 0 is the default whenever nothing
     * matches or either list is empty.
     */
    public static int findGradeIndexInPhases(List<PhaseInfo> phases, List<GradeInfo> grades, boolean useFallback){
        int selectedGradeIndex = 0;
        GradeInfo itemGrade = null;
        if (!ListUtils.isEmpty(grades) && !ListUtils.isEmpty(phases)) {
            String[] selectedCodes = getSelectedPhaseGradeCodes();
            String gradeCode = selectedCodes[1];
            String phaseCode = selectedCodes[0];
            // 学生、家长没有学段年级信息时的处理
            if (TextUtils.isEmpty(gradeCode) &&
                    TextUtils.isEmpty(phaseCode)) {
                // With no phase or grade selected, the virtual tag's grade code is matched
                // directly against the flat grade list, and the first hit is returned.
                if (UserManager.getInstance().getTagInfo() != null) {
                    VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                    int size = grades.size();
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.equals(tagInfo.getGradeCode(), grades.get(i).getCode())) {
                            selectedGradeIndex = i;
                            return selectedGradeIndex;
                        }
                    }
                }
            }
            // Both codes are required: the phase is found first, then the grade is looked up only
            // within that phase's course grades.
            if (!TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(gradeCode)) {
                int size = phases.size();
                int index = -1;
                // 在学段里面查找到对应的年级列表
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(phases.get(i).getCode(), phaseCode)) {
                        index = i;
                        break;
                    }
                }
                // 依据学段code再找对应的年级code，确定选中的向
                if (index != -1) {
                    List<GradeInfo> targetPhaseGrades = phases.get(index).getCourseGrades();
                    if (!ListUtils.isEmpty(targetPhaseGrades)) {
                        int gradeSize = targetPhaseGrades.size();
                        index = -1;
                        for (int i = 0; i < gradeSize; i++) {
                            if (TextUtils.equals(targetPhaseGrades.get(i).getCode(), gradeCode)) {
                                itemGrade = targetPhaseGrades.get(i);
                                // Only itemGrade decides the result below; it is located in grades
                                // with indexOf, so the match depends on GradeInfo equality.
                                index = grades.indexOf(targetPhaseGrades.get(i));
                                break;
                            }
                        }
                        // Nearest match by the magnitude of String.compareTo, skipping empty and
                        // "00" codes. For "05" against "03", "04" and "07" the results are 2, 1
                        // and -2, so "04" is chosen. The scan runs from the end with a strict
                        // less-than, so on a tie the later-listed grade wins.
                        if (index == -1 && useFallback) {
                            //没找到对应的年级code时，找到最接近的年级code
                            int curclosest = Integer.MAX_VALUE;
                            for (int i = targetPhaseGrades.size() - 1; i >= 0; i--) {
                                if (!TextUtils.isEmpty(targetPhaseGrades.get(i).getCode()) && !TextUtils.equals(targetPhaseGrades.get(i).getCode(), "00")) {
                                    int tmpint = gradeCode.compareTo(targetPhaseGrades.get(i).getCode());
                                    if (Math.abs(tmpint) < Math.abs(curclosest)) {
                                        curclosest = tmpint;
                                        itemGrade = targetPhaseGrades.get(i);
                                        index = i;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A chosen grade that is missing from the flat list makes indexOf return -1, which the
            // clamp below turns into 0.
            if (itemGrade != null) {
                selectedGradeIndex = grades.indexOf(itemGrade);
            }
            if (selectedGradeIndex < 0) {
                selectedGradeIndex = 0;
            }

        }

        return selectedGradeIndex;
    }

    /**
     * 判断是否在直播时间（考虑是否允许提前30分钟进入的情况）
     * @param lineTime
     * @param endTime
     * @param canEarly
     * @return
     */
    public static boolean isTimeValid(long lineTime, long endTime, boolean canEarly) {
        boolean result = true;
        // Uses DateTimeUtils2's current time, in the same milliseconds as lineTime and endTime.
        long now = DateTimeUtils2.getCurrentTime();
        // Without early entry, the result is true only when lineTime <= now <= endTime; both
        // bounds are inclusive.
        if (!canEarly) {
            if (now < lineTime || endTime < now) {
                // 课程未到开课时间或已到结束时间
                result = false;
            }
        } else {
            if (lineTime - 30 * 60 * 1000 < now || endTime < now) {
                // 距开课不足30分钟或已到结束时间
                result = false;
            }
        }
        return result;
    }

    public static boolean isTimeValidLenient(long lineTime, long endTime, boolean canEarly) {
        boolean result = true;
        // Uses the same clock source as isTimeValid.
        long now = DateTimeUtils2.getCurrentTime();
        // Without early entry, the result is true only while the start time has not yet passed and
        // the end time has not passed.
        if (!canEarly) {
            if (lineTime < now || endTime < now) {
                // 课程已开课或已到结束时间
                result = false;
            }
        } else {
            if (lineTime - 30 * 60 * 1000 < now || endTime < now) {
                // 距开课不足30分钟或已到结束时间
                result = false;
            }
        }
        return result;
    }

    public static boolean isExpired(long lineTime, long endTime) {
        // True once the current time is strictly past endTime; exactly at endTime it is not yet
        // expired.
        long now = DateTimeUtils2.getCurrentTime();
        return (endTime < now);
    }

    /**
     * 课程分类列表转专题课
     * @param folders
     * @return
     */
    public static List<SpecialCourseInfo> toSpecialCourses(List<CourseFolders> folders) {
        // Always returns a new list, never null; an empty or null input gives an empty list.
        List<SpecialCourseInfo> courses = new ArrayList<SpecialCourseInfo>();
        if (!ListUtils.isEmpty(folders)) {
            for (CourseFolders folder : folders) {
                SpecialCourseInfo info = new SpecialCourseInfo();
                info.setDensityType(folder.getDensityType());
                info.setBeginTime(folder.getBeginTime());
                info.setEndTime(folder.getEndTime());
                info.setBuyCount(folder.getBuyCount());
                info.setLectures(folder.getLectures());
                info.setAssistants(folder.getAssistants());
                // The folder's start price becomes the displayed discount price and its source
                // price becomes the list price.
                info.setDiscountPrice(folder.getStartPrice());
                info.setPrice(folder.getSrcPrice());
                info.setName(folder.getTitle());
                // 课程系列名称
                info.setDensityName(folder.getName());
                // Marks every converted entry as a catalog item, so the result can be told apart
                // from regular special courses.
                info.setCatalog(true);
                courses.add(info);
            }
        }
        return courses;
    }

    /**
     * 点击banner
     * @param context
     * @param bannerInfo
     */
    public static void handleBannerClick(Context context, Banner bannerInfo) {
        if (context != null && bannerInfo != null) {
            // The click is logged before the link is resolved, so it is recorded even when the
            // banner has no usable link.
            EmbedLogReporter.logYuekeBannerClick(bannerInfo.getId());
            String outterLink = bannerInfo.getExternalLink();
            String internalLink = bannerInfo.getInternalLink();
            String otherInfo = bannerInfo.getOtherInfo();
            // Priority order: the internal link goes to the plugin launcher, then the external
            // link opens the course detail page, then otherInfo is treated as an activity class
            // name. When all three are empty nothing opens.
            if (!TextUtils.isEmpty(internalLink )) {
                PlugManager.getInstance().launchProduct(context, internalLink);
            } else if (!TextUtils.isEmpty(outterLink)) {
                CommonUtils.openCourseDetail(context, bannerInfo.getTitle(), outterLink);
            } else if (!TextUtils.isEmpty(otherInfo)){
                startActivityByClassName(context,otherInfo);
            }
        }
    }

    public static void startActivityByClassName(Context context, String className){
        try{
            // Only the component class is set and no extras are added; any failure to start is
            // printed and swallowed, so the caller is not told.
            Intent openClassName=new Intent();
            openClassName.setClassName(context,className) ;
            context.startActivity(openClassName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 跳转到课程详情页
     * @param context
     * @param title
     * @param outterLink
     */
    public static void openCourseDetail(Context context, String title, String outterLink) {
        if (!TextUtils.isEmpty(outterLink)) {
            // courseId is null when the link has no courseId parameter; the full link is passed on
            // as well.
            Map<String, String> params = parseUrlParams(outterLink);
            String courseId = params.get("courseId");
            PocketCourseDetailActivity.launch(context, courseId, outterLink);
        }
    }

    /**
     * 退出模块
     * @param context
     */
    public static void exitModule(Context context) {
        // Logs the tab click before handing the exit to the module handler.
        EmbedLogReporter.logYuekeTabClick();
        PlugManager.getInstance().getModuleHandler().exit(context);
    }


    /**
     * True for a parent account while UserManager has no current student info.
     */
    public static boolean isParentWithoutChild() {
        // 家长未选择孩子
        boolean result = (UserManager.getInstance().isParent() &&
                UserManager.getInstance().getStudentInfo() == null);
        return result;
    }

    /**
     * 处理家长判断是用户家长并且选择了孩子
     * @return
     */
    public static boolean isCourseLocked() {
        // True for a student, or for a parent with a current child, but only while the module
        // handler reports that it is not locked.
        boolean result = (UserManager.getInstance().isParent() && UserManager.getInstance().getStudentInfo() != null);
        result = result || UserManager.getInstance().isStudent();
        return result && !PlugManager.getInstance().getModuleHandler().isLocked();
    }


    /**
     * 进入模块
     * @param context
     */
    public static void enterModule(Context context) {
        PlugManager.getInstance().getModuleHandler().enter(context);
    }

    public static void hideView(View hideView) {
        hideView.setVisibility(View.GONE);
    }

    /**
     * 家长未选择孩子的情况下隐藏视图（保留占位）
     * @param btnFilter
     */
    public static void setViewVisibleForRole(View btnFilter) {
        // INVISIBLE rather than GONE keeps the view's space, so surrounding layout does not shift
        // when the role changes.
        if (CommonUtils.isParentWithoutChild()) {
            btnFilter.setVisibility(View.INVISIBLE);
        } else {
            btnFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检测是否是游客身份，是则打开登录页
     * @param context
     * @return 是否是游客
     */
    public static boolean checkTouristAndPrompt(Context context) {
        // Returns true for a tourist and also opens the login page, so callers should stop their
        // action when it returns true.
        boolean result = UserManager.getInstance().isTourist();
        if (result) {
            openLoginPage(context);
        }
        return result;
    }

    public static void promptTouristLogin(Context context) {
        // Unlike checkTouristAndPrompt, this calls the handler's prompt and returns nothing;
        // non-tourists see no effect.
        if (UserManager.getInstance().isTourist()) {
            PlugManager.getInstance().getModuleHandler().prompt(context);
        }
    }
    /**
     * 打开登录页
     * @param context
     */
    public static void openLoginPage(Context context) {
        PlugManager.getInstance().getModuleHandler().login(context);
    }

    /**
     * 切换回首页
     * @param context
     */
    public static void openHomePage(Context context) {
        // The only entry in this group that checks for a missing module handler; the others call
        // it directly.
        if (PlugManager.getInstance().getModuleHandler() != null) {
            PlugManager.getInstance().getModuleHandler().home(context);
        }
    }

    /**
     * 切换到听说
     * @param context
     */
    public static void openListenModule(Context context) {
        // Skipped while the eListenAndSpeaking flag is set, or when plug 2 is not registered.
        if (!BaseApplicationLike.eListenAndSpeaking) {
            if (PlugManager.getInstance().getPlug(2) != null) {
                ((MessageService) PlugManager.getInstance().getPlug(2)).start(context);
            }
        }
    }

    /**
     * 切换到听说
     * @param context
     */
    public static void openListenModuleWith(Context context, String deeplink) {
        // Also does nothing for an empty deeplink; otherwise the deeplink is sent as a broadcast
        // through the same plug.
        if (!BaseApplicationLike.eListenAndSpeaking && !TextUtils.isEmpty(deeplink)) {
            if (PlugManager.getInstance().getPlug(2) != null) {
                ((MessageService) PlugManager.getInstance().getPlug(2)).sendBroadcast(context, deeplink);
            }
        }
    }

    /**
     * 打开编号为7的插件模块
     * @param context
     */
    public static void openSeventhModule(Context context) {
        ((CameraService) PlugManager.getInstance().getPlug(7)).start(context);
    }

    /**
     * 转为灰度图
     * @param bitmap
     * @return
     */
    public static Bitmap toGrayBitmap(Bitmap bitmap) {
        Bitmap grayBitmap = null;
        // Returns null for a null input; the source bitmap is not modified.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int color = pixels[width * y + x];
                    // Weights are 0.3 red, 0.59 green and 0.11 blue. Example: pure blue 0xFF0000FF
                    // gives 255 * 0.11 = 28.05, truncated to 28.
                    int gray = (int) (((color & 0xff00) >> 8) * 0.59 + ((color & 0xff0000) >> 16) * 0.3 + (color & 0xff) * 0.11);
                    // The gray value is copied into all three channels with full alpha; 28 gives
                    // 0xFF1C1C1C.
                    pixels[width * y + x] = gray | (gray << 16 | 0xff000000 | gray << 8);
                }
            }
            // The result is RGB_565, so it has no alpha and each channel is stored with 5 or 6
            // bits.
            grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            grayBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return grayBitmap;
    }

    /**
     * 按JPEG质量逐步压缩，直到不超过给定字节数（最低质量5）
     * @param bitmap
     * @param maxBytes
     * @return
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxBytes) {
        // A null bitmap or a maxBytes of 0 returns the input unchanged. Otherwise a new bitmap is
        // decoded from the final JPEG bytes.
        if (bitmap == null || maxBytes == 0) {
            return bitmap;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 5 per pass (95, 90, ... 5), so at most 19 re-encodes
        // follow the first.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        while (stream.toByteArray().length > maxBytes) {
            // The stream is reset before each pass so its size reflects only the latest encoding.
            stream.reset();
            quality -= 5;
            if (quality <= 5) {
                quality = 5;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // The loop stops after encoding at quality 5 even if the data is still larger than
            // maxBytes, so the limit is not guaranteed.
            if (quality == 5) {
                break;
            }
        }
        byte[] data = stream.toByteArray();
        // Any alpha is lost because the bytes come from a JPEG encoding; an empty encoding gives
        // null.
        return data != null && data.length != 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Newer platforms report the allocation size, which can exceed the pixel size of a reused
        // bitmap; older platforms fall back to byte count, then to row bytes times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 分享本地文件
     * @param context
     * @param filePath
     */
    public static void shareFile(Context context, String filePath) {
        // A missing file does nothing and shows no message.
        if (FileUtils.exists(filePath)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileShareUtils.getShareUri(new File(filePath), intent));
            Intent openIntent = FileShareUtils.getOpenFileIntent(filePath);
            String mimeType;
            if (openIntent == null) {
                mimeType = null;
            } else {
                mimeType = openIntent.getType();
            }
            intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
            try {
                // Any failure to start the chooser is caught and reported with a toast instead of
                // being thrown.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.str_p_share_to)));
            } catch (Exception e) {
                e.printStackTrace();
                showToast(context, context.getString(R.string.str_pocket_open_file_failure));
            }
        }
    }

    /**
     * 给定Drawable，着色处理后返回“副本”
     * @param drawable
     * @param colorState
     * @return
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorState){
        // The tint list is set on the wrapper, so callers must use the returned drawable rather
        // than the one they passed in.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colorState);
        return wrappedDrawable;
    }

    /**
     * 加入QQ群
     * @param context
     * @param groupNo
     * @return
     */
    public static boolean joinQQGroup(Context context, String groupNo) {
        // Returns false for a null context or an empty group number, and also when no app can
        // handle the URI.
        boolean success = false;
        if (context != null && !TextUtils.isEmpty(groupNo)) {
            success = true;
            Intent intent = new Intent();
            // The group number is appended to the end of the constant prefix with no encoding.
            intent.setData(Uri.parse(String.format("%s%s", QQ_AGENT_URL, groupNo)));
            // NEW_TASK lets the intent start from an application context as well as from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                success = false;
                showToastRes(context, R.string.str_joinqq_fail);
            }
        }
        return success;
    }


    /**
     * 与QQ联系，发起聊天。
     * Uin为QQ号
     * @param context
     * @param uin
     * @return
     */
    public static boolean chatWithQQ(Context context, String uin) {
        boolean success = false;
        if (context != null && !TextUtils.isEmpty(uin)) {
            success = true;
            Intent intent = new Intent();
            // Same flow as joinQQGroup, with the number placed into the format string instead; on
            // failure it shows the same toast and returns false.
            intent.setData(Uri.parse(String.format(QQ_WPA_URL_FORMAT, uin)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                success = false;
                showToastRes(context, R.string.str_joinqq_fail);
            }
        }
        return success;
    }

    public static boolean openTeacherDetail(Context context, BaseRoleInfo teacherInfo) {
        boolean success = false;
        // Never opens in a student-only app, and needs a teacher with a non-empty id; a null
        // course id is passed and the teacher id goes into the page URL's query.
        if (!isStudentOnlyApp() && teacherInfo != null && !TextUtils.isEmpty(teacherInfo.getId())) {
            // 跳转老师详情
            success = true;
            PocketCourseDetailActivity.launch(context, null, String.format("https://www.course-portal.example/apppocket/course/teacher/detail?teacherId=%s", teacherInfo.getId()));
        }
        return success;
    }

    public static String formatCents(int cents) {
        // Example: 1999 gives "19.99" and 5 gives "0.05". String.format uses the default locale,
        // so the decimal separator follows device settings.
        String price = String.format("%.2f", cents * 1.0f / 100);
        return price;
    }

    /**
     * 格式化显示价格，整元显示为整数，否则保留两位小数点
     * @param cents
     * @return
     */
    public static String formatPriceSmart(int cents) {
        // Whole amounts drop the decimals: 2000 gives "20" while 1999 gives "19.99". For -150 the
        // remainder is -50, so it also takes the decimal form.
        return (cents % 100 == 0) ? ("" + cents / 100) : formatCents(cents);
    }

    /**
     * 打开星语
     * @param activity
     */
    public static void openStarForum(Activity activity) {
        String productInfos;
        // Students get board "41" with the star-word title and others get board "11" with the
        // material title; the non-student string equals buildForumProductJson("11", ...).
        if (UserManager.getInstance().isStudent()) {
            productInfos = String.format("{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"function\":\"board_list\",\"boardId\":\"%s\",\"boardName\":\"%s\"}}", "41", activity.getString(R.string.p_star_word));
        } else {
            productInfos = String.format("{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"function\":\"board_list\",\"boardId\":\"%s\",\"boardName\":\"%s\"}}", "11", activity.getString(R.string.p_material));
        }
        PlugManager.getInstance().launchProduct(activity, productInfos);
    }

    /**
     * 打开论坛
     * @param activity
     */
    public static void openMaterialForum(Activity activity) {
        String productInfos;

        // The student branch sends a product JSON without function or board fields; only
        // non-students are sent to board "11".
        if (UserManager.getInstance().isStudent()) {
            productInfos = "{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"title\":\"星空\"}}";
        } else {
            productInfos = buildForumProductJson("11", activity.getString(R.string.p_material));
        }

        PlugManager.getInstance().launchProduct(activity, productInfos);
    }

    public static String buildForumProductJson(String boardId, String boardName) {
        // Both values are inserted into the JSON as they are, without escaping.
        return String.format("{\"productTag\":\"rq\",\"productParams\":{\"module\":\"rq_forum\",\"function\":\"board_list\",\"boardId\":\"%s\",\"boardName\":\"%s\"}}", boardId, boardName);
    }


    public static boolean isEmptySet(Set set) {
        return (set == null || set.isEmpty());
    }

    public static boolean isEmptyCollection(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     * Returns 0 for null, malformed or out-of-range input. Example: "12a" gives 0.
     */
    public static long parseLongSafe(String lv) {
        long result = 0;
        try {
            result = Long.parseLong(lv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each non-empty part is followed by one space, then the street address is appended and the
     * result trimmed. Example: province "P", empty city, district "D", address "A" gives "P D A".
     * Null info gives "".
     */
    public static String formatFullAddress(DeliveryInfo info) {
        String socialAddress = "";
        if (info != null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(info.getProvinceName())) {
                sb.append(info.getProvinceName()).append(" ");
            }
            if (!TextUtils.isEmpty(info.getCityName())) {
                sb.append(info.getCityName()).append(" ");
            }
            if (!TextUtils.isEmpty(info.getDistrictName())) {
                sb.append(info.getDistrictName()).append(" ");
            }
            sb.append(info.getAddress());
            socialAddress = sb.toString().trim();
        }
        return socialAddress;
    }

    /**
     * Same part order as formatFullAddress without the street address; the trailing space is
     * trimmed off.
     */
    public static String formatRegion(DeliveryInfo info) {
        String socialAddress = "";
        if (info != null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(info.getProvinceName())) {
                sb.append(info.getProvinceName()).append(" ");
            }
            if (!TextUtils.isEmpty(info.getCityName())) {
                sb.append(info.getCityName()).append(" ");
            }
            if (!TextUtils.isEmpty(info.getDistrictName())) {
                sb.append(info.getDistrictName()).append(" ");
            }
            socialAddress = sb.toString().trim();
        }
        return socialAddress;
    }


    /**
     * Groups text as 3 characters, then blocks of 4. Example: "ABCDEFGHIJK" gives "ABC DEFG HIJK".
     * Empty or null input gives null.
     */
    public static String groupWithSpaces(String originStr) {
        String result = null;
        if (!TextUtils.isEmpty(originStr)) {
            StringBuilder sb = new StringBuilder();
            int len = originStr.length();
            boolean start = true;
            for (int i = 0; i < len;) {
                int chunkSize = start ? 3:4;
                int j = Math.min(i + chunkSize, len);
                sb.append(originStr.substring(i, j));
                // A space is added only when more characters follow, so the result never ends with
                // a space.
                if (j < len) {
                    sb.append(" ");
                }
                i += chunkSize;
                start = false;
            }
            result = sb.toString();
        }
        return result;
    }

    public static void styleTabStrip(PagerSlidingTabStrip tabStrip) {
        // Null typeface with NORMAL style resets any bold selection styling on the strip.
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.color.pocket_main_text_tab_normal_color);
        tabStrip.setSelectedTextColorResource(R.color.subject_color);
        // Text size and tab padding come from dimension resources through the AppEngine
        // application, converted to whole pixels.
        tabStrip.setTextSize(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px30));
        tabStrip.setDividerWidth(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(AppEngine.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.px43));
        tabStrip.setTabBackground(android.R.color.transparent);
        tabStrip.setSelectedTabBackground(android.R.color.transparent);
    }

    public static ShareChoiceDialog shareContent(Context context, String content, String title, String linkUrl, String imgPath, UmengShareHelpler.ShareResultListener shareResultListener) {
        ShareParams shareParams = new ShareParams(context);
        shareParams.setTitle(title);
        shareParams.setText(content);
        shareParams.setUrl(linkUrl);
        // With no image path, the app logo is saved to a fixed path and shared instead, so every
        // share carries an image; each such call overwrites that file.
        if (TextUtils.isEmpty(imgPath)) {
            Bitmap bitmap = ViewBitmapUtils.decodeResourceBitmap(context, R.drawable.icon_logo);
            AppDirs.getTempDir();
            BitmapUtil.saveBitmap(bitmap, ShitsConstants.ADD_PIC_PATH);
            imgPath = ShitsConstants.ADD_PIC_PATH;
        }
        shareParams.setImagePath(imgPath);
        // The context must be an Activity, or this cast throws ClassCastException.
        ShareChoiceDialog shareChoiceDialog = new ShareChoiceDialog((Activity) context);
        shareChoiceDialog.setShareParams(shareParams);
        shareChoiceDialog.setShareResultListener(shareResultListener);
        shareChoiceDialog.show();
        return shareChoiceDialog;
    }

    /**
     * 通过反射取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Returns 0 when any reflection step or resource lookup fails, so callers must accept 0 as
        // "unknown".
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then resolves it to pixels through the caller's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    /**
     * 获取设备设置是否设置的代理
     *
     * @param context
     * @return
     */
    public static boolean isProxyEnabled(Context context) {
        boolean proxyEnabled = false;
        String proxyAddress = "";
        int proxyPort = -1;
        // From ICE_CREAM_SANDWICH on, the JVM proxy system properties are read; older platforms
        // ask android.net.Proxy for this context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // Enabled only when both a non-empty host and a port other than -1 are found; an unset
        // port property maps to -1.
        proxyEnabled = !(TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        return proxyEnabled;
    }


    /**
     * 打开在线客服
     *
     * @param context
     */
    public static void openOnlineService(Context context) {
        // 芝科渠道或听说模式下不支持
        if (AppInfo.isZhiKeChannel() || BaseApplicationLike.eListenAndSpeaking) {
            // Shows a not-supported toast when AppInfo.isZhiKeChannel() is true or the
            // eListenAndSpeaking flag is set.
            showToastRes(context, R.string.str_p_function_not_support);
        } else {
            PocketConfigManager.ConfigInfo configInfo = PocketConfigManager.getInstance()
            .getConfigInfo();
            // Without a loaded config or its zcParam, nothing happens and no message is shown.
            if (configInfo != null && configInfo.zcParam != null) {
                ZcConfig zcConfig = configInfo.zcParam;
                SobotApiHelper sobotApiHelper = null;
                // A non-empty online-service group id takes precedence; otherwise the plain online
                // service id is used as the skill set.
                if (!TextUtils.isEmpty(zcConfig.getOnlineServiceGroupId())) {
                    sobotApiHelper = new SobotApiHelper(context).withUser()
                    .withSkillSet(zcConfig.getOnlineServiceGroupId(), null);
                } else {
                    sobotApiHelper = new SobotApiHelper(context).withUser()
                    .withSkillSet(zcConfig.getOnlineServiceId(), null);
                }
                sobotApiHelper.startChat();
            }
        }
    }

    /**
     * url后追加params
     * @param oldUrl
     * @param paramName
     * @param paramVal
     * @return
     */
    public static String appendQueryParam(String oldUrl, String paramName, String paramVal) {
        String newUrl = null;
        // Returns null when any of the three arguments is empty. Name and value are inserted as
        // given, without URL-encoding.
        if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramVal)) {
            newUrl = oldUrl;
            Map<String, String> params = StringUtils.parseQueryParams(oldUrl);
            // '?' is used when StringUtils finds no existing parameters, and '&' otherwise.
            if (params == null || params.size() == 0) {
                newUrl = String.format("%s?%s=%s", oldUrl, paramName, paramVal);
            } else {
                newUrl = String.format("%s&%s=%s", oldUrl, paramName, paramVal);
            }
        }
        return newUrl;
    }

    /**
     * Returns defVl for null or malformed input and for values outside the int range.
     */
    public static int parseIntOrDefault(String vlStr, int defVl) {
        int vl = defVl;
        try {
            vl = Integer.parseInt(vlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vl;
    }

    @LaunchPlugin(getLaunchType = 2, getPluginClass = Object.class)
    public static void goToTrolley(Context context, final String params) {
        // The built-in cart URL is replaced by the configured one only when a config exists and
        // its isIsShow flag is set.
        CratConfig config = PocketConfigManager.getInstance().getCratConfig();
        String url  = "https://www.course-portal.example/courseair/#/CartIndex?toolbarVisibility=0";
        if (config != null && config.isIsShow()) {
            url = config.getUrl();
        }
        String urlFinal = url;
        // params must already be a query fragment such as "a=1&b=2"; it is joined with '?' or '&',
        // depending on whether parseQueryParams finds parameters in the URL.
        if (!TextUtils.isEmpty(params)) {
            Map<String, String> urlParams = StringUtils.parseQueryParams(url);
            if (urlParams == null || urlParams.size() == 0) {
                urlFinal = String.format("%s?%s", url, params);
            } else {
                urlFinal = String.format("%s&%s", url, params);
            }
        }
        PocketWebDetailActivity.launch(context, urlFinal, null, "trolley_type");
    }

    /**
     * 获取用户头像地址
     *
     * @return
     */
    public static String getAvatar() {
        // A student's own avatar, or the parent's own avatar for a parent (not the child's); null
        // for other roles or when user info is missing.
        String avatar = null;
        if (UserManager.getInstance().isStudent()) {
            ChildInfo studentInfo = UserManager.getInstance().getStudentInfo();
            if (studentInfo != null && studentInfo.getUserInfo() != null) {
                avatar = studentInfo.getUserInfo().getAvatar();
            }
        } else if (UserManager.getInstance().isParent()) {
            ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
            if (parentInfo != null && parentInfo.getUserInfo() != null) {
                avatar = parentInfo.getUserInfo().getAvatar();
            }
        }
        return avatar;
    }


    public static boolean isStudentOnlyApp() {
        // Compares the process-wide AppConstants.appType, so the result holds for the whole app
        // session.
        return AppConstants.appType == AppType.STUDENT_ONLY;
    }

    public static boolean isPocketApp() {
        return AppConstants.appType == AppType.POCKET;
    }

    public static boolean needsFileLogin() {
        // True for any non-POCKET app type, and for a POCKET app only when the user logged in by
        // file. getSelectedPhaseGradeCodes uses it to choose between profile data and saved
        // preferences.
        return !isPocketApp() || UserManager.getInstance().isLoginByFile();
    }

    /**
     * 替换已有params的新value
     * @param oldUrl
     * @param paramName
     * @param paramVal
     * @return
     */
    public static String replaceQueryParam(String oldUrl, String paramName, String paramVal) {
        String newUrl = oldUrl;
        if (!TextUtils.isEmpty(oldUrl) && !TextUtils.isEmpty(paramName)) {
            // Every "name=..." run up to the next '&' is rewritten. Example: "u?a=1&b=2" with a
            // and 9 gives "u?a=9&b=2". paramName is used as a regex fragment, and a URL without
            // the parameter comes back unchanged.
            newUrl = oldUrl.replaceAll("(" + paramName + "=" +"[^&]*)", paramName + "=" + paramVal);
        }
        return newUrl;
    }

    public static Uri getFileUri(Context context, File file) {
        Uri imageUri;
        if (context == null || file == null) {
            return null;
        }
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // declared with that authority.
        String fileProvider = String.format("%s%s", context.getPackageName(), ".provider");
        // From Android N on, a content URI comes from FileProvider so other apps can read the
        // file; older platforms get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context.getApplicationContext(), fileProvider, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

}
