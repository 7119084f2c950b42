/*
 * Hosts the student homework H5 page in a WebView and connects it to native photo, crop, upload
 * and timer screens. The launch helpers put a token-bearing URL, a homework type and an
 * orientation into the intent, and initData reads them back. A local homework record with
 * submit_status 5 adds useCache=1 to the URL, and loaded() then resets that record to 0.
 * onActivityResult routes each request code along a photo → crop → upload chain, and dealPhotoData
 * reports the resulting image path to the page through JavaScript. EventBus handlers close the
 * screen, load a report page, or clear the page's answer cache.
 */
package com.iflytek.app_student.modules.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.app_student.modules.web.base.HomeworkJsInterface;
import com.iflytek.app_student.modules.web.base.HomeworkJsWebActivity;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.ClearAnswerResultEvent;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartUploadActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.marker.UploadMarker;
import com.iflytek.newclass.module_smart_marking.modules.report.ReportPair;
import com.iflytek.newclass.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.fenbevel.AnotherTakePhotoActivity;
import com.fenbevel.lib_h5.H5RouterUrls;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentJSWebActivity extends HomeworkJsWebActivity {

    /**
     * Request code for the answer-card screen: an OK result with an empty bigSortNum finishes this
     * activity, and any other OK result moves the H5 page to the chosen page.
     */
    public static final int REQ_TO_ANSWER_CARD = 1000;

    /**
     * Intent extra key for a String ArrayList of image paths, read from the photo screen's result
     * and also built locally before calling dealPhotoData.
     */
    public static final String PIC_LIST = "piclist";

    /**
     * Request code for the photo screen; only the first path in its PIC_LIST result is sent on to
     * cropping.
     */
    public static final int REQUEST_TAKE_PHOTO = 1001;

    /**
     * Created in initView, but started, saved and cancelled only when homeWorkType is 7.
     */
    private SmartHomeworkTimeView homework_time_view;

    /**
     * Crop results with codes 10000, 10001 or 10002 reopen the photo screen; any other crop result
     * that carries data goes to dealCropPhotoData.
     */
    public static final int REQ_CODE_CROP = 1002;


    private static final String HOMEWORK_TYPE = "home_work_type";
    /**
     * Read in initData, defaulting to 0 when the launcher did not supply it; it selects the timer
     * branch (7) and the upload branch (1, 2, 11, 12).
     */
    private int homeWorkType;

    /**
     * Passes no type or orientation, so initData falls back to type 0 and orientation 1.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, StudentJSWebActivity.class);
        intent.putExtra("KEY_URL", addUrlToken(url));
        context.startActivity(intent);
    }


    public static void start(Context context, String url, int type, int orientation) {
        Intent intent = new Intent(context, StudentJSWebActivity.class);
        intent.putExtra("screenOrientation", orientation);
        intent.putExtra(HOMEWORK_TYPE, type);
        intent.putExtra("KEY_URL", addUrlToken(url));
        context.startActivity(intent);
    }


    /**
     * Same extras as the start overload, but the caller receives the outcome in its own
     * onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, String url, int type, int orientation, int requestCode) {
        Intent intent = new Intent(activity, StudentJSWebActivity.class);
        intent.putExtra("screenOrientation", orientation);
        intent.putExtra(HOMEWORK_TYPE, type);
        intent.putExtra("KEY_URL", addUrlToken(url));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Next upload sort order per questionId, held only for this activity's lifetime; for example,
     * a server maximum of 2 gives 3, then 4 on the next shot of the same question.
     */
    private Map<String, Integer> mSortMap = new HashMap<>();

    @Override
    public void loaded() {
        // After the page has loaded, clears status 5 back to 0 for this user's homework, so a
        // later initData for the same homework no longer appends useCache=1.
        super.loaded();
        String id = Uri.parse(url).getQueryParameter("stuHwId");
        if (id != null) {
            HomeworkEntity entity = DBUtil.getDaoSession().getHomeworkEntityDao()
                    .queryBuilder()
                    .where(HomeworkEntityDao.Properties.HomeworkId.eq(id), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                    .unique();
            if (entity != null && entity.submit_status == 5) {
                entity.submit_status = 0;
                DBUtil.getDaoSession().getHomeworkEntityDao().update(entity);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (homeWorkType == 7) {
            // Elapsed time is stored under the user id concatenated with StuConstant.hw_id, and
            // reading it with a default of 0 starts a new homework from zero.
            int elapsed = SharedPreferencesHelper.getInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + StuConstant.hw_id, 0);
            homework_time_view.start(elapsed, 1, new SmartHomeworkTimeView.TickListener() {
                @Override
                public void onTick(int elapsed) {
                    // Saves on every tick, so the stored value keeps pace with the running timer.
                    SharedPreferencesHelper.putInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + StuConstant.hw_id, elapsed);
                }
            });
        }
    }

    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        // Each call builds a new interface bound to this activity and the current WebView.
        return new StudentHomeworkJSInterface(this, homeworkWebView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (homework_time_view != null) {
            // Stores the elapsed time and cancels the timer on stop, and onResume restarts from
            // the stored value, so this code adds no time between stop and resume.
            if (homeWorkType == 7) {
                SharedPreferencesHelper.putInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + StuConstant.hw_id, homework_time_view.getElapsed());
                homework_time_view.cancel();
            }

        }
    }

    /**
     * 链接webview，拍照的h5进入入口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_TO_ANSWER_CARD) {    //答题卡
            // A non-OK result or missing data does nothing here; super.onActivityResult is not
            // reached either.
            if (resultCode == RESULT_OK && data != null) {
                String s = data.getStringExtra("bigSortNum");
                if (TextUtils.isEmpty(s)) {
                    finish();
                } else {
                    dealPhotoData(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && data != null) { //在进行mt拍照后的拍照原图返回。需要进行再进行裁剪和矫正操作
            ArrayList<String> list = data.getStringArrayListExtra(PIC_LIST);
            runCropImage(list.get(0));
        } else if (requestCode == REQ_CODE_CROP && resultCode == 10000) {
            // Each of the three codes reopens the photo screen under REQUEST_TAKE_PHOTO, which
            // leads back into cropping.
            AnotherTakePhotoActivity.startForResult(StudentJSWebActivity.this, StuConstant.hwType, PIC_LIST, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQ_CODE_CROP && resultCode == 10001) {
            AnotherTakePhotoActivity.startForResult(StudentJSWebActivity.this, StuConstant.hwType, PIC_LIST, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQ_CODE_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(StudentJSWebActivity.this, StuConstant.hwType, PIC_LIST, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQ_CODE_CROP && data != null) {
           dealCropPhotoData(requestCode,resultCode,data);
        } else {
            // Every other request code goes through dealPhotoData, which first hands the result to
            // the base class.
            dealPhotoData(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the branch for the homework type, then always sends the cropped path to the H5 page,
     * even after an upload screen has been opened.
     */
    public void dealCropPhotoData(int requestCode, int resultCode, Intent data) {
        //截取出的图片
        String resultPath = data.getStringExtra("output_path");

        // For type 7, the timer is saved and stopped before SmartUploadActivity takes over the
        // cropped image.
        if (homeWorkType == 7) {
            if (homework_time_view != null) {
                SharedPreferencesHelper.putInt(StudentJSWebActivity.this, UserManager.INSTANCE.getUserId() + StuConstant.hw_id, homework_time_view.getElapsed());
                homework_time_view.cancel();
            }
            SmartUploadActivity.start(this, StuConstant.hw_id, StuConstant.stu_hw_id, StuConstant.class_id, StuConstant.hwStateCode, StuConstant.end_time, resultPath, StuConstant.isAllowMakeUp, REQ_CODE_CROP);
        } else if (homeWorkType == 2 || homeWorkType == 1
                || homeWorkType == 11 || homeWorkType == 12) {
            //对选择答题卡拍照，上传进行处理
            String data1 = StuConstant.data;
            if (!StringUtils.isEmpty(data1)) {
                try {
                    JSONObject respone = new JSONObject(data1);
                    String questionId = respone.optString("questionId");
                    int maxNetPicSortOrder = respone.optInt("maxNetPicSortOrder");
                    String input_path = data.getStringExtra("input_path");
                    String key = HomeworkCacheKey.getKey();


                    ArrayList<String> arrayList;

                    // Keeps the original photo paths in a serialized list under the homework cache
                    // key; re-adding a known path moves it to the end, so [a,b] plus a becomes
                    // [b,a] without duplicates.
                    String result = SharedPreferencesHelper.getString(getAppContext(), key, null);
                    if (StringUtils.isEmpty(result)) {

                        arrayList = new ArrayList<>();
                        arrayList.add(input_path);

                    } else {
                        arrayList = (ArrayList<String>) StringUtils.stringSerializeObject(result);
                        if (arrayList.contains(input_path)) {
                            arrayList.remove(input_path);
                            arrayList.add(input_path);
                        } else {
                            arrayList.add(input_path);
                        }
                    }
                    //把上传中已经拍摄的照片地址  保存进缓存中
                    SharedPreferencesHelper.putString(getAppContext(), key, StringUtils.serializeObject(arrayList));

                    //适配同一份作答多次拍摄情况

                    if (mSortMap.containsKey(questionId)) {

                        maxNetPicSortOrder = mSortMap.get(questionId);
                    }

                    mSortMap.put(questionId, maxNetPicSortOrder + 1);

                    int picType;
                    // "02" maps to resource type 7; "01", an empty value and anything else map to
                    // 3.
                    String pictype = respone.optString("picType");
                    if ("01".equals(pictype)) {
                        picType = 3;
                    } else if ("02".equals(pictype)) {
                        picType = 7;
                    } else {
                        picType = 3;
                    }

                    MyLogUtil.e("StudentHydraActivity", "上传的resType : " + picType);

                    StudentUserModel user = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();
                    // Uploads the cropped output rather than input_path, with school id "123" when
                    // no user model is present.
                    UploadHelper.startUpload(this, resultPath, UserManager.INSTANCE.getToken(), picType,
                            mSortMap.get(questionId), user != null ? user.getSchoolId() : "123", UserManager.INSTANCE.getUserId(),
                            StuConstant.stu_hw_id, 3, questionId);


                } catch (JSONException e) {
                    // Parse or upload errors are only printed; the H5 notification below still
                    // runs.
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }

        //对h5页面进行页面逻辑的处理
        ArrayList<String> list = new ArrayList<>();
        list.add(resultPath);
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PIC_LIST, list);
        dealPhotoData(requestCode, resultCode, intent);
    }

    public void dealPhotoData(int requestCode, int resultCode, Intent data) {

        // The base class handles every result before this method's own handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            if (requestCode == REQ_TO_ANSWER_CARD && resultCode == RESULT_OK) {//从答题卡进入web活动
                String bigPageIndex = data.getStringExtra("bigSortNum");
                String smallPageIndex = data.getStringExtra("smallSortNum");
                // With only bigSortNum, the page gets a one-argument call; with both values, the
                // two-argument call below. With only smallSortNum, nothing is sent.
                if(!TextUtils.isEmpty(bigPageIndex)&&TextUtils.isEmpty(smallPageIndex))//如果答题卡里返回的bigSortNum有值
                {
                    homeworkWebView.loadUrl("javascript:window.curPageIndex.call(window.scope," + bigPageIndex +")");
                }
                if (!TextUtils.isEmpty(bigPageIndex)&&!TextUtils.isEmpty(smallPageIndex)) {//如果答题卡里返回的bigSortNum和smallSortNum都有值
                    String string = "javascript:window.curPageIndex.call(window.scope," + bigPageIndex + "," + smallPageIndex + ")";
                    homeworkWebView.loadUrl(string);
                }
            } else {
                ArrayList<String> list = data.getStringArrayListExtra(PIC_LIST);

                // A missing list is reported to the page as failure with an empty path.
                if (list == null)//如果list为空，返回false,空字符串
                {
                    toH5ImgPaths(false, "");
                    return;
                }
                //如果list有数值，把图片的地址转换成json跳转到H5
                Gson gson = new Gson();
                String path = list.get(0);
                if (!TextUtils.isEmpty(path)) {
                    String prefix = "crossfile://";
                    if (path.startsWith(prefix)) {//以crossfile://开头
                        list.clear();
                        list.add(path);
                        toH5ImgPaths(true, gson.toJson(list));//返回true和地址
                    } else {
                        String completePath = prefix + path;
                        list.clear();
                        list.add(completePath);
                        toH5ImgPaths(true, gson.toJson(list));//返回true和地址
                    }
                }
            }
        }
    }

    private void toH5ImgPaths(boolean status, String paths) {
        String code = "";
        // Empty paths always produce false regardless of status; otherwise true with ["x"] yields
        // toH5ImgPaths(true,'["x"]'), the JSON inside single quotes.
        if (TextUtils.isEmpty(paths)) {
            code = "toH5ImgPaths(false,'')";
        } else {
            code = String.format("toH5ImgPaths(%s,'%s')", status, paths);
        }
        exeJsCode(code);
    }

    private void runCropImage(String path) {
        // The cropper's result returns to onActivityResult as REQ_CODE_CROP.
        CropActivity.startCrop(StudentJSWebActivity.this, path, REQ_CODE_CROP);
    }

    @Override
    public void initData() {
        super.initData();
        homeWorkType = getIntent().getIntExtra(HOMEWORK_TYPE, 0);
        // Orientation defaults to 1, the portrait value of ActivityInfo screen orientations.
        setRequestedOrientation(getIntent().getIntExtra("screenOrientation", 1));

        String id = Uri.parse(url).getQueryParameter("stuHwId");
        if (id != null) {
            HomeworkEntity entity = DBUtil.getDaoSession().getHomeworkEntityDao()
                    .queryBuilder()
                    .where(HomeworkEntityDao.Properties.HomeworkId.eq(id), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                    .unique();
            boolean useCache = entity != null && entity.submit_status == 5;
            if (useCache) {
                // Appending with "&" relies on the URL already having a query, which holds because
                // stuHwId was read from it.
                url += "&useCache=1";
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // onResume calls start on this view without a null check for type 7, so it must exist
        // before the first resume.
        homework_time_view = new SmartHomeworkTimeView(this);
    }

    @Subscribe
    public void close(UploadMarker marker) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateWeb(ReportPair reportPair) {//刷新H5
        // After a report is shown, Back on the WebView finishes the activity instead of navigating
        // within the page; returning false lets the key event continue.
        homeworkWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });
        // The report page takes the homework id from the pair's key and the student homework id
        // from its value, and is loaded inside the current page through window._loadPage.
        String url = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html";
        url += "?homeWorkId=" + reportPair.key + "&stuHwId=" + reportPair.value + "&isAlreadyHaveReport=true";
        String executableStr = "javascript:window._loadPage('" + url + "')";
        exeJsCode(executableStr);
    }


    /**
     * 清除作答结果数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearAnswerResult(ClearAnswerResultEvent event) {
        String result = event.stuHwId;
        // The student homework id from the event is passed to the page as a single-quoted string.
        String executableStr = "javascript:window.clearAnswerResultCache('" + result + "')";
        exeJsCode(executableStr);
    }

}
