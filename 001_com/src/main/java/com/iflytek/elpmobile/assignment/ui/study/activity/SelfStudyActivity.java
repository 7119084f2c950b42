/*
 * Shows a homework topic package as swipeable question pages and lets the student answer, hand up,
 * attach photo answers and finally submit the homework or paper. onCreate binds views and
 * listeners and applies the display mode. It then either fetches the package from the server or
 * takes a serialized one from the launching intent; both paths end in showQuestions, which fills
 * the pager. The shared state is the parsed question, currentIndex and a startTime/elapsedTime
 * pair that times the current question; every per-question request reads the topic at
 * currentIndex. Final submission starts from the answer sheet's onFinished, which picks
 * submitPaper or submitHomework depending on whether the intent carries an "issubmit" extra.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.StudyMorePopup;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackageQuestion;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackageSaveOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.AnswerRecord;
import com.iflytek.elpmobile.assignment.ui.study.parser.TopicPackageParser;
import com.iflytek.elpmobile.assignment.ui.study.view.AdapterTopicPackageAnswerSheetDialog;
import com.iflytek.elpmobile.assignment.ui.study.view.AdapterTopicPackageQtView;
import com.iflytek.elpmobile.assignment.ui.study.view.AdapterTopicPackageViewPager;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadPrefx;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class SelfStudyActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterTopicPackageAnswerSheetDialog.OnFinishedListener,
        AdapterTopicPackageQtView.OnTopicClickListener, OptionItemView.OptionSelectListener {

    /**
     * Filled in asynchronously by loadUrlPrefix from the first entry of the prefix response. It is
     * prepended to the uploaded file id to build the stored answer image URL, and stays null or
     * empty until that request succeeds.
     */
    private String urlPrefix;
    /**
     * The same type code goes to both the upload and the prefix request, so uploaded files and the
     * prefix come from the same category.
     */
    private static final String SELFSTUDY_TYPE_CODE = "0001";
    /**
     * Both the camera capture path and the compressed upload copies are built under this
     * directory.
     */
    public static final String SELFSTUDY_IMAGE_DIR = AppInfo.APP_PATH + "/selfstudy_homework_images/";

    private String homeworkId;
    private AdapterTopicPackageQuestion question;

    /**
     * Holds milliseconds since the epoch. It is reset in onResume and in updateIndexText, and
     * elapsedTime holds the milliseconds from earlier segments that were closed by onPause.
     */
    private long startTime;         // 答题开始时间
    private int elapsedTime;        // 历史答题时间
    private String cameraImagePath; // 图像存放路径
    /**
     * Set only by onTopicClicked, so it stays null until a topic is tapped; onActivityResult
     * checks it before using it, and the upload success callback restores this view's photo
     * display.
     */
    private AdapterTopicPackageQtView currentQtView; // 当前Item, 主要用于图片上传显示

    /**
     * 总题目个数
     */
    protected int topicCount = 0;

    /**
     * 当前题目索引
     */
    protected int currentIndex = -1;

    // 是否提交
    private boolean isSubmitted = false;

    // 日夜间模式
    private boolean isDayMode = true;

    // 是否可编辑
    private boolean canEdit = true;

    /**
     * Carries no "question" extra, so onCreate loads the package from the server. The "url" extra
     * is read again by submitHomework to open the result web page. A null context does nothing.
     */
    public static void launch(Context context, String homeworkId, String url) {

        if (context != null) {

            Intent intent = new Intent(context, SelfStudyActivity.class);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Reuses the caller's intent and adds "issubmit"=false. The mere presence of that key later
     * routes onFinished to submitPaper, which also reads a "paperId" extra from this same intent.
     */
    public static void launchFromIntent(Context context, Intent contentIntent) {
        if (context != null) {
            contentIntent.putExtra("issubmit", false);
            contentIntent.setClass(context, SelfStudyActivity.class);
            context.startActivity(contentIntent);
        }
    }

    /**
     * 进入到指定问题页
     */
    public static void launchAtQuestion(Context context, String hwId, int questionindex, AdapterTopicPackageQuestion question) {
        // Passes a serialized question and a start index, so onCreate skips the network load and
        // opens the given page directly.
        if (context != null) {
            Intent intent = new Intent(context, SelfStudyActivity.class);
            intent.putExtra("homeworkId", hwId);
            intent.putExtra("question", question);
            intent.putExtra("index", questionindex);
            context.startActivity(intent);
        }
    }

    /**
     * 控件
     */
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private LinearLayout backButton;
    private TextView questionIndexText;
    private LinearLayout topicSourceButton;
    private LinearLayout answerSheetButton;
    private LinearLayout moreButton;
    /**
     * Owns the question pages; after any change to a TopicDetail the code calls refreshPages so
     * the pages show the new state.
     */
    private AdapterTopicPackageViewPager viewPager;

    /**
     * Anchored to moreButton; its item clicks come back through onClick with the study_pop_* ids.
     */
    private StudyMorePopup morePopupMenu;
    /**
     * Created lazily on the first showAnswerSheet call and then reused.
     */
    private AdapterTopicPackageAnswerSheetDialog answerSheetDialog;
    private DraftPaperDialog draftPaperDialog;
    private HeadPortraitDialog imagePreviewDialog;    // 拍照或选图对话框

    /**
     * Same object as this activity; anonymous network callbacks use it for toasts and dialogs.
     */
    private Context context;
    /**
     * 消息
     */

    private final int MSG_REFRESH_PAGE = 1007;

    /**
     * onMessage's save callback posts MSG_REFRESH_PAGE here instead of calling refreshPages
     * directly, so the refresh runs on the thread whose looper this Handler was created on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_PAGE:
                    viewPager.refreshPages();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout must be set before bindViews, since every findViewById call depends on it.
        setContentView(R.layout.assignment_activity_selfstudy);

        context = this;

        homeworkId = getIntent().getStringExtra("homeworkId");

        // A serialized question means the data is already available and no request is needed.
        if (getIntent().hasExtra("question")) {

            question = (AdapterTopicPackageQuestion) getIntent().getSerializableExtra("question");
        }

        // The default of -1 keeps the automatic choice: showQuestions replaces -1 with the first
        // unsubmitted topic.
        if (getIntent().hasExtra("index")) { currentIndex = getIntent().getIntExtra("index", -1); }

        // load view and set listener
        bindViews();
        // Views must be bound before applyDayNightMode, which changes their alpha and background
        // directly.
        bindListeners();

        // 模式切换
        applyDayNightMode(isDayMode);

        // Without an intent-supplied question, showQuestions runs later from the network callback.
        if (question == null) {

            // get data from server
            loadQuestionData();
        } else {

            // A question passed in the intent is shown as submitted by default. If "issubmit" is
            // present, its value replaces that default and editing is turned off; launchFromIntent
            // sets it to false.
            isSubmitted = true;

            if (getIntent().hasExtra("issubmit")) {
                isSubmitted = getIntent().getBooleanExtra("issubmit", false);
                canEdit = false;
            }

            showQuestions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new timing segment every time the activity comes back to the foreground.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard skips the sum while startTime is still unset. Each pause adds the segment
        // length in milliseconds, so two visits of 20 s and 15 s give elapsedTime = 35000.
        if (this.startTime > 0)
            this.elapsedTime += (System.currentTimeMillis() - this.startTime);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {

        rootLayout = (LinearLayout) findViewById(R.id.question_activity_root);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        questionIndexText = (TextView) findViewById(R.id.txt_question_index);
        answerSheetButton = (LinearLayout) findViewById(R.id.btn_answer_sheet);
        moreButton = (LinearLayout) findViewById(R.id.btn_more);
        topicSourceButton = (LinearLayout) findViewById(R.id.btn_topicsource);
        // The casts must match the widget types in assignment_activity_selfstudy, or a
        // ClassCastException is thrown here.
        viewPager = (AdapterTopicPackageViewPager) findViewById(R.id.question_view_pager);
        // Needs moreButton to be bound already, because the popup is anchored to it.
        morePopupMenu = new StudyMorePopup(this, moreButton);

        // Both toolbar buttons are forced visible whatever the layout declares.
        answerSheetButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        backButton.setOnClickListener(this);
        answerSheetButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        topicSourceButton.setOnClickListener(this);

        // Page changes update currentIndex, the index text and the timing through onPageSelected.
        viewPager.setOnPageChangeListener(this);
        viewPager.setOptionItemListener(this);
        // onClick also handles page-level ids such as btn_handup, btn_confirm, btn_next and
        // btn_submit, besides the toolbar buttons registered above.
        viewPager.setOnClickListener(this);

        // Popup items share the single onClick dispatcher, told apart by view id.
        morePopupMenu.setClickListener(this);
    }

    /**
     * 从服务器读取问题数据
     */
    private void loadQuestionData() {

        mLoadingDialog.showLoading("正在获取数据");

        // get data from server
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

        // Both callbacks close the loading dialog first, so it never stays on screen after the
        // request ends.
        networkManager.getHomeworkTopicPackages(homeworkId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                mLoadingDialog.dismissLoading();

                // The raw response string is parsed into the whole package, which replaces the
                // question field.
                question = TopicPackageParser.parseTopicPackage(object.toString());

                // A missing package, a null list or an empty list closes the activity, so
                // showQuestions never runs with zero topics.
                if (question == null || question.getTopicList() == null || question.getTopicList().size() <= 0) {
                    CustomToast.showToast(SelfStudyActivity.this, "", 1);
                    finish();
                } else {
                    showQuestions();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismissLoading();
                CustomToast.showToast(SelfStudyActivity.this, errorMessage, 1);
                // Without data there is nothing to show, so a failed load also closes the screen.
                finish();
            }
        });
    }

    private void requestHandUp() {

        mLoadingDialog.showLoading("");

        // request data from server
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // The current topic gives both its own id and the position of its source in
        // topicSourceList; that position must be a valid index into the source list.
        String topicId = question.getTopicList().get(currentIndex).getTopicId();
        int index = question.getTopicList().get(currentIndex).getTopicSourceIndex();
        String sourceTopicId = question.getTopicSourceList().get(index).getTopicId();

        networkManager.handUp(homeworkId, topicId, sourceTopicId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                mLoadingDialog.dismissLoading();

                // The hand-up state is only set locally after the server accepts it, and the
                // refresh then shows it without reloading the package.
                question.getTopicList().get(currentIndex).getAnswerRecord().setIsHandup(true);

                viewPager.refreshPages();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismissLoading();
                CustomToast.showToast(SelfStudyActivity.this, errorMessage, 1);
            }
        });
    }

    /**
     * 提交单个问题答案
     */
    private void submitAnswer() {

        // save single answer to server
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

        // 构建上传数据
        AdapterTopicPackageSaveOneModel requestData = new AdapterTopicPackageSaveOneModel();
        // The answer is always taken from the topic on the page that is current when the confirm
        // button is pressed.
        TopicDetail topic = question.getTopicList().get(currentIndex);
        // With no answer model or empty answer text, a toast is shown and no request is sent.
        if (topic.getUserAnswerModel() == null) {
            CustomToast.showToast(this, "", 1);
            return;
        }
        if (TextUtils.isEmpty(topic.getUserAnswerModel().getText())) {
            CustomToast.showToast(this, "", 1);
            return;
        }
        requestData.setAnswer(topic.getUserAnswerModel());
        // Milliseconds from earlier segments plus the running one. For example, elapsedTime 30000
        // and a current segment of 12500 ms give 42500, sent as 42 after the integer division
        // below.
        int cost = (int) (this.elapsedTime + (System.currentTimeMillis() - this.startTime));
        requestData.setCostTime(cost / 1000);
        requestData.getTopic().setId(topic.getTopicId());
        requestData.getTopic().setSeqNo(topic.getSeqNo());

        Gson gson = new Gson();
        // The whole save model is serialized with Gson and sent as the request body.
        String requestContent = gson.toJson(requestData);

        mLoadingDialog.showLoading("");
        // The request goes to the topic's own adapted package id, not to the package-level
        // homeworkId alone.
        networkManager.saveAdapteAnswer(homeworkId, topic.getAdapteTopicPackageId(), requestContent, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                mLoadingDialog.dismissLoading();

                // 服务器响应数据
                String responseContent = object.toString();
                try {
                    JSONObject jsonObject = new JSONObject(responseContent);
                    // The server's "resultType" is copied into a new AnswerRecord, the topic's
                    // submit flag and its result type.
                    String resultType = jsonObject.getString("resultType");

                    AnswerRecord answerRecord = new AnswerRecord();
                    // The new record replaces any earlier one, so a hand-up flag set before is
                    // cleared once an answer is scored.
                    answerRecord.setIsHandup(false);
                    answerRecord.setResult(resultType);

                    question.getTopicList().get(currentIndex).setIsSubmit(true);
                    question.getTopicList().get(currentIndex).setAnswerRecord(answerRecord);
                    question.getTopicList().get(currentIndex).setResultType(resultType);

                } catch (Exception e) {
                    // If the response cannot be parsed, the error is logged and the pages are
                    // still refreshed with the unchanged topic data.
                    ThrowableExtension.printStackTrace(e);
                }

                viewPager.refreshPages();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismissLoading();
                CustomToast.showToast(SelfStudyActivity.this, errorMessage, 1);
            }
        });
    }

    /**
     * 提交作业
     */
    private void submitHomework() {

        mLoadingDialog.showLoading("正在提交作业~");

        // request data from server
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.submitHomework(homeworkId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                mLoadingDialog.dismissLoading();

                // Set before the screen closes, marking the homework as submitted.
                isSubmitted = true;

                Message msg = Message.obtain();
                msg.what = 3006;

                MessageDispatcher messageDispatcher = (MessageDispatcher) AppEngine.getInstance().getManager((byte) 0);

                // Notifies the homework center screen through the dispatcher; submitPaper sends
                // the same message code.
                messageDispatcher.dispatchMessage(HomeworkCentersActivity.class, msg);

                // Opens the web page whose address came in with launch's "url" extra, then closes
                // this screen.
                SelfStudyWebViewActivity.launch(SelfStudyActivity.this, getIntent().getStringExtra("url"));

                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismissLoading();
                CustomToast.showToast(SelfStudyActivity.this, errorMessage, 1);
            }
        });
    }

    /**
     * 提交试卷
     */
    private void submitPaper() {
        mLoadingDialog.showLoading("正在提交作业~");
        Intent intent = getIntent();

        // request data from server
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

        HomeworkReport.report2("");
        // Needs the user token and the "paperId" extra that the caller put on the launching
        // intent.
        networkManager.commitPaper(UserManager.getInstance().getToken(), homeworkId, intent.getStringExtra("paperId"), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                mLoadingDialog.dismissLoading();

                Message message = Message.obtain();
                message.what = 41;
                ShareService shareService = PlugManager.getInstance().getPlug(1, ShareService.class);
                // A separate message is posted to the share plugin before the homework center is
                // notified.
                shareService.postMessage(message);

                Message msg = Message.obtain();
                msg.what = 3006;
                MessageDispatcher messageDispatcher = (MessageDispatcher) AppEngine.getInstance().getManager((byte) 0);
                messageDispatcher.dispatchMessage(HomeworkCentersActivity.class, msg);

                // The report screen receives the original intent with all of its extras.
                ReportActivity.start(SelfStudyActivity.this, getIntent());
                // 通知口袋模块刷新
                if (getIntent().hasExtra("from") && "pocket".equals(getIntent().getStringExtra("from"))) {
                    MainPageListener mainPageListener = PlugManager.getInstance().getPlug(5, MainPageListener.class);
                    mainPageListener.onMainEvent(getIntent().getStringExtra("homeworkId"));
                }

                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

                mLoadingDialog.dismissLoading();
                // Failure keeps the screen open so the student can submit again from the answer
                // sheet.
                CustomToast.showErrorToast(context, errorCode, errorMessage, 2000);
            }
        });
    }

    /**
     * 自学作业图片上传
     */
    private void uploadAnswerImage(final TopicDetail detail, final String imagePath) {

        // The prefix request is started but not awaited; the upload runs in parallel and the
        // prefix is checked again when the upload succeeds.
        if (TextUtils.isEmpty(this.urlPrefix))
            loadUrlPrefix();

        // The false argument is passed with the upload's loading dialog.
        mLoadingDialog.showLoadingCancelable("正在上传图片，请稍等...",false);
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.uploadSingleFile(SELFSTUDY_TYPE_CODE, UserManager.getInstance().getUserId(), new File(imagePath),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object object) {

                        // If the prefix has not arrived by then, the upload is treated as failed,
                        // which shows the retry dialog; a retry calls this method again and so
                        // also requests the prefix again.
                        if (TextUtils.isEmpty(urlPrefix)) {
                            onFailed(7340033, "");
                            return;
                        }

                        mLoadingDialog.dismissLoading();

                        if (detail != null) {
                            // The topic is marked as not yet submitted, because its answer image
                            // changed.
                            detail.setSubmitDone(false);
                            Type listType = new TypeToken<List<VacationDownloadUrl>>() {}.getType();
                            Gson gson = new Gson();
                            List<VacationDownloadUrl> urls = gson.fromJson((String)object, listType);
                            // The answer URL is the prefix plus the file id from the first entry
                            // of the upload response.
                            detail.setUserAnswerUrl(urlPrefix + urls.get(0).getFile_id());
                        }

                        // 恢复执行此动作的item状态
                        currentQtView.showUserAnswerPhoto();

                        CustomToast.showToast(context,"图片上传成功", 2000);
                        // Refreshing the pages makes them show the updated answer URL.
                        viewPager.refreshPages();
                    }

                    @Override
                    public void onFailed(int errorId, String notice) {
                        mLoadingDialog.dismissLoading();

                        // Cancel only closes the dialog; the compressed file stays on disk.
                        MessageBox.Command cancelCmd = new MessageBox.Command() {
                            @Override
                            public void commandHandler() {

                            }
                        };

                        MessageBox.Command okCmd = new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                // Retry uploads the same topic and file path again.
                                uploadAnswerImage(detail, imagePath);
                            }
                        };

                        MessageBox.createDialog(context, "", "", "", "", okCmd, cancelCmd);
                    }
                });
    }

    /**
     * 获取预下载路径
     */
    private void loadUrlPrefix() {

        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getDownloadUrlPrefix(SELFSTUDY_TYPE_CODE, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {

                Type listType = new TypeToken<List<VacationDownloadPrefx>>() {}.getType();
                Gson gson = new Gson();
                List<VacationDownloadPrefx> prefxUrls = gson.fromJson((String) object, listType);
                // Only the first prefix entry is used.
                urlPrefix = prefxUrls.get(0).getUrl();
            }

            // Failure is ignored, so urlPrefix stays empty and later uploads take the retry path
            // in uploadAnswerImage.
            @Override
            public void onFailed(int errorId, String notice) {

            }
        });
    }

    /**
     * 显示问题列表
     */
    private void showQuestions() {

        // Called only with a non-null question; the network path has already ruled out an empty
        // list.
        topicCount = question.getTopicList().size();

        // An index passed in from launchAtQuestion is kept; only the -1 default is replaced.
        if (currentIndex == -1)
            currentIndex = findFirstUnsubmitted();

        viewPager.setVisibility(View.VISIBLE);
        // The pager gets the start page, the topic list, the submitted and editable flags, and
        // this activity as its topic-click listener.
        viewPager.setupPages(currentIndex, question.getTopicList(), isSubmitted, canEdit, this);

        // Also restarts question timing for the first page.
        updateIndexText();
    }

    /**
     * 更新题目索引 (用于页面滑动、初始化)
     */
    private void updateIndexText() {
        if (questionIndexText.getVisibility() == View.GONE)
            questionIndexText.setVisibility(View.VISIBLE);
        // Passes the one-based page number and the total; the index is zero-based.
        questionIndexText.setText(String.format("", currentIndex + 1, topicCount));
        // Timing is reset whenever the displayed question changes, so each question's cost counts
        // only time spent on that question.
        this.elapsedTime = 0;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 找到第一个未提交问题索引
     *
     * @return index
     */
    private int findFirstUnsubmitted() {

        // Returns the first topic whose submit flag is false. For flags [true, true, false] it
        // returns 2; if every topic is submitted, or the list is empty, it stays 0.
        int result = 0;
        for (int i = 0; i < question.getTopicList().size(); i++) {

            if (!question.getTopicList().get(i).isSubmit()) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 检查当前问题原题是否存在
     */
    private boolean hasTopicSource() {
        // The source button is shown only when the current topic has a non-empty source id.
        String id = question.getTopicList().get(currentIndex).getTopicSourceId();
        return !TextUtils.isEmpty(id);
    }

    /**
     * 获取当前问题索引
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 展示答题卡
     */
    private void showAnswerSheet() {

        // Listeners are set only once, when the dialog is first created.
        if (answerSheetDialog == null) {

            answerSheetDialog = new AdapterTopicPackageAnswerSheetDialog(this);
            answerSheetDialog.setItemClickListener(this);
            answerSheetDialog.setFinishedListener(this);
        }

        // The dialog is rebuilt from the current topic list on each call, so answers saved since
        // the last time show up.
        answerSheetDialog.showAnswerSheet(question.getTopicList(), isSubmitted);
    }

    /**
     * 展示草稿
     */
    private void showDraftPaper() {
        // One draft dialog is kept per activity and reused.
        if (draftPaperDialog == null)
            draftPaperDialog = new DraftPaperDialog(this);
        draftPaperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        draftPaperDialog.show();
    }

    /**
     * 展示更多菜单
     */
    private void showMoreMenu() {
        // Calls while the popup is already showing are ignored.
        if (!morePopupMenu.isShowing()) {
            morePopupMenu.updateFontState();
            // Collect and night-mode entries are hidden in this screen before each show.
            morePopupMenu.setCollectVisibility(View.GONE);
            morePopupMenu.setNightModeVisibility(View.GONE);
            morePopupMenu.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are ignored unless the user confirmed and a topic view was tapped first, because
        // the upload needs that view's topic.
        if (resultCode == RESULT_OK && currentQtView != null) {
            switch (requestCode) {
                // This request's picture was written to cameraImagePath, prepared in
                // openImagePreview. It is compressed into a new timestamp-named file, and that
                // copy is uploaded.
                case 2001:
                    String filename = System.currentTimeMillis() + ".png";
                    BitmapUtil.compressImageFile(context, cameraImagePath, SELFSTUDY_IMAGE_DIR, filename, 150.0D);
                    uploadAnswerImage(currentQtView.getTopic(), SELFSTUDY_IMAGE_DIR + filename);
                    break;
                // This request returns the chosen image in the data intent, so its path is read
                // from there before the same compress-and-upload steps run.
                case 2000:
                    if (data != null) {
                        String sourcePath = BitmapUtil.getPathFromIntent(this, data);
                        filename = System.currentTimeMillis() + ".png";
                        BitmapUtil.compressImageFile(context, sourcePath, SELFSTUDY_IMAGE_DIR, filename, 150.0D);
                        uploadAnswerImage(currentQtView.getTopic(), SELFSTUDY_IMAGE_DIR + filename);
                    }
                    break;

            }
        }

    }

    /**
     * 展示拍照或选图对话框
     */
    private void openImagePreview() {
        // Any open dialog is dismissed first so only one exists at a time.
        if (imagePreviewDialog != null) {
            imagePreviewDialog.dismiss();
            imagePreviewDialog = null;
        }
        // A fresh timestamp name per opening keeps earlier captures from being overwritten.
        cameraImagePath = SELFSTUDY_IMAGE_DIR + System.currentTimeMillis() + ".png";
        imagePreviewDialog = new HeadPortraitDialog(this, cameraImagePath);
        imagePreviewDialog.setCanceledOnTouchOutside(true);
        imagePreviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference on dismiss lets the next opening create a new dialog.
                imagePreviewDialog = null;
            }
        });
        imagePreviewDialog.show();
    }

    /**
     * 日夜间模式切换
     */
    @SuppressLint("NewApi")
    private void applyDayNightMode(boolean isDay) {

        // Day mode shows the toolbar buttons fully opaque; night mode dims them to 0.3 alpha.
        if (isDay) {
            backButton.setAlpha(1);
            answerSheetButton.setAlpha(1);
            moreButton.setAlpha(1);

            toolLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            viewPager.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        } else {
            backButton.setAlpha(0.3f);
            answerSheetButton.setAlpha(0.3f);
            moreButton.setAlpha(0.3f);

            toolLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            viewPager.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }

        this.isDayMode = isDay;
        // The chosen mode is saved in preferences as well as in isDayMode.
        PrefsStore.putBoolean2("key_current_question_mode_is_day_mode", isDay);

        // The pager and the popup are updated after the field, so both receive the new value.
        viewPager.setDayMode(isDayMode);
        morePopupMenu.setNightModeState(isDayMode);
    }

    /**
     * 选项选择回调
     */
    @Override
    public void onSelected(int index, boolean isSelected) {

    }

    /**
     * 页面滑动回调
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 页面滑动状态回调
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 页面滑动结束回调
     *
     * @param index
     */
    @Override
    public void onPageSelected(int index) {

        // Timing and the index text are reset only when the page really changes, not when the same
        // index is reported again.
        if (currentIndex != index) {
            currentIndex = index;
            updateIndexText();
        }

        // Source availability is checked again for every selected page.
        if (hasTopicSource())
            topicSourceButton.setVisibility(View.VISIBLE);
        else
            topicSourceButton.setVisibility(View.GONE);
    }

    @Override
    public void onTopicClicked(AdapterTopicPackageQtView qtView) {
        // The tapped view is remembered because the image result arrives later in
        // onActivityResult.
        this.currentQtView = qtView;
        openImagePreview();
    }

    // 答题卡
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The pager moves only for a different question; its page-change callback then updates
        // currentIndex.
        if (index != currentIndex)
            viewPager.setCurrentItem(index);
        answerSheetDialog.dismiss();
    }

    @Override
    public void onFinished() {
        // Intents that carry "issubmit", as set by launchFromIntent, are submitted as papers; all
        // other intents are submitted as homework.
        if (getIntent().hasExtra("issubmit"))
            submitPaper();
        else
            submitHomework();
    }

    /**
     * 控件点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        int btnId = view.getId();

        // View ids are compared one by one because the toolbar, the page buttons and the popup
        // items all share this listener.
        if (btnId == R.id.btn_handup) {

            requestHandUp();
        } else if (btnId == R.id.btn_confirm) {

            submitAnswer();
        } else if (btnId == R.id.btn_next_small || btnId == R.id.btn_next) {

            // The pager is asked for the next index; the move is reported back through
            // onPageSelected.
            viewPager.setCurrentItem(currentIndex + 1);
        } else if (btnId == R.id.btn_submit_small || btnId == R.id.btn_submit || btnId == R.id.btn_answer_sheet) {

            // Both submit buttons only open the answer sheet; the actual submission waits for its
            // onFinished.
            showAnswerSheet();
        } else if (btnId == R.id.btn_back) {

            this.finish();
        } else if (btnId == R.id.btn_more) {

            showMoreMenu();
        } else if (btnId == R.id.study_pop_draft) {     // 草稿
            showDraftPaper();
        } else if (btnId == R.id.study_pop_night_mode) {  // 日夜间切换
            applyDayNightMode(!isDayMode);
        } else if (btnId == R.id.study_pop_font_big) {  // 调整字体
            // The font preference defaults to small; it is written and the pages refreshed only
            // when the chosen size differs from the stored one.
            String font = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
            if (!font.equals("value_font_mode_big")) {
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_big");
                viewPager.refreshPages();
            }
        } else if (btnId == R.id.study_pop_font_middle) {  // 调整字体
            String font = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
            if (!font.equals("value_font_mode_middle")) {
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_middle");
                viewPager.refreshPages();
            }
        } else if (btnId == R.id.study_pop_font_small) {  // 调整字体
            String font = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
            if (!font.equals("value_font_mode_small")) {
                PrefsStore.putString2("key_current_study_font_mode", "value_font_mode_small");
                viewPager.refreshPages();
            }
        } else if (btnId == R.id.btn_topicsource) {    // 原题
            String topidSoureId = question.getTopicList().get(currentIndex).getTopicSourceId();
            // Scans topicSourceList for the entry whose id equals the current topic's source id
            // and stops at the first match.
            int topicIndex = 0;
            if (question.getTopicSourceList() != null && question.getTopicSourceList().size() > 0) {
                while (topicIndex < question.getTopicSourceList().size()
                        && !question.getTopicSourceList().get(topicIndex).getTopicId().equals(topidSoureId)) {
                    topicIndex++;
                }
            }
            // The matched source and its position in the list are passed to the source screen.
            TopicSourceActivity.launch(this, question.getTopicSourceList().get(topicIndex), topicIndex);
        }
    }

    /**
     * 消息处理: 保存回调
     *
     * @param msg
     * @return 是否已处理
     */
    @Override
    public boolean onMessage(Message msg) {
        // Only message 3007 is handled here; false is returned for every other message.
        boolean isHandled = false;
        if (msg.what == 3007) {
            // The answer text arrives in the message's data bundle under "text".
            String text= msg.getData().getString("text");
            // 构建上传数据
            AdapterTopicPackageSaveOneModel requestData = new AdapterTopicPackageSaveOneModel();

            // An answer model is created on demand so the text always has somewhere to go, even
            // for a topic that has not been answered yet.
            if (question.getTopicList().get(currentIndex).getUserAnswerModel() == null) {
                VacationHomeworkSavaOneAnswerModel answerOneModel = new VacationHomeworkSavaOneAnswerModel();
                question.getTopicList().get(currentIndex).setUserAnswerModel(answerOneModel);
            }

            question.getTopicList().get(currentIndex).getUserAnswerModel().setText(text);    // 设置文本答案

            TopicDetail topic = question.getTopicList().get(currentIndex);
            requestData.setAnswer(topic.getUserAnswerModel());
            // Cost is worked out the same way as in submitAnswer: milliseconds including paused
            // segments, then converted to whole seconds.
            int cost = (int) (this.elapsedTime + (System.currentTimeMillis() - this.startTime));
            requestData.setCostTime(cost / 1000);
            requestData.getTopic().setId(topic.getTopicId());
            requestData.getTopic().setSeqNo(topic.getSeqNo());

            Gson gson = new Gson();
            String requestContent = gson.toJson(requestData);

            // 开始提交
            mLoadingDialog.showLoading("");
            // Unlike submitAnswer, this path doesn't check for empty text and doesn't parse a
            // result; success only sets the submit flag.
            AppEngine.getInstance().getNetworkManager().saveAdapteAnswer(homeworkId, topic.getAdapteTopicPackageId(), requestContent, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    mLoadingDialog.dismissLoading();
                    question.getTopicList().get(currentIndex).setIsSubmit(true);
                    // The refresh goes through the handler instead of calling refreshPages
                    // directly.
                    handler.sendEmptyMessage(MSG_REFRESH_PAGE);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    mLoadingDialog.dismissLoading();
                    CustomToast.showToast(SelfStudyActivity.this,errorMessage,1);
                }
            });
            // The message is marked handled as soon as the request is sent, before the server
            // replies.
            isHandled = true;
        }
        return isHandled;
    }
}
