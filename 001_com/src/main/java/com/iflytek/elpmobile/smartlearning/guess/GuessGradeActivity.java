/*
 * Shows the result of guessing a classmate's exam score. The activity reads the classmate and the
 * guessed type from the launching intent and requests guess details from the StudyEngine on every
 * resume, passing a GuessDataCallback built with this activity. The static helpers
 * hideLoadingDialog and showGuessData take the activity as an argument and fill the two-sided
 * comparison. They mask the other student's numbers unless the two are friends. The action button
 * either sends a friend request or opens AddFriendsActivity, depending on the relation, and
 * messages are posted through the MessageEngine after a fresh guess and when the presenter reports
 * a finish.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.friends.AddFriendsActivity;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.grade.utils.ScoreFormatter;
import com.iflytek.elpmobile.smartlearning.guess.bean.GuessData;
import com.iflytek.elpmobile.paper.guess.bean.GuessScoreType;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;
import com.iflytek.elpmobile.smartlearning.guess.friends.OperationType;
import com.iflytek.elpmobile.smartlearning.guess.presenter.GuessFinishListener;
import com.iflytek.elpmobile.smartlearning.guess.presenter.GuessGradePresenter;
import com.iflytek.elpmobile.smartlearning.guess.util.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.utils.FilePathUtils;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.iflytek.elpmobile.utils.file.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuessGradeActivity extends BaseActivity implements View.OnClickListener, GuessFinishListener
{
    /**
     * Monitor for showing and dismissing the loading dialog. A final field initialised from a
     * string literal holds the interned literal, so it is the same object that hideLoadingDialog
     * locks with the literal "dialogLocker".
     */
    private final String lockKey = "dialogLocker";

    // 上部分排名内容
    private HeadView headView = null;

    private ImageView myAvatar = null;      // 我的头像
    private ImageView opponentAvatar = null; // 对手头像
    TextView guessTitle = null;
    TextView userName = null;          // 对手姓名
    TextView scoreTypeText = null;     // 对手成绩结果
    TextView myScoreText = null;          // 我的成绩
    TextView otherScoreText = null;    // 他的成绩
    TextView summaryText = null;       // 我的百分比
    TextView otherPercentText = null; // 百分比
    TextView otherDiffText = null;    // 分差
    TextView mySubjectsText = null;    // 我的分科成绩
    TextView otherSubjectsText = null; // 他的分科成绩
    TextView guessText = null;

    private Button actionButton = null; // 是否好友操作按钮。
    ImageView badgeImage = null;     // 奖章
    private ImageView leftPanelIcon = null;
    private ImageView leftIcon = null;
    private ImageView rightIcon = null;

    View hiddenPanel = null;
    View revealedPanel = null;
    private View leftPanel = null;     // 我的成绩
    private View rightPanel = null;    // 他的成绩
    /**
     * Set only from the launching intent in onCreate, and read by requestGuessData and
     * showGuessData, so the activity expects the "guess_info" extra that
     * GuessPageView.openGradeActivity writes.
     */
    StudentInfo studentInfo = null;     // 传递的对象
    private String examId = null;             // 考试ID
    private String examName = null;         // 考试名称
    /**
     * Index of the classmate in the adapter's list; showGuessData echoes it back in the result
     * message.
     */
    int position = 0;              // 对应Pager的位置
    /**
     * GuessPageView sends m_default for its guess_btn path. While this holds m_default,
     * showGuessData posts no result message.
     */
    GuessScoreType guessType = GuessScoreType.m_default; // 所猜测的类型
    /**
     * Computed in showGuessData from both total scores, then shown and posted.
     */
    GuessScoreType resultType = GuessScoreType.m_default; // 实际成绩的类型

    private DisplayImageOptions displayOptions = null; // 图标显示配置

    /**
     * Read by showGuessData and onClick; showGuessData does nothing while it is null.
     */
    GuessData guessData = null;           // 猜分数据详细列表。

    private GuessGradePresenter presenter = null;

    /**
     * Built once with this activity and attached to the head view in onCreate.
     */
    private HeadViewListener headViewListener = new GuessHeadListener(this);

    @Override
    public byte activityId() {
        return 25;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_grade);

        // The presenter reports back through finishGuess, which this activity implements as a
        // GuessFinishListener.
        presenter = new GuessGradePresenter(this);
        this.presenter.setListener(this);

        displayOptions = ImageOptionsFactory.createOptions(R.drawable.icon_info_avatar_default, false, true);

        // 上部分设置
        headView = (HeadView) findViewById(R.id.grade_head_view);
        headView.setHeadViewListener(headViewListener);
        headView.setTitle("");
        headView.setLeftImage(R.drawable.return_selector);
        headView.setRightVisibility(View.INVISIBLE);

        leftPanel = findViewById(R.id.left_panel);
        GuessViewHelper.applyDrawable(this, leftPanel, R.drawable.jcnj_bg_02_blue);

        leftPanelIcon = (ImageView) findViewById(R.id.left_panel_icon);
        GuessViewHelper.applyDrawable(this, leftPanelIcon, R.drawable.my_grades);

        rightPanel = findViewById(R.id.right_panel);
        GuessViewHelper.applyDrawable(this, rightPanel, R.drawable.friend_grades);

        leftIcon = (ImageView) findViewById(R.id.left_icon);
        rightIcon = (ImageView) findViewById(R.id.right_icon);

        GuessViewHelper.applyDrawable(this, leftIcon, R.drawable.jcnj_rating_03);
        GuessViewHelper.applyDrawable(this, rightIcon, R.drawable.jcnj_rating_03);

        badgeImage = (ImageView) findViewById(R.id.badge_image);

        myAvatar = (ImageView) findViewById(R.id.my_avatar);
        opponentAvatar = (ImageView) findViewById(R.id.other_avatar);
        guessTitle = (TextView) findViewById(R.id.title_text);
        userName = (TextView) findViewById(R.id.name_text);
        scoreTypeText = (TextView) findViewById(R.id.score_high_text);
        guessText = (TextView) findViewById(R.id.tip_text);
        myScoreText = (TextView) findViewById(R.id.my_score_text);
        otherScoreText = (TextView) findViewById(R.id.other_score_text);
        summaryText = (TextView) findViewById(R.id.summary_text);
        otherPercentText = (TextView) findViewById(R.id.percentage_text);
        otherDiffText = (TextView) findViewById(R.id.score_diff_text);
        mySubjectsText = (TextView) findViewById(R.id.my_score_info_text);
        otherSubjectsText = (TextView) findViewById(R.id.score_info_text);

        hiddenPanel = findViewById(R.id.hide_view);
        actionButton = (Button) findViewById(R.id.action_btn);
        revealedPanel = findViewById(R.id.revealed_info);

        actionButton.setOnClickListener(this);

        hiddenPanel.setVisibility(View.GONE);

        // The keys, spelled exactly as here, must match the ones written by
        // GuessPageView.openGradeActivity.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            studentInfo = (StudentInfo) bundle.get("guess_info");
            // The guess arrives as an enum ordinal; -1 is the fallback passed when the key is
            // absent.
            guessType = GuessScoreType.mapIntToValue(bundle.getInt("guess_reslut", -1));
            examId = bundle.getString("exam_id");
            examName = bundle.getString("exam_name");
            position = bundle.getInt("postion");

            String url = studentInfo.getUserAvatar();
            ImageLoader.getInstance().displayImage(url, opponentAvatar, displayOptions);
            // The own avatar is read from a local file named by the student id under the avatar
            // directory. If no bitmap can be built from those bytes, the default avatar drawable
            // is shown instead.
            String token = UserInfo.getStudentId();
            byte[] bytes = FileUtils.readBytes(FilePathUtils.getAvatarPath() + token + "");
            Bitmap bitmap = BitmapSaver.toBitmap(bytes);
            if (bitmap == null) {
                myAvatar.setImageResource(R.drawable.icon_info_avatar_default);
            } else {
                myAvatar.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected void onResume() {

        // Runs on every resume, not only the first, so coming back from AddFriendsActivity reloads
        // the relation and the scores. The loading dialog is shown before the request is sent.
        requestGuessData();

        presenter.resume();

        super.onResume();
        MobclickAgent.onPageStart("GuessGradeActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 根据好友类型设置操作按钮。
     */
    final void updateFriendButton(StudentRelationType type) {
        // notFriend enables the button and friend removes it from the layout. applyFriend shows a
        // disabled pending text, and appliedFriend shows an enabled invitation text that onClick
        // turns into opening AddFriendsActivity. Any other value leaves the button as it was.
        switch (type) {
            case notFriend:
                actionButton.setEnabled(true);
                actionButton.setText("");
                actionButton.setVisibility(View.VISIBLE);
                break;
            case friend:
                actionButton.setVisibility(View.GONE);
                break;
            case applyFriend:
                actionButton.setEnabled(false);
                actionButton.setText("已申请，等待对方响应");
                actionButton.setVisibility(View.VISIBLE);
                break;
            case appliedFriend:
                actionButton.setEnabled(true);
                actionButton.setText("收到了好友的邀请");
                actionButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 从服务端获取猜分用户详细信息。
     */
    final void requestGuessData() {
        // Locked with lockKey so that showing the dialog and dismissing it in hideLoadingDialog
        // use one monitor.
        synchronized (lockKey) {
            this.mLoadingDialog.show("正在加载数据...");
        }

        // The guessed type travels in its toString form, together with the token and the
        // classmate's id. The reply goes to a GuessDataCallback holding this activity.
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.requestGuessDetail(UserInfo.getInstanceToken(),
                guessType.toString(),
                studentInfo.getUserId(),
                new GuessDataCallback(this));
    }

    /**
     * 填充分科信息。
     */
    static void fillSubjects(List<SSubjectInfor> list, TextView textView) {
        StringBuffer buf = new StringBuffer();
        // A null or empty list clears the text. Otherwise each subject adds its name, a colon and
        // its score string, in list order.
        if (list == null || list.size() == 0) {
            textView.setText("");
        } else {
            for (SSubjectInfor infor : list) {
                buf.append(infor.getSubjectName()).append(":").append(infor.getScoreStr()).append("");
            }
            textView.setText(buf.toString());
        }
    }

    /**
     * 关闭加载框。
     */
    static void hideLoadingDialog(GuessGradeActivity activity) {
        // Same interned string as lockKey, so this shares a monitor with the show calls.
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示猜分结果。
     */
    static void showGuessData(GuessGradeActivity activity) {
        // Everything is skipped until guessData is set, so the views keep their layout defaults
        // while the request is pending.
        if (activity.guessData != null) {
            activity.myScoreText.setText("" + activity.guessData.getMyScoreInfo().getScore());
            activity.guessTitle.setText(activity.guessData.getMyScoreInfo().getUserName());
            activity.userName.setText(activity.studentInfo.getUserName());
            activity.summaryText.setText(String.format("击败了全班%s%s的同学",
                    activity.guessData.getMyScoreInfo().getBeatPercent(), "%"));
            // Compares my total score with the other student's total. The resulting type is what
            // scoreTypeText describes and what gets posted below.
            activity.resultType = GuessScoreType.getGuessScoreType(activity.guessData.getMyScoreInfo().getTotalScore(),
                    activity.guessData.getOtherScoreInfo().getTotalScore());
            activity.scoreTypeText.setText(activity.resultType.getDesString());
            // Shows the text for the type stored in guessData, not for the local guessType.
            activity.guessText.setText(activity.guessData.getGuessType().getMyGuessString());
            // The flag is recomputed from the relation, overriding whatever guessData held: only
            // friends see the other student's numbers.
            activity.guessData.setScoreVisible(activity.guessData.getRelationType() == StudentRelationType.friend);
            if (!activity.guessData.isScoreVisible()) {
                // 非好友，隐藏对方成绩。
                activity.hiddenPanel.setVisibility(View.VISIBLE);
                activity.revealedPanel.setVisibility(View.GONE);
                activity.otherScoreText.setText("?");
                activity.updateFriendButton(activity.guessData.getRelationType());
                activity.otherPercentText.setText(String.format("击败了全班%s%s的同学", "?", "%"));
                activity.otherDiffText.setText("?");
            } else {
                activity.revealedPanel.setVisibility(View.VISIBLE);
                activity.hiddenPanel.setVisibility(View.GONE);
                activity.otherScoreText.setText("" + activity.guessData.getOtherScoreInfo().getScore());
                activity.otherPercentText.setText(String.format("击败了全班%s%s的同学",
                        activity.guessData.getOtherScoreInfo().getBeatPercent(), "%"));
                // The difference from guessData is negated before formatting, so its displayed
                // sign is the opposite of getScoreDiff.
                activity.otherDiffText.setText(ScoreFormatter.format(-activity.guessData.getScoreDiff()));
                fillSubjects(activity.guessData.getOtherScoreInfo().getSubjects(), activity.otherSubjectsText);
                fillSubjects(activity.guessData.getMyScoreInfo().getSubjects(), activity.mySubjectsText);
                activity.hiddenPanel.setVisibility(View.GONE);
            }
            // The badge drawable depends on whether guessData marks the guess as right.
            if (activity.guessData.isGuessRight()) {
                GuessViewHelper.applyDrawable(activity, activity.badgeImage, 2130837868);
            } else {
                GuessViewHelper.applyDrawable(activity, activity.badgeImage, 2130837873);
            }
            // Only a fresh guess, one that is not m_default, is reported. The message carries the
            // pager position from the intent and the name of the actual result type.
            if (activity.guessType != GuessScoreType.m_default) {
                Message message = Message.obtain();
                message.what = 13;
                Bundle bundle = new Bundle();
                bundle.putInt("postion", activity.position);
                bundle.putString("scoreType", activity.resultType.toString());
                message.setData(bundle);
                ((MessageEngine) EngineManager.getInstance().getEngine((byte) 0)).postMessage((byte) 23, message);
            }
        }
    }

    /**
     * 申请好友。
     */
    final void applyForFriend() {

        // Shows the same loading dialog under the shared monitor before the friend request is
        // sent.
        synchronized (lockKey) {
            this.mLoadingDialog.show("操作中，请等待...");
        }

        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // Sends an APPLY operation for the opponent; the reply goes to an ApplyFriendCallback
        // holding this activity.
        studyEngine.operateFriend(UserInfo.getInstanceToken(),
                studentInfo.getUserId(),
                OperationType.APPLY,
                new ApplyFriendCallback(this));
    }

    @Override
    protected void onPause() {

        // The presenter is paused before the base class and the analytics calls. In onResume it is
        // resumed after the data request.
        presenter.pause();

        super.onPause();
        MobclickAgent.onPageEnd("GuessGradeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        presenter.destroy();

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_btn:

                // Reads the relation from the last loaded guessData. applyFriend and friend fall
                // to default, since updateFriendButton disables or hides the button for them.
                StudentRelationType type = guessData.getRelationType();
                switch (type) {
                    case notFriend:
                        applyForFriend();
                        break;
                    case appliedFriend:
                        //收到了好友的邀请。
                        this.startActivity(new Intent(this, AddFriendsActivity.class));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void finishGuess() {
        // finish only schedules the teardown, so the message below is still posted.
        finish();
        Message message = Message.obtain();
        message.what = 7;

        ((MessageEngine) EngineManager.getInstance()
                .getEngine((byte) 0))
                .postMessage((byte) 23,
                        message);
    }
}
