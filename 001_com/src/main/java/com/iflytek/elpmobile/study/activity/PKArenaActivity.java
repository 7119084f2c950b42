/*
 * Lets the user set up a PK challenge and also answer incoming ones. The user picks a rival from
 * FriendsActivity and a topic through a plugin activity. Both replies arrive in onActivityResult,
 * which stores them in fields that sendPkRequest later reads. PKRequestManager creates the PK and
 * reports back through onCreateResult or onCreateFailed, and a success opens PKQuestionActivity.
 * Invitations come in as a JSON string under JPushInterface.EXTRA_EXTRA, both in onCreate and in
 * onNewIntent, and are shown in a refuse/accept dialog. onCreate must bind views first and create
 * pkManager before it handles extras, because the dialog callbacks and the result query use both.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.helper.ToastHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.common.PKContentType;
import com.iflytek.elpmobile.study.common.PKCreateCodeType;
import com.iflytek.elpmobile.study.common.PKDealType;
import com.iflytek.elpmobile.study.common.PKRequestManager;
import com.iflytek.elpmobile.study.common.PKResultData;
import com.iflytek.elpmobile.study.component.PKHelpDialog;
import com.iflytek.elpmobile.study.constant.StudyConstants;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.friends.Friend;
import com.iflytek.elpmobile.study.friends.FriendsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PKArenaActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener, PKRequestManager.PKCreateListener {
    private final static String TAG = "PKArenaActivity";

    // Start Activity
    public static void launch(Context context){
        Intent intent = new Intent(context, PKArenaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context, Bundle bundle){
        Intent intent = new Intent(context, PKArenaActivity.class);
        // The bundle is copied into the intent, so an invitation payload stored under
        // JPushInterface.EXTRA_EXTRA reaches handleIntentExtras.
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    protected View loadContentView() {
        return LayoutInflater.from(this).inflate(AppResources.layout.study_lib_pk_arena_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. loadUserInfo draws into views that initViews binds, and it creates
        // pkManager, which handleIntentExtras' dialog callbacks need.
        initViews();
        loadUserInfo();
        handleIntentExtras(getIntent());

        ToastHelper.pk.onArenaOpen(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent is handled directly. setIntent is not called, so getIntent() still
        // returns the original intent.
        handleIntentExtras(intent);
    }

    private void initViews() {
        headView.setTitle("PK竞技场");
        headView.setRightIcon(AppResources.drawable.pk_arena_ic_situation);
        headView.setHeadViewListener(this);

        selfHeadView = (ImageView) findViewById(AppResources.id.pk_self_head_portrait);
        selfNameView = (TextView) findViewById(AppResources.id.pk_self_name);
        rivalHeadView = (ImageView) findViewById(AppResources.id.pk_rival_head_portrait);
        // Only the rival avatar, the add-content button, the content text, the go button and the
        // help text get click handling; all of them are routed to onClick.
        rivalHeadView.setOnClickListener(this);
        rivalNameView = (TextView) findViewById(AppResources.id.pk_rival_name);
        addContentButton = (ImageView) findViewById(AppResources.id.pk_add_content_btn);
        addContentButton.setOnClickListener(this);
        contentText = (TextView) findViewById(AppResources.id.pk_content_text);
        contentText.setOnClickListener(this);
        gotoPkButton = (Button) findViewById(AppResources.id.pk_goto_pk_btn);
        gotoPkButton.setOnClickListener(this);
        helpView = (TextView)findViewById(AppResources.id.pk_help);
        helpView.setOnClickListener(this);
    }

    private void loadUserInfo(){
        // Show avatar
        avatarOptions = ImageLoader2.getDisplayOptions(StudyConstants.DEFAULT_AVATAR);
        // The avatar URL comes from the cached student info, which this line expects to be fully
        // loaded already.
        String avatar = UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
        ImageLoader.getInstance().displayImage(avatar, selfHeadView, avatarOptions);

        pkManager = new PKRequestManager();
        selfNameView.setText(UserManager.getInstance().getStudentInfo().getName());

        // This query runs once per creation; it does not run again in onResume.
        observePkResults();
    }

    private void handleIntentExtras(Intent intent){
        Bundle bundle = intent.getExtras();
        if (null != bundle){
            // A missing payload or malformed JSON gives null, and the method returns without
            // showing anything.
            JSONObject obj = parseJson(bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (null == obj){
                return;
            }
            // optString with a null fallback turns each missing key into null. The dialog appears
            // only when all four keys are present; for example, a payload without subjectCode is
            // ignored.
            final String pkId = obj.optString("pkId", null);
            final String userName = obj.optString("userName", null);
            final String pkContentName = obj.optString("pkContentName", null);
            final String subjectCode = obj.optString("subjectCode", null);
            if (null != pkId && null != userName && null != pkContentName && null != subjectCode){
                // The first handler is bound to the refuse button and the second to
                // accept-challenge.
                ConfirmDialog.showConfirm(this, "提示", "拒绝", "接受挑战",
                        userName + "向你发起PK挑战！\n挑战内容：" + pkContentName, new ConfirmDialog.CommandHandler() {
                            @Override
                            public void commandHandler() {
                                // 拒绝
                                pkManager.dealPk(pkId, PKDealType.Refuse.name(), null);
                                ToastHelper.pk.onInviteAnswer(PKArenaActivity.this, "拒绝");
                            }
                        }, new ConfirmDialog.CommandHandler() {
                            @Override
                            public void commandHandler() {
                                // Accepting uses the invitation's own content name and subject
                                // code, not the topic currently picked on this screen.
                                openQuestion(pkId, pkContentName, subjectCode);
                                ToastHelper.pk.onInviteAnswer(PKArenaActivity.this, "接受");
                            }
                        });
            }
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView) {
        PKStateActivity.launch(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the views stored in initViews.
        if (v == rivalHeadView){
            Intent intent = new Intent(this, FriendsActivity.class);
            intent.putExtra(FriendsActivity.INTENT_KEY_FROM_PK_SCORE, FriendsActivity.FROM_PK_SCORE_VALUE);
            // The chosen friend comes back in onActivityResult under REQUEST_FRIEND.
            startActivityForResult(intent, REQUEST_FRIEND);
            ToastHelper.pk.onChooseRival(this);
        } else if (v == addContentButton || v == contentText){
            Intent intent = new Intent();
            intent.putExtra("INTENT_JUMP_FROM", "FROM_PK");
            // The content picker is reached through the plugin launcher with a FROM_PK marker; its
            // reply comes back under REQUEST_SUBJECT.
            PlugInLauncher.getInstance().getPlugin(2, MessageService.class)
                    .startActivityForResult(PKArenaActivity.this, intent, REQUEST_SUBJECT);
            ToastHelper.pk.onChooseContent(this);
        } else if (v == gotoPkButton){
            // Only rival and topicSetName are checked here. If both are missing, one combined
            // message is shown; otherwise the message names the single missing choice.
            if (rival == null && topicSetName == null){
                CustomToast.show(this, "请选择对手和挑战内容", 2000);
            } else if (rival == null){
                CustomToast.show(this, "请选择对手", 2000);
            } else if (topicSetName == null){
                CustomToast.show(this, "请选择挑战内容", 2000);
            } else {
                sendPkRequest();
            }
        } else if (v == helpView){
            PKHelpDialog.showHelp(this, getResources().getString(AppResources.string.pk_rule));
        }
    }

    private void sendPkRequest(){
        showLoading("正在发起PK~", true);

        // categoryType is turned into its string form by PKContentType. This activity is the
        // listener, so the reply lands in onCreateResult or onCreateFailed, and each of those
        // hides the loading dialog.
        pkManager.createPK(rival.mUserId, subjectId, bookOrKnowledgeId, topicSetName, PKContentType.getStringByCode(categoryType), this);
        ToastHelper.pk.onStartPK(this);
    }

    private void observePkResults(){
        pkManager.queryPKResults(new PKRequestManager.PKResultListener() {
            @Override
            public void onResult(PKResultData data) {
                List<PKResult> list = data.getResults();
                // The header tip is turned on only when at least one result exists; a null or
                // empty list leaves it as it is, and onError ignores failures.
                if (null != list && list.size() > 0){
                    headView.setTipVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void onCreateResult(int code, String errorMessage, String pkId) {
        hideLoading();

        // A message for the returned code is shown whatever the outcome.
        CustomToast.show(this, PKCreateCodeType.getStringByCode(code), 2000);
        boolean success = code == PKCreateCodeType.SUCCESS.getResultCode();
        boolean pushIgnore = code == PKCreateCodeType.PUSH_TO_TARGET_ERROR.getResultCode();
        // The question page opens for the success code and also for the push-to-target error code;
        // every other code stays on this screen.
        if (success || pushIgnore) {
            // 请求成功，跳转到问题页面
            openQuestion(pkId);
        }
    }

    @Override
    public void onCreateFailed(int errorType, String errorMessage) {
        hideLoading();
        CustomToast.showError(this, errorType, errorMessage, 2000);
    }

    /**
     * This overload serves a challenge the user created, so it takes the topic and subject from
     * the stored fields. The three-argument form serves accepted invitations.
     */
    private void openQuestion(String pkId) {
        PKQuestionActivity.start(this, pkId, topicSetName, subjectId);
    }

    private void openQuestion(String pkId, String topicSetName, String subjectId) {
        PKQuestionActivity.start(this, pkId, topicSetName, subjectId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult, requestCode:" + requestCode + "  resultCode:" + resultCode + "  data:" + data);

        if (requestCode == REQUEST_FRIEND && resultCode == RESULT_OK) {
            // The friend is read as a Serializable under EXTRA_FRIEND.
            rival = (Friend) data.getSerializableExtra(EXTRA_FRIEND);
            showRival();
        } else if (requestCode == REQUEST_SUBJECT && resultCode == RESULT_OK) {
            // Each extra overwrites its field only when present, so a reply without a key keeps
            // the earlier choice. The key bookOrKonwLedgeId is matched exactly as spelled.
            if (data.hasExtra("topicSetName")){
                topicSetName = data.getStringExtra("topicSetName");
            }
            if (data.hasExtra("subjectId")){
                subjectId = data.getStringExtra("subjectId");
            }
            if (data.hasExtra("bookOrKonwLedgeId")){
                bookOrKnowledgeId = data.getStringExtra("bookOrKonwLedgeId");
            }
            if (data.hasExtra("categoryType")){
                // If the extra is present without an int value, categoryType falls back to 0.
                categoryType = data.getIntExtra("categoryType", 0);
            }
            showContentText();
        }
    }

    private void showRival() {
        ImageLoader2.displayImage(rival.mUserAvatarUrl, rivalHeadView, avatarOptions);
        rivalNameView.setText(rival.mUserName);
    }

    private void showContentText() {
        // Once a topic is set, its name replaces the add button; a null topic leaves the button
        // showing.
        if (null != topicSetName) {
            contentText.setText(topicSetName);
            contentText.setVisibility(View.VISIBLE);
            addContentButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start call and onResume are paired with the page-end call and onPause in
        // onPause, so each visit is tracked under TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private JSONObject parseJson(String jsonStr){
        // Null input returns null at once. A parse error is printed and also returns null, so
        // callers need only one null check.
        if (null == jsonStr) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    private void showLoading(String msg, boolean isCancel){
        // Showing and hiding both lock on dialogLock, so a start and a stop of the loading dialog
        // never run at the same time.
        synchronized (dialogLock) {
            mLoadingDialog.startLoading(msg);
        }
    }

    private void hideLoading(){
        synchronized (dialogLock) {
            mLoadingDialog.stopLoading();
        }
    }

    /**
     * The request codes tell the rival picker's reply apart from the content picker's reply in
     * onActivityResult.
     */
    public static final int REQUEST_FRIEND = 1;
    public static final int REQUEST_SUBJECT = 2;
    /**
     * The key under which the friend picker returns the selected Friend.
     */
    public static final String EXTRA_FRIEND = "INTENT_FRIEND";

    private ImageView selfHeadView;
    private TextView selfNameView;

    private ImageView rivalHeadView;
    private TextView rivalNameView;
    /**
     * Null until a friend is picked; onClick uses this null as its check for whether a rival has
     * been chosen.
     */
    private Friend rival;

    private ImageView addContentButton;
    private TextView contentText;
    /**
     * Null until the content picker returns it; it controls both the go-button check and the swap
     * between button and text.
     */
    private String topicSetName;
    private String subjectId;
    private String bookOrKnowledgeId;
    /**
     * Stays 0 until the picker supplies a value; it is passed through PKContentType when the PK is
     * created.
     */
    private int categoryType;

    private Button gotoPkButton;

    private TextView helpView;

    private PKRequestManager pkManager;

    private DisplayImageOptions avatarOptions = null;

    /**
     * A final String used only as the lock for the loading dialog.
     */
    private final String dialogLock = "dialogLocker";
}
