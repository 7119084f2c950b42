/*
 * Shows the PK arena screen, where the user picks an opponent and challenge content and then
 * starts a PK. The opponent and the content come back through onActivityResult and are kept in
 * fields until the start button sends them to PKDataManager.createPK. The activity is its own
 * PKCreateListener, so the outcome arrives in onPkCreated or onPkCreateError, which close the
 * loading dialog and may open PKQuestionActivity. Invitations that arrive as JPush extras are
 * handled in both onCreate and onNewIntent, so an invite is shown when the screen is first created
 * and when a new intent is delivered to a running instance.
 */
package com.iflytek.elpmobile.smartlearning.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.friends.Friend;
import com.iflytek.elpmobile.smartlearning.friends.FriendsActivity;
import com.iflytek.elpmobile.smartlearning.pk.data.PKContentType;
import com.iflytek.elpmobile.smartlearning.pk.data.PKCreateCodeType;
import com.iflytek.elpmobile.smartlearning.pk.data.PKCreateListener;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDataManager;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.iflytek.elpmobile.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Note:
 * <p/>
 * PK竞技场
 */
public class PKArenaActivity extends BaseActivitywithTitle implements View.OnClickListener, PKCreateListener, HeadViewClickListener {

    private ImageView userAvatarView;
    private TextView userNameView;
    private ImageView opponentAvatarView;
    private TextView opponentNameView;
    private ImageView topicPickerIcon;
    private TextView topicNameView;
    private Button startButton;
    private TextView rulesView;

    /**
     * Holds the value read from the friend picker's result; it stays null until request code 1
     * returns RESULT_OK.
     */
    private Friend opponent;
    /**
     * The challenge content counts as chosen once this is non-null; subjectId, knowledgeId and
     * categoryType travel with it but are never checked by the start button.
     */
    private String topicSetName;
    private String subjectId;
    private String knowledgeId;
    /**
     * Stays 0 until the content picker returns a categoryType extra; it is turned into a string by
     * PKContentType.getStringByCode when the PK is created.
     */
    private int categoryType;

    PKDataManager pkRequester;

    private DisplayImageOptions avatarOptions;

    {
        avatarOptions = null;
    }

    /**
     * Loading dialog show and dismiss calls are made while holding this lock, both from the start
     * button and from the two create callbacks.
     */
    private final String dialogLock = "dialogLocker";

    @Override
    public byte activityId() {
        return 45;
    }

    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    protected View loadContentView() {
        return LayoutInflater.from(this).inflate(R.layout.pk_arena_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.headView.setTitleText("PK\u7ade\u6280\u573a");
        this.headView.setRightButtonImage(R.drawable.top_bar_small_icon_history);
        this.headView.setOnHeadClickListener(this);

        userAvatarView = ((ImageView) findViewById(R.id.left_player_avatar));
        userNameView = ((TextView) findViewById(R.id.left_player_name));
        opponentAvatarView = ((ImageView) findViewById(R.id.right_player_avatar));
        opponentAvatarView.setOnClickListener(this);
        opponentNameView = ((TextView) findViewById(R.id.right_player_name));
        topicPickerIcon = ((ImageView) findViewById(R.id.topic_picker));
        topicPickerIcon.setOnClickListener(this);
        topicNameView = ((TextView) findViewById(R.id.topic_selected));
        topicNameView.setOnClickListener(this);
        startButton = ((Button) findViewById(R.id.start_btn));
        startButton.setOnClickListener(this);
        rulesView = ((TextView) findViewById(R.id.rule_content));
        rulesView.setOnClickListener(this);

        // These options are built before any avatar is displayed, because both the user's avatar
        // here and the opponent's avatar in onActivityResult use them.
        avatarOptions = ImageOptionsFactory.createOptions(R.drawable.person_picture_default_handroll, false, true);
        com.iflytek.elpmobile.smartlearning.pk.avatar.AvatarLoader.loadUserAvatar(userAvatarView, avatarOptions);
        pkRequester = new PKDataManager();

        userNameView.setText(UserInfo.getInstance().mStudentInfo.name);

        // The listener must be set before createPK can be called from the start button.
        pkRequester.setDataListener(new PKDataListener(this));

        //　处理pk邀请
        showInviteDialog(getIntent());
        MobclickAgent.onEvent(PKArenaActivity.this, "FD17001");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handling the new intent here means an invite delivered to an instance that is already
        // running also shows the accept and refuse dialog.
        showInviteDialog(intent);
    }

    /**
     * 处理接收到的pk邀请
     */
    private void showInviteDialog(Intent intent) {
        // An intent with no extras, such as a normal launch from the menu, skips the invite
        // handling entirely.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            JSONObject data = parseJson(bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (data == null) {
                return;
            }
            // Passing null as the fallback makes a missing pkId come back as null rather than an
            // empty string, so the check below can detect it.
            final String id = data.optString("pkId", null);
            String hint = "";
            if (id != null) {
                String userName = data.optString("userName", null);
                String pkContentName = data.optString("pkContentName", null);
                String subjectCode = data.optString("subjectCode", null);
                // All three fields are required, so if any one is missing no dialog appears and
                // the invite is dropped without any message.
                if (userName != null && pkContentName != null && subjectCode != null) {
                    hint = userName + "\u5411\u4f60\u53d1\u8d77PK\u6311\u6218\uff01\n\u6311\u6218\u5185\u5bb9\uff1a" + pkContentName;
                    // The refuse and accept listeners get the pkId; the accept listener also gets
                    // the content name and subject code needed to enter the PK.
                    DialogHelper.showConfirmDialog(PKArenaActivity.this, "\u63d0\u793a", "\u62d2\u7edd", "\u63a5\u53d7\u6311\u6218", hint, new RefuseListener(this, id),
                            new AcceptListener(this, id, pkContentName, subjectCode));
                }
            }
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View btnRight1, View btnRight2) {
        PKStateActivity.launch(this);
    }

