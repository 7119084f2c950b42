/*
 * Lets the user report a community post. A caller opens the screen with the post and the reported
 * user's name as intent extras. The user ticks reason checkboxes and may type extra text, and
 * submitting sends all of it to the network layer as one string. Each checkbox carries its reason
 * label as its view tag, and onCheckedChanged keeps the ticked labels in selectedReasons, which
 * onClick joins ahead of the free text. On success the screen sets a result holding the post id,
 * sends a message with what 1002 to the dispatcher and to the collect-list and post-detail
 * screens, then closes.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CommunityConstants;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.utils.TextFilters;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 */
public class AccuseActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * 不实信息
     */
    private CheckBox hollownessCheck;

    /**
     * 违法信息
     */
    private CheckBox illegalCheck;

    /**
     * 淫秽色情
     */
    private CheckBox pornCheck;

    /**
     * 人身攻击
     */
    private CheckBox attackCheck;

    /**
     * 其他原因
     */
    private CheckBox elseCheck;

    /**
     * 被举报人
     */
    private TextView nameText;

    /**
     * 举报内容
     */
    private EditText contentEdit;

    /**
     * 提交
     */
    private Button accuseButton;

    /**
     * 退出
     */
    private RelativeLayout backLayout;

    /**
     * 帖子信息
     */
    private ThreadInfo threadInfo;

    /**
     * 被举报人
     */
    private String owner;

    /**
     * Both start methods write these keys and initViews reads them back. The post is read with
     * getSerializableExtra and cast to ThreadInfo, so it travels as a Serializable.
     */
    private static final String ACCUSE_EXTRA_KEY = "KEY_ACCUSE";
    private static final String OWNER_EXTRA_KEY = "KEY_OWNER";

    //选择的理由
    private Map<String, String> selectedReasons = new HashMap<String, String>();

    /** The name the user's post list opens the report screen by (see startAccuseForResult). */
    public static void start(Activity activity, ThreadInfo threadInfo, String owner) {
        startAccuseForResult(activity, threadInfo, owner);
    }

    /**
     * Reports analytics event "1009" with the post id, then starts the screen for a result with
     * request code 0. The caller's onActivityResult then receives the EVENT_CODE_SAVE result set
     * after a successful report. threadInfo must not be null, because its id is read first.
     */
    public static void startAccuseForResult(Activity activity, ThreadInfo threadInfo,
                                            String owner) {
        Map<String, String> params = new HashMap<>();
        params.put("postID", threadInfo.id);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                "1009", params);
        // The intent is built with the activity's base context, but startActivityForResult is
        // still called on the activity itself.
        Intent intent = new Intent(activity.getBaseContext(), AccuseActivity.class);
        intent.putExtra(ACCUSE_EXTRA_KEY, threadInfo);
        intent.putExtra(OWNER_EXTRA_KEY, owner);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Logs the same event and passes the same extras as startAccuseForResult, but starts the
     * screen without asking for a result, so no EVENT_CODE_SAVE reply comes back to the caller.
     */
    public static void startAccuse(Context context, ThreadInfo threadInfo,
                                   String owner) {
        Map<String, String> params = new HashMap<>();
        params.put("postID", threadInfo.id);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                "1009", params);
        Intent intent = new Intent(context, AccuseActivity.class);
        intent.putExtra(ACCUSE_EXTRA_KEY, threadInfo);
        intent.putExtra(OWNER_EXTRA_KEY, owner);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_accuse_layout);
        initViews();
    }

    /**
     * Both extras are optional here. A missing post leaves threadInfo null, and a missing or empty
     * owner leaves the name label as the layout defines it.
     */
    private void initViews() {
        // 获取传的值
        if (getIntent().getSerializableExtra(ACCUSE_EXTRA_KEY) != null) {
            threadInfo = (ThreadInfo) getIntent().getSerializableExtra(ACCUSE_EXTRA_KEY);
        }
        if (getIntent().getStringExtra(OWNER_EXTRA_KEY) != null) {
            owner = getIntent().getStringExtra(OWNER_EXTRA_KEY);
        }
        // 返回
        backLayout = (RelativeLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);
        // 提交
        accuseButton = (Button) findViewById(R.id.btn_accuse);
        accuseButton.setOnClickListener(this);
        //被举报人
        nameText = (TextView) findViewById(R.id.text_name);
        //举报内容
        contentEdit = (EditText) findViewById(R.id.edit_content);
        //不实信息
        hollownessCheck = (CheckBox) findViewById(R.id.cb_hollowness);
        //违法信息
        illegalCheck = (CheckBox) findViewById(R.id.cb_illegal);
        //淫秽色情
        pornCheck = (CheckBox) findViewById(R.id.cb_porn);
        //人身攻击
        attackCheck = (CheckBox) findViewById(R.id.cb_attack);
        //其他理由
        elseCheck = (CheckBox) findViewById(R.id.cb_else);
        hollownessCheck.setOnCheckedChangeListener(this);
        illegalCheck.setOnCheckedChangeListener(this);
        pornCheck.setOnCheckedChangeListener(this);
        attackCheck.setOnCheckedChangeListener(this);
        elseCheck.setOnCheckedChangeListener(this);
        // 添加过滤器
        InputFilter[] filters = new InputFilter[]{TextFilters.CONTENT_FILTER, new InputFilter.LengthFilter(300)};
        contentEdit.setFilters(filters);
        // These tags are the reason labels that end up in the submitted message. onCheckedChanged
        // keys selectedReasons by them, so each label has to be distinct.
        hollownessCheck.setTag("不实信息");
        illegalCheck.setTag("违法信息");
        pornCheck.setTag("淫秽色情");
        attackCheck.setTag("人身攻击");
        elseCheck.setTag("其他");
        if (!TextUtils.isEmpty(owner))
            nameText.setText(owner);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back finishes without setting a result, so a caller waiting for a result gets the
        // default cancel code.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_accuse:
                //提交
                StringBuffer stringBuffer = new StringBuffer();
                for (Map.Entry<String, String> selected : selectedReasons.entrySet()) {
                    stringBuffer.append(selected.getValue() + "|");
                }
                stringBuffer.append(contentEdit.getText().toString());
                // isBBT is always true from this screen. Reading threadInfo.id here requires the
                // post extra to have been supplied.
                submitAccuse(threadInfo.id, true, stringBuffer.toString());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps selectedReasons in step with the checkboxes: checking adds the tag label as both
        // key and value, and unchecking removes it. The contains checks make repeated events for
        // the same box harmless.
        if (isChecked) {
            if (!selectedReasons.containsKey(buttonView.getTag().toString())) {
                selectedReasons.put(buttonView.getTag().toString(),
                        buttonView.getTag().toString());
            }
        } else {
            if (selectedReasons.containsKey(buttonView.getTag().toString())) {
                selectedReasons.remove(buttonView.getTag().toString());
            }
        }
    }

    /**
     * 提交举报信息
     */
    private void submitAccuse(final String threadId, boolean isBBT,
                              String message) {
        // Any ticked reason makes the message non-empty even when the text box is blank, so only
        // "nothing ticked and nothing typed" is stopped here.
        if (TextUtils.isEmpty(message)) {
            CustomToast.showToast(this, "举报不能为空", Toast.LENGTH_SHORT);
        } else {
            AppEngine.getInstance().getNetworkManager().accusePost(threadId, isBBT, message,
                    new NetworkCallbacks.RequestCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // The result intent carries the post id under "id" for a caller that
                            // used startAccuseForResult.
                            Intent intent = new Intent();
                            intent.putExtra("id", threadId);
                            AccuseActivity.this.setResult(CommunityConstants.EVENT_CODE_SAVE,
                                    intent);
                            //分发消息
                            Message msg = new Message();
                            // The same Message object goes to the dispatcher and then to two
                            // screens through the framework manager. Its what is 1002, obj is the
                            // reported post and arg1 is the post's cagelogId.
                            msg.what = 1002;
                            msg.obj = AccuseActivity.this.threadInfo;
                            msg.arg1 = AccuseActivity.this.threadInfo.cagelogId;
                            MessageDispatcher.getInstance().dispatchMessage(msg);
                            //通知我的收藏界面和帖子详情界面
                            AppEngine
                                    .getInstance()
                                    .getFrameworkManager()
                                    .sendMessage(
                                            MyCollectListActivity.class,
                                            msg);
                            AppEngine
                                    .getInstance()
                                    .getFrameworkManager()
                                    .sendMessage(
                                            PostDetailActivty.class,
                                            msg);
                            // The toast still uses this activity as its context after finish has
                            // been called.
                            finish();
                            CustomToast.showToast(AccuseActivity.this, "举报成功",
                                    Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // On failure the server's message is shown and the screen stays open,
                            // so the user can submit again.
                            CustomToast.showToast(AccuseActivity.this, message,
                                    Toast.LENGTH_SHORT);
                        }
                    });
        }
    }
}
