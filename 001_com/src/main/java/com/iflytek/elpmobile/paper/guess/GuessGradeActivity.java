/*
 * Shows a result screen that compares the user's exam scores with another student's after a score
 * guess. onCreate reads the other student, the guess type, the exam and the card position from the
 * intent extras and loads both avatars. Each onResume then fetches the guess detail from the
 * network, and bindGradeData fills the score views from it. The relation type in that detail
 * decides whether the other student's scores are masked with "?" and how the apply button looks
 * and acts. A message addressed to GuessActivity goes through the message dispatcher after each
 * bind and when the phone is shaken, and shakes are only listened for between onResume and
 * onPause.
 */
package com.iflytek.elpmobile.paper.guess;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugins.friend.PlugInService;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.guess.util.DefaultImageConfig;
import com.iflytek.elpmobile.paper.guess.bean.GuessDetailInfo;
import com.iflytek.elpmobile.paper.guess.bean.GuessScoreType;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;
import com.iflytek.elpmobile.paper.guess.friends.OperationType;
import com.iflytek.elpmobile.paper.guess.helper.SharkHelper;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuessGradeActivity extends BaseActivity implements View.OnClickListener, SharkHelper.ShakeListener {

    //head view
    private HeadView headView = null;

    //头像
    private ImageView myImage = null;
    private ImageView friendImage = null;

    //人名
    private TextView myName = null;
    private TextView stuName = null;

    //结果
    private TextView resultDes = null;

    //分数
    private TextView myScore = null;
    private TextView studentScore = null;

    //描述
    private TextView myScoreDes = null;
    private TextView studentScoreDes = null;

    //分数相差
    private TextView scoreDiff = null;

    //竞猜信息
    private TextView myScoreInfo = null;
    private TextView studentScoreInfo = null;

    //竞猜结果
    private TextView myGuessResultDes = null;

    //申请按钮
    private Button applicationButton = null;

    //结果标题
    private ImageView resultTitle = null;

    //vs字样
    private ImageView vsText = null;

    //头像的箭头
    private ImageView leftHeadArrow = null;
    private ImageView rightHeadArrow = null;

    private View applicationLayout = null;
    private View scoreInfoLayout = null;

    //VS背景布局，分数背景布局
    private View vsRelationView = null;
    private View scoreContainer = null;

    private StudentInfo studentInfo = null;
    private String examId = null;
    private String examName = null;
    /**
     * Card index from the "postion" extra; it is only read again in sendResultToGuessActivity,
     * which puts it back under the same key.
     */
    private int position = 0; // 卡片索引位置
    /**
     * Guess type from the intent; its string form is sent to the server with the detail request,
     * and while it stays m_default no result message is sent.
     */
    private GuessScoreType guessScoreType = GuessScoreType.m_default;//猜测的结果
    /**
     * Outcome computed in bindGradeData from both total scores; this, not the guessed type, is
     * what the result message carries.
     */
    private GuessScoreType resultScoreType = GuessScoreType.m_default;//最后的分数对比结果

    private DisplayImageOptions displayOptions = null;
    /**
     * Last detail returned by the server; it stays null until a request succeeds, and onClick
     * reads its relation type.
     */
    private GuessDetailInfo guessDetail = null;
    private SharkHelper sharkHelper = null;
    /**
     * The back arrow in the header closes the screen; the right view does nothing and initViews
     * hides it.
     */
    private HeadView.HeadViewListener headViewListener = new HeadView.HeadViewListener() {
        @Override
        public void onRightViewClick(View leftView, View rightView) {
        }

        @Override
        public void onLeftViewClick() {
            finish();
        }
    };
    
    /**
     * Shared monitor for showLoading and dismissLoading, so a show and a dismiss of the loading
     * dialog cannot run at the same time.
     */
    private final String dialogLock = "dialogLocker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.paper_guess_grade_layout);
        // The shake helper and the display options are set up before loadIntentData, which already
        // uses displayOptions to load avatars; initViews must also run first so the avatar
        // ImageViews exist.
        sharkHelper = new SharkHelper(this);
        sharkHelper.setListener(this);
        displayOptions = ImageLoader2.createDisplayOptions(DefaultImageConfig.DEFAULT_AVATAR);
        initViews();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the detail is fetched again whenever the screen comes back, for
        // example after the friend request screen opened by the button.
        loadGradeData();
        // Paired with stopListening in onPause, so shakes are only handled while the screen is in
        // the foreground.
        sharkHelper.startListening();
        super.onResume();
        MobclickAgent.onPageStart("GuessGradeActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    /*
    * 初始化组件
    */
    private void initViews() {
        headView = (HeadView) findViewById(AppResources.IdRes.guess_grade_head_view);
        headView.setHeadViewListener(headViewListener);
        headView.setTitle("对比详情");
        headView.setRightViewVisibility(View.INVISIBLE);
        vsRelationView = findViewById(AppResources.IdRes.guess_vs_relation);
        ScreenshotUtils.setDrawable(this,vsRelationView, AppResources.drawable.g_vs_bg);
        vsText = (ImageView) findViewById(AppResources.IdRes.guess_vs_tv);
        ScreenshotUtils.setDrawable(this,vsText,AppResources.drawable.g_vs);
        scoreContainer = findViewById(AppResources.IdRes.guess_score_container);
        ScreenshotUtils.setDrawable(this,scoreContainer,AppResources.drawable.g_df_bg);
        leftHeadArrow = (ImageView) findViewById(AppResources.IdRes.guess_left_head_xia);
        rightHeadArrow =(ImageView) findViewById(AppResources.IdRes.guess_right_head_xia);
        ScreenshotUtils.setDrawable(this,leftHeadArrow,AppResources.drawable.g_head_xia);
        ScreenshotUtils.setDrawable(this,rightHeadArrow,AppResources.drawable.g_head_xia);
        resultTitle = (ImageView) findViewById(AppResources.IdRes.guess_result_title);
        myImage = (ImageView) findViewById(AppResources.IdRes.guess_my_image);
        friendImage = (ImageView) findViewById(AppResources.IdRes.guess_frident_image);
        myName = (TextView) findViewById(AppResources.IdRes.guess_my_name);
        stuName = (TextView) findViewById(AppResources.IdRes.guess_stu_name);
        resultDes = (TextView) findViewById(AppResources.IdRes.guess_result_des);
        myGuessResultDes = (TextView) findViewById(AppResources.IdRes.my_guess_result_des);
        myScore = (TextView) findViewById(AppResources.IdRes.guess_my_socre);
        studentScore = (TextView) findViewById(AppResources.IdRes.guess_student_socre);
        myScoreDes = (TextView) findViewById(AppResources.IdRes.guess_my_socre_des);
        studentScoreDes = (TextView) findViewById(AppResources.IdRes.guess_student_socre_des);
        scoreDiff = (TextView) findViewById(AppResources.IdRes.guess_score_dis);
        myScoreInfo = (TextView) findViewById(AppResources.IdRes.guess_my_socre_info);
        studentScoreInfo = (TextView) findViewById(AppResources.IdRes.guess_student_socre_info);
        applicationLayout = findViewById(AppResources.IdRes.guess_application_linear);
        applicationButton = (Button) findViewById(AppResources.IdRes.guess_application_frident);

        scoreInfoLayout = findViewById(AppResources.IdRes.guess_score_info);
        applicationButton.setOnClickListener(this);
        // The apply area starts hidden; bindGradeData shows it only when the two students are not
        // friends.
        applicationLayout.setVisibility(View.GONE);

    }

    //根据是否是好友和是否已申请显示不同的按钮和文字
    private void updateRelationButton(StudentRelationType type) {
        // Each relation state gives one button state: notFriend can be clicked to apply,
        // applyFriend is disabled while waiting, appliedFriend can be clicked to answer an
        // incoming invitation, and friend hides the button.
        switch (type){
        case notFriend:
            applicationButton.setEnabled(true);
            applicationButton.setText("申请互相关注分数");
            applicationButton.setVisibility(View.VISIBLE);
            break;
        case friend:
            applicationButton.setVisibility(View.GONE);
            break;
        case applyFriend:
            applicationButton.setEnabled(false);
            applicationButton.setText("已申请，等待对方响应");
            applicationButton.setVisibility(View.VISIBLE);
            break;
        case appliedFriend:
            applicationButton.setEnabled(true);
            applicationButton.setText("收到了好友的邀请");
            applicationButton.setVisibility(View.VISIBLE);
            break;
        }
    }

    //按钮点击处理
    private void handleRelationClick(StudentRelationType type) {
        // Only the two clickable states act; friend has no visible button and applyFriend is
        // disabled, so those types do nothing here.
        switch (type){
        case notFriend:
            applyForFriend();
            break;
        case appliedFriend:
            openFriendInvite();
            break;
        }
    }

    //打开好友邀请页面
    private void openFriendInvite() {
        // Asks the launcher for plug-in 3 as a PlugInService; when it returns null, the click does
        // nothing.
        PlugInService service = PlugInLauncher.getInstance().getPlugIn(3, PlugInService.class);
        if (null != service) {
            service.showFriendRequests(this);
        }
    }

    /*
     * 加载传递进来的数据
     */
    private void loadIntentData() {
        Bundle intentData = getIntent().getExtras();
        if (null != intentData) {
            studentInfo = ((StudentInfo) intentData.get("guess_info"));
            // A missing "guess_reslut" extra is read as -1 before it is mapped to a
            // GuessScoreType.
            guessScoreType = GuessScoreType.mapIntToValue(intentData.getInt("guess_reslut", -1));
            examId = intentData.getString("exam_id");
            examName = intentData.getString("exam_name");
            position = intentData.getInt("postion");
            ImageLoader2.displayImage(studentInfo.getUserAvatar(), friendImage, displayOptions);
            // 用户没有设置头像时显示默认头像
            if (TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar())) {
                myImage.setImageResource(DefaultImageConfig.DEFAULT_AVATAR);
            } else {
                ImageLoader2.displayImage(UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar(),
                        myImage, displayOptions);
            }

        }
    }


    /**
     * 加载成绩数据
     */
    private void loadGradeData() {
        // The loading dialog shown here is dismissed in both onSuccess and onFailed; a token
        // refresh calls this method again and shows it again.
        showLoading("正在加载数据...");
        NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance()
                .getManager((byte) 1);
        networkManager.getGuessDetail(UserManager.getInstance().getToken(),
                guessScoreType.toString(), studentInfo.getUserId(), new NetworkCallbacks.RequestCallback2() {

                    @Override
                    public void onTokenAccess(boolean refresh, String scid) {
                        // After a token refresh the whole request is sent again, reading the token
                        // from UserManager once more; without a refresh the callback does nothing.
                        if (refresh) {
                            loadGradeData();
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        String jsonStr = (String) object;
                        guessDetail = GuessJsonParser.parseGuessDetail(jsonStr);
                        // The button state is updated before the exam-name check, so it follows
                        // the server's relation type even when the detail is then rejected.
                        if (guessDetail != null) {
                            updateRelationButton(guessDetail.getUserRelationTypeE());
                        }
                        // A null detail, or one without an exam name, counts as a failure: code
                        // 7340033 is not 9016, so it takes the toast-and-finish branch with empty
                        // error text.
                        if(guessDetail == null || TextUtils.isEmpty(guessDetail.getExamName())){
                            onFailed(7340033, "");
                        }else{
                            bindGradeData();
                        }
                    }

                    @Override
                    public void onFailed(int errorId, String errorInfo) {
                        dismissLoading();
                        // Error 9016 keeps the screen open under a payment guidance dialog; each
                        // dialog button only reports an analytics event here.
                        if (errorId == 9016) { // 显示付费引导
                            AnalyticsTracker.EventTracker.onPaymentGuidanceShow(GuessGradeActivity.this);
                            PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(GuessGradeActivity.this).builder("FROM_PK_SCORE");
                            dialog.setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                                @Override
                                public void onCloseButtonClick() {
                                    AnalyticsTracker.PaymentTracker.onCloseClick(GuessGradeActivity.this);
                                }
                            }).setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
                                @Override
                                public void onSilverPayButtonClick() {
                                    AnalyticsTracker.PaymentTracker.onSilverPayClick(GuessGradeActivity.this);
                                }
                            }).setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                                @Override
                                public void onGoldPayButtonClick() {
                                    AnalyticsTracker.PaymentTracker.onGoldPayClick(GuessGradeActivity.this);
                                }
                            }).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                                @Override
                                public void onZXBPayButtonClick() {
                                    AnalyticsTracker.PaymentTracker.onZxbPayClick(GuessGradeActivity.this);
                                }
                            }).show();
                        } else {
                            // Any other error shows a toast for 2000 ms and closes the screen,
                            // since there is nothing to compare.
                            CustomToast.show(getBaseContext(),
                                    errorId, errorInfo,
                                    2000);
                            finish();
                        }

                    }

                });

    }

    /**
     * 绑定成绩数据
     */
    private void bindGradeData() {
        if (null != guessDetail) {
            myScore.setText(guessDetail.getUserDetail().getTotalScoreStr()+"");//我的总分
            myName.setText(guessDetail.getUserDetail().getUserName());//我的用户名
            stuName.setText(studentInfo.getUserName());//朋友的名字
            // The percent sign is passed as an argument instead of being written in the pattern,
            // so no %% escape is needed; a classBeat of 85 gives "击败了全班85%的同学".
            myScoreDes.setText(String.format("击败了全班%s%s的同学", guessDetail.getUserDetail().getClassBeat(), "%"));//我的打败全班的百分比

            // The outcome comes only from comparing the user's total score with the other
            // student's, whatever was guessed.
            resultScoreType = GuessScoreType.getGuessScoreType(guessDetail.getUserDetail().getTotalScore(),
                    guessDetail.getGuessUserDetail().getTotalScore());
            resultDes.setText(resultScoreType.getDesString());//结果描述
            
            myGuessResultDes.setText(guessDetail.getGuessTypeE().getMyGuessString());
            
            // Friend status is derived from the relation type and stored on the detail before it
            // is tested.
            guessDetail.setFriend(guessDetail.getUserRelationTypeE() == StudentRelationType.friend);
            if(!guessDetail.isFriend()){//不是好友时隐藏对方分数，显示申请按钮
                applicationLayout.setVisibility(View.VISIBLE);
                scoreInfoLayout.setVisibility(View.GONE);
                // Placeholders replace the other student's score, class percentage and score
                // difference, so a non-friend's results stay hidden.
                studentScore.setText("?");
                updateRelationButton(guessDetail.getUserRelationTypeE());
                studentScoreDes.setText(String.format("击败了全班%s%s的同学", "?", "%"));
                scoreDiff.setText("?");
            }else{
                scoreInfoLayout.setVisibility(View.VISIBLE);
                applicationLayout.setVisibility(View.GONE);
                studentScore.setText(guessDetail.getGuessUserDetail().getTotalScoreStr()+"");//朋友总分
                studentScoreDes.setText(String.format("击败了全班%s%s的同学", guessDetail.getGuessUserDetail().getClassBeat(), "%"));//朋友的打败全班的百分比
                // The server's difference is negated before formatting, so a getScoreDiff of 12 is
                // shown as formatScore(-12).
                scoreDiff.setText(ScoreFormatter.formatScore(-guessDetail.getScoreDiff()));//分数差距
                showSubjectScores(guessDetail.getGuessUserDetail().getSubjectScoreDTOs(), studentScoreInfo);
                showSubjectScores(guessDetail.getUserDetail().getSubjectScoreDTOs(), myScoreInfo);
                applicationLayout.setVisibility(View.GONE);
            }
            // The isRight flag from the server picks the tick or the cross drawable for the result
            // title.
            if (guessDetail.isRight()) {//显示对或者错的标志
                ScreenshotUtils.setDrawable(this,resultTitle, AppResources.drawable.g_right);
            } else {
                ScreenshotUtils.setDrawable(this,resultTitle, AppResources.drawable.g_wrong);
            }
            // Runs after every successful bind, and binding happens again on each resume.
            sendResultToGuessActivity();
        }
    }
    
    /**
     * Sends message code 13, with the card position and the name of the computed outcome, to
     * GuessActivity; it is skipped when no guess type came with the intent (m_default).
     */
    private void sendResultToGuessActivity() {
        if (guessScoreType != GuessScoreType.m_default) {
            Message msg = Message.obtain();
            msg.what = 13;
            Bundle extras = new Bundle();
            extras.putInt("postion", position);
            extras.putString("scoreType", resultScoreType.toString());
            msg.setData(extras);
            MessageDispatcher messageDispatcher = (MessageDispatcher) PaperEngine.getInstance()
                    .getManager((byte) 0);
            messageDispatcher.sendMessage(GuessActivity.class, msg);
        }
    }

    /**
     * 把分科的成绩显示出来
     */
    private void showSubjectScores(List<SSubjectInfor> infor, TextView textView) {
        // A null or empty list clears the text; otherwise each subject adds one line, so 数学 with
        // score string 120 gives "数学:120分\n", and the text ends with a newline.
        StringBuffer sBuffer = new StringBuffer();
        if (null == infor || infor.size() == 0) {
            textView.setText("");
            return;
        }else{
            for (SSubjectInfor subjectInfo : infor) {
                sBuffer.append(subjectInfo.getSubjectName() + ":" + subjectInfo.getScoreStr() + "分\n");
            }
            textView.setText(sBuffer.toString());
        }
    }

    /**
     * 申请互为好友
     */
    private void applyForFriend() {
        // Sends an APPLY operation for the other student; on success the button switches locally
        // to the disabled waiting state without fetching the detail again.
        showLoading("操作中，请等待...");
        NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance()
                .getManager((byte) 1);
        networkManager.operateFriend(UserManager.getInstance().getToken(), studentInfo.getUserId(),
                OperationType.APPLY, new NetworkCallbacks.RequestCallback2() {

                    @Override
                    public void onSuccess(Object object) {
                        dismissLoading();
                        updateRelationButton(StudentRelationType.applyFriend);
                    }

                    @Override
                    public void onFailed(int errorId, String errorInfo) {
                        dismissLoading();
                        // On failure the button keeps its state, so the user can apply again.
                        CustomToast.show(GuessGradeActivity.this, errorId, errorInfo,
                                2000);
                    }

                    @Override
                    public void onTokenAccess(boolean refresh, String scid) {
                        // After a token refresh the apply request is sent again from the start.
                        if (refresh) {
                            applyForFriend();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        sharkHelper.stopListening();
        super.onPause();
        MobclickAgent.onPageEnd("GuessGradeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Frees the shake helper; onPause has already stopped listening.
        sharkHelper.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Relies on guessDetail from a completed request; the button sits in applicationLayout,
        // which stays hidden until bindGradeData shows it.
        if (v.getId() == AppResources.IdRes.guess_application_frident) {
            handleRelationClick(guessDetail.getUserRelationTypeE());
        }
    }

    @Override
    public void onShake() {
        // Closes this screen, then sends message code 7 with no data to GuessActivity.
        finish();
        Message msg = Message.obtain();
        msg.what = 7;
        MessageDispatcher messageDispatcher = (MessageDispatcher) PaperEngine.getInstance()
                .getManager((byte) 0);
        messageDispatcher.sendMessage(GuessActivity.class, msg);
    }

    private void showLoading(String msg) {
        synchronized (dialogLock) {
            // mLoadingDialog is not declared here; it is inherited from BaseActivity.
            mLoadingDialog.show(msg);
        }
    }

    private void dismissLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }
}