    @Override
    public void onClick(View v) {
        // The request codes 1 and 2 used below are matched again in onActivityResult to tell which
        // picker has returned.
        if (v == opponentAvatarView) {
            //　添加对手
            Intent intent = new Intent(PKArenaActivity.this, FriendsActivity.class);
            intent.putExtra("INTENT_JUMP_FROM", "FROM_PK");
            startActivityForResult(intent, 1);
            MobclickAgent.onEvent(PKArenaActivity.this, "FD17002");
        } else if (v == topicPickerIcon || v == topicNameView) {
            //　选择挑战内容
            Intent intent = new Intent(PKArenaActivity.this, StudyActivity.class);
            intent.putExtra("INTENT_JUMP_FROM", "FROM_PK");
            startActivityForResult(intent, 2);
            MobclickAgent.onEvent(PKArenaActivity.this, "FD17003");
        } else if (v == startButton) {
            //　发起PK
            if (opponent == null && topicSetName == null) {
                CustomToast.showText(this, "\u8bf7\u9009\u62e9\u5bf9\u624b\u548c\u6311\u6218\u5185\u5bb9", 2000);
            } else if (opponent == null) {
                CustomToast.showText(this, "\u8bf7\u9009\u62e9\u5bf9\u624b", 2000);
            } else if (topicSetName == null) {
                CustomToast.showText(this, "\u8bf7\u9009\u62e9\u6311\u6218\u5185\u5bb9", 2000);
            } else {
                synchronized (dialogLock) {
                    mLoadingDialog.show("\u6b63\u5728\u53d1\u8d77PK~");
                }
                // The activity passes itself as the listener, so the result comes back in
                // onPkCreated or onPkCreateError.
                pkRequester.createPK(opponent.mUserId, subjectId, knowledgeId, topicSetName, PKContentType.getStringByCode(categoryType), PKArenaActivity.this);
                MobclickAgent.onEvent(PKArenaActivity.this, "FD17004");
            }

        } else if (v == rulesView) {
            //　查看规则
            PKRuleDialog.show(PKArenaActivity.this, getResources().getString(R.string.pk_rules_str));
        }
    }

    /**
     * 获取到pkId后启动pk
     */
    @Override
    public final void onPkCreated(int result, String pkId) {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }

        // The toast text is taken from the result code on every outcome, so a failure code shows
        // its message but never launches anything.
        CustomToast.showText(this, PKCreateCodeType.getStringByCode(result), 2000);

        // Both codes open the question screen with the returned pkId; any other code only shows
        // the toast.
        if (result == PKCreateCodeType.SUCCESS.getResultCode() ||
                result == PKCreateCodeType.PUSH_TO_TARGET_ERROR.getResultCode()) {
            PKQuestionActivity.launch(this, pkId, topicSetName, subjectId);
        }
    }

    @Override
    public final void onPkCreateError(int resultCode) {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }

        CustomToast.showErrorCode(PKArenaActivity.this, resultCode, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "onActivityResult, requestCode:" + requestCode + "  resultCode:" + resultCode + "  data:" + data;
        Logger.log("PKArenaActivity");
        // The data intent is read without a null check, so this relies on the pickers always
        // returning an intent along with RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //　选择对手界面返回
            opponent = (Friend) data.getSerializableExtra("INTENT_FRIEND");
            ImageLoader.getInstance().displayImage(opponent.mUserAvatarUrl, opponentAvatarView, avatarOptions);
            opponentNameView.setText(opponent.mUserName);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //　选择挑战内容
            if (data.hasExtra("topicSetName")) {
                topicSetName = data.getStringExtra("topicSetName");
            }
            if (data.hasExtra("subjectId")) {
                subjectId = data.getStringExtra("subjectId");
            }
            if (data.hasExtra("bookOrKonwLedgeId")) {
                knowledgeId = data.getStringExtra("bookOrKonwLedgeId");
            }
            if (data.hasExtra("categoryType")) {
                categoryType = data.getIntExtra("categoryType", 0);
            }

            // Once a name is set, the name text replaces the picker icon. Since both views open
            // the picker, the content can still be picked again by tapping the name.
            if (topicSetName != null) {
                topicNameView.setText(topicSetName);
                topicNameView.setVisibility(View.VISIBLE);
                topicPickerIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page start and end calls in onResume and onPause are kept in matching pairs for the
        // analytics session.
        MobclickAgent.onPageStart("PKArenaActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("PKArenaActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Returns null when the text is not valid JSON, after printing the stack trace;
     * showInviteDialog treats null as "not an invite".
     */
    private static JSONObject parseJson(String message) {
        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
