/*
 * Hosts a homework web page and carries native photo, crop, upload and answer-card results back
 * into its JavaScript. A camera result is cropped first. The crop result goes to
 * dealCropPhotoData, which either hands the image to SmartUploadActivity for type 7 or starts an
 * upload with a per-question sort order for types 1, 2, 11, 12 and 15. It then passes the path to
 * dealPhotoData, which forwards to the base result handler and calls toH5ImgPaths. For type 7 a
 * timer's seconds are stored in SharedPreferences under user id plus HomeworkSession.hwId, so the
 * count carries across onStop and onResume. EventBus events can close the screen, switch the page,
 * or clear cached answers.
 */
package com.iflytek.newclass.app_student.modules.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.newclass.app_student.modules.web.base.HomeworkJsInterface;
import com.iflytek.newclass.app_student.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.SmartUploadActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.event.CloseTopicEvent;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.UpDateWeb;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.ClearAnswerResultEvent;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentJSWebActivity extends HomeworkJsWebActivity {

    /**
     * Request codes that onActivityResult uses to route results; REQ_CODE_CROP is also the request
     * code for SmartUploadActivity, so that screen's result goes through the crop branches as
     * well.
     */
    public static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int REQ_TO_ANSWER_CARD = 1000;
    public static final int REQ_CODE_CROP = 1002;

    /**
     * Extra key for the picture list, read from the camera result and written into the Intent that
     * dealCropPhotoData builds.
     */
    public static final String PIC_LIST = "piclist";
    private static final String HOMEWORK_TYPE = "home_work_type";
    /**
     * Created in initView and only started, saved or cancelled when homeWorkType is 7.
     */
    private SmartHomeworkTimeView homework_time_view;

    /**
     * Next upload sort order per questionId, kept only while this activity lives; e.g.
     * maxNetPicSortOrder 2 gives 3 on the first upload and 4 on the second.
     */
    private Map<String, Integer> mSortMap = new HashMap<>();
    /**
     * Read in initData from the HOMEWORK_TYPE extra, defaulting to 0, which matches none of the
     * type branches.
     */
    private int homeWorkType;//作业类型

    /**
     * Sends no homework type, so this screen runs with type 0; the URL goes through addUrlToken
     * before being stored under KEY_URL.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, StudentJSWebActivity.class);
        intent.putExtra("KEY_URL", addUrlToken(url));
        context.startActivity(intent);
    }

    public static void start(Context context, String url, int homeWorkType, int screenOrientation) {
        Intent intent = new Intent(context, StudentJSWebActivity.class);
        intent.putExtra("screenOrientation", screenOrientation);
        intent.putExtra(HOMEWORK_TYPE, homeWorkType);
        intent.putExtra("KEY_URL", addUrlToken(url));
        context.startActivity(intent);
    }

    /**
     * Same extras as the four-argument start, but the caller gets a result under requestCode.
     */
    public static void startForResult(Activity source, String url, int homeWorkType, int screenOrientation, int requestCode) {
        Intent intent = new Intent(source, StudentJSWebActivity.class);
        intent.putExtra("screenOrientation", screenOrientation);
        intent.putExtra(HOMEWORK_TYPE, homeWorkType);
        intent.putExtra("KEY_URL", addUrlToken(url));
        source.startActivityForResult(intent, requestCode);
    }

    @Override
    public void loaded() {
        super.loaded();
        Uri uri = Uri.parse(url);
        String stuHwId = uri.getQueryParameter("stuHwId");
        if (stuHwId != null) {
            HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId())).unique();
            if (homeworkEntity != null && homeworkEntity.submit_status == 5) {
                homeworkEntity.submit_status = 0;
                DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer from the seconds saved for this user and homework, 0 if none, and
        // saves the count on every tick.
        if (this.homeWorkType == 7) {
            int securt = SharedPreferencesHelper.getInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + HomeworkSession.hwId, 0);
            homework_time_view.start(securt, 1, new SmartHomeworkTimeView.CallBackListener() {
                @Override
                public void onTick(int second) {
                    SharedPreferencesHelper.putInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + HomeworkSession.hwId, second);
                }
            });
        }
    }

    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        // A new interface object bound to this activity and the current web view is built on each
        // call.
        return new StudentHomeworkJSInterface(this, homeworkWebView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the final count and stops the timer; onResume picks up from this value.
        if (homework_time_view != null && homeWorkType == 7) {
            SharedPreferencesHelper.putInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + HomeworkSession.hwId, homework_time_view.getResultTimingSeconds());
            homework_time_view.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a big sort number the page jumps to that question; an OK result without one closes
        // the screen. Other results for this code are ignored and never reach the base handler.
        if (requestCode == REQ_TO_ANSWER_CARD) {
            if (resultCode == RESULT_OK && data != null) {
                String bigSortNum = data.getStringExtra("bigSortNum");
                if (!TextUtils.isEmpty(bigSortNum)) {
                    dealPhotoData(requestCode, resultCode, data);
                } else {
                    finish();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            //海德拉拍照
            ArrayList<String> picList = data.getStringArrayListExtra(PIC_LIST);
            // Only the first captured picture is cropped.
            runCropImage(picList.get(0));

        } else if (requestCode == REQ_CODE_CROP && resultCode == 10000) {//重新拍照
            AnotherTakePhotoActivity.startForResult(this, HomeworkSession.hwType, PIC_LIST, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQ_CODE_CROP && resultCode == 10001) {//重新拍照
            AnotherTakePhotoActivity.startForResult(this, HomeworkSession.hwType, PIC_LIST, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQ_CODE_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(this, HomeworkSession.hwType, PIC_LIST, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQ_CODE_CROP && data != null) {
            dealCropPhotoData(requestCode, resultCode, data);
        } else {
            // Everything else, including camera or crop results with no data; dealPhotoData
            // forwards these to the base handler and does nothing more when data is null.
            dealPhotoData(requestCode, resultCode, data);
        }
    }

    public void dealCropPhotoData(int requestCode, int resultCode, Intent data) {
        // Path of the cropped image; the upload branch below caches input_path but uploads this
        // output path.
        String output_path = data.getStringExtra("output_path");
        //智慧作业
        if (this.homeWorkType == 7) {
            // The timer is saved and stopped before leaving for the upload screen; onResume
            // restarts it from the saved value on return.
            if (homework_time_view != null) {
                SharedPreferencesHelper.putInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + HomeworkSession.hwId, homework_time_view.getResultTimingSeconds());
                homework_time_view.cancel();
            }
            SmartUploadActivity.startForResult(this, HomeworkSession.hwId, HomeworkSession.stuHwId,
                    HomeworkSession.classId

                    , HomeworkSession.stateCode
                    , HomeworkSession.endTime
                    , output_path, HomeworkSession.isAllowMakeup, REQ_CODE_CROP);
        } else if (this.homeWorkType == 2 || this.homeWorkType == 1
                || this.homeWorkType == 11
                || this.homeWorkType == 12
                || this.homeWorkType == 15) {
            String questionJson = HomeworkSession.questionJson;
            //海德拉上传
            if (!StringUtils.isEmpty(questionJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(questionJson);
                    String questionId = jsonObject.optString("questionId");
                    int maxNetPicSortOrder = jsonObject.optInt("maxNetPicSortOrder");
                    String cropImagePath = data.getStringExtra("input_path");
                    String cacheKey = PhotoCacheKeys.getCacheKey();

                    String jsonString = SharedPreferencesHelper.getString(getAppContext(), cacheKey, null);

                    ArrayList<String> picList = null;
                    // The cached list holds each path once, with the newest last: a list [a, b]
                    // plus a becomes [b, a].
                    if (StringUtils.isEmpty(jsonString)) {
                        picList = new ArrayList<String>();
                        picList.add(cropImagePath);
                    } else {
                        picList = (ArrayList) StringUtils.stringSerializeObject(jsonString);
                        if (picList.contains(cropImagePath)) {
                            picList.remove(cropImagePath);
                            picList.add(cropImagePath);
                        } else {
                            picList.add(cropImagePath);
                        }
                    }

                    SharedPreferencesHelper.putString(getAppContext(), cacheKey, StringUtils.serializeObject(picList));

                    // The JSON value is only the starting point; after the first upload for a
                    // question the map's counter is used instead.
                    if (mSortMap.containsKey(questionId)) {
                        maxNetPicSortOrder = mSortMap.get(questionId);
                    }
                    mSortMap.put(questionId, maxNetPicSortOrder + 1);


                    String picType = jsonObject.optString("picType");

                    // "01" and any unknown picType give resType 3; "02" gives 7.
                    int resType = 3;
                    if ("01".equals(picType)) {
                        resType = 3;
                    } else if ("02".equals(picType)) {
                        resType = 7;
                    }
                    MyLogUtil.e("StudentHydraActivity", "上传的resType : " + resType);
                    // The sort order sent is the value just stored, e.g. 3 for the first upload
                    // when maxNetPicSortOrder is 2.
                    UploadHelper.startStuUpload(this, output_path
                            , UserManager.INSTANCE.getToken(), resType
                            , mSortMap.get(questionId)
                            , UserManager.INSTANCE.getSchoolId()
                            , UserManager.INSTANCE.getUserId(), HomeworkSession.stuHwId, 3, questionId);

                } catch (JSONException e) {
                    // Parse or upload errors are only printed; the path is still sent to the page
                    // afterwards.
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }


        // Reached for every homework type, so the page always gets the cropped path as a one-item
        // list.
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(output_path);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("piclist", imgs);
        dealPhotoData(requestCode, resultCode, intent);
    }

    public void dealPhotoData(int requestCode, int resultCode, Intent data) {
        // The base handler always sees the result first, even when data is null.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == REQ_TO_ANSWER_CARD && resultCode == RESULT_OK) {
                String bigSortNum = data.getStringExtra("bigSortNum");
                String smallSortNum = data.getStringExtra("smallSortNum");
                // Only a big number calls curPageIndex with one argument; both numbers call it
                // with two, e.g. "3" and "2" give window.curPageIndex.call(window.scope,3,2). The
                // values are joined in unquoted.
                if (!TextUtils.isEmpty(bigSortNum) && TextUtils.isEmpty(smallSortNum)) {
                    homeworkWebView.loadUrl("javascript:" + "window.curPageIndex.call(window.scope," + bigSortNum + ")");
                }
                if (!TextUtils.isEmpty(bigSortNum)
                        && !TextUtils.isEmpty(smallSortNum)) {
                    homeworkWebView.loadUrl("javascript:" + "window.curPageIndex.call(window.scope,"
                            + bigSortNum + "," + smallSortNum + ")");
                }
            } else {
                ArrayList<String> picList = data.getStringArrayListExtra(PIC_LIST);
                String resultJson;
                // A missing list tells the page the capture failed.
                if (picList == null) {//异常
                    resultJson = "";
                    toH5ImgPaths(false, resultJson);
                } else {
                    Gson gson = new Gson();
                    // Only the first path is sent; an empty first path sends nothing to the page.
                    String filePath = picList.get(0);
                    if (!TextUtils.isEmpty(filePath)) {
                        String xFileType;
                        if (filePath.startsWith("crossfile://")) {
                            xFileType = filePath;
                            picList.clear();
                            picList.add(xFileType);
                            resultJson = gson.toJson(picList);
                            toH5ImgPaths(true, resultJson);
                        } else {//本地文件
                            xFileType = "crossfile://" + filePath;
                            picList.clear();
                            picList.add(xFileType);
                            resultJson = gson.toJson(picList);
                            toH5ImgPaths(true, resultJson);
                        }


                    }
                }
            }
        }
    }

    private void toH5ImgPaths(boolean isDo, String resultJson) {
        String methodAndParams = !TextUtils.isEmpty(resultJson) ?
                String.format("toH5ImgPaths(%s,'%s')", isDo, resultJson) : "toH5ImgPaths(false,'')";

        exeJsCode(methodAndParams);

    }


    private void runCropImage(String inimg) {
        // The crop result comes back under REQ_CODE_CROP.
        CropActivity.startActivity(this, inimg, REQ_CODE_CROP);
    }

    @Override
    public void initData() {
        super.initData();
        // Read after super.initData, which this method relies on to have set url.
        this.homeWorkType = getIntent().getIntExtra(HOMEWORK_TYPE, 0);
        Uri uri = Uri.parse(url);
        String stuHwId = uri.getQueryParameter("stuHwId");
        if (stuHwId != null) {
            HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId())).unique();
            boolean needToUseCache = false;
            if (homeworkEntity != null && homeworkEntity.submit_status == 5) {
                needToUseCache = true;
            }
            // A local row with submit_status 5 makes the page load with useCache=1; loaded later
            // resets that status.
            if (needToUseCache) {
                url = url + "&useCache=1";
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Only constructed here; it is not added to any layout in this method.
        homework_time_view = new SmartHomeworkTimeView(this);
    }

    /**
     * No thread mode is given, so finish runs on the posting thread.
     */
    @Subscribe()
    public void close(CloseTopicEvent c) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateWeb(UpDateWeb upDateWeb) {
        // After the switch, the back key finishes the screen; returning false still lets the web
        // view handle the key too.
        homeworkWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });
        // Loads the report page for the event's homework and student homework ids, with
        // isAlreadyHaveReport=true.
        String url = "javascript:window._loadPage('" + AppRouter.BASE_URL + "/views/wisdom-essay/respondence.html?homeWorkId=" + upDateWeb.hwId + "&stuHwId=" + upDateWeb.stuHwId + "&isAlreadyHaveReport=true')";
        exeJsCode(url);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearAnswerResult(ClearAnswerResultEvent clearAnswerResultEvent) {
        // Asks the page to clear its cached answers for the given student homework id.
        exeJsCode("javascript:window.clearAnswerResultCache('" + clearAnswerResultEvent.stuHwId + "')");
    }
}
