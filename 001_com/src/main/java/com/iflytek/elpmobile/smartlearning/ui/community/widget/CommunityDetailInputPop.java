/*
 * Bottom popup with a text box and send button for posting a comment on a thread or on an existing
 * reply. A caller picks the target with replyToThread or replyToPost (plus setPostId for replies),
 * then calls showInput to bring up the keyboard. Pressing send turns the target into a
 * postId/targetId pair, and submitReply posts it through the app network manager. On success, a
 * locally built PostReply with the current user as author goes to the ReplyListener and the popup
 * closes. The sending flag is shared with the text watcher, so the button stays disabled while a
 * request is in flight.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostReply;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.utils.TextFilters;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入法pop
 */
public class CommunityDetailInputPop extends PopupWindow implements View.OnClickListener {
    private ReplyListener listener;
    private Context context;
    private EditText inputEdit;
    private Button sendButton;

    /**
     * True from the moment a request is sent until its success or failure callback runs.
     * afterTextChanged keeps the button disabled while it is set, so typing cannot re-enable it
     * mid-request.
     */
    private boolean sending = false;

    /**
     * Each replyTo method clears the other target, so at most one of threadTarget and replyTarget
     * is non-null afterwards; whichever is set decides the ids that onClick sends.
     */
    private ThreadInfo threadTarget;
    private PostReply replyTarget;
    /**
     * Id of the thread the replied-to post belongs to; onClick uses it as postId only when
     * replyTarget is set.
     */
    private String postId;

    class ReplyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * The send button is disabled when the text holds nothing but whitespace or a send is in
         * progress.
         */
        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(removeWhitespace(s.toString())) || sending) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    public CommunityDetailInputPop(Context context) {
        super();
        this.context = context;
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.community_detail_bottom_input_layout, null);
        setContentView(view);

        inputEdit = (EditText) view.findViewById(R.id.detail_input);
        sendButton = (Button) view.findViewById(R.id.detail_send);
        sendButton.setOnClickListener(this);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x0000));
        // Focusable lets the EditText receive keyboard input. With outside touch enabled, a tap
        // outside the popup closes it.
        this.setOutsideTouchable(true);
        //处理输入法被遮挡
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second setSoftInputMode call replaces the first value, so the mode in effect is
        // SOFT_INPUT_ADJUST_RESIZE alone.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Input must pass TextFilters.filter and is capped at 300 characters; the length filter
        // also cuts pasted text.
        InputFilter[] filters = {TextFilters.filter, new InputFilter.LengthFilter(300)};
        inputEdit.setFilters(filters);
        inputEdit.addTextChangedListener(new ReplyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        String postId = null, targetId = null;
        switch (v.getId()) {
            case R.id.detail_send:
                // A reply to a comment sends the thread id as postId and the comment id as
                // targetId, e.g. t1 and c9. A thread reply sends the thread id twice, t1 and t1.
                // The success handler relies on this: equal ids mean a thread reply.
                if (replyTarget != null) {// 回复评论，继续盖楼
                    postId = this.postId;
                    targetId = replyTarget.reply.id;
                } else if (threadTarget != null) {
                    postId = threadTarget.id;
                    targetId = threadTarget.id;
                }
                submitReply(postId, targetId, inputEdit.getText().toString());
                break;
        }
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public void replyToThread(ThreadInfo target) {
        // Clearing the text drops any draft typed for the previous target. The hint then names the
        // thread author, or is blank when the author name is unknown.
        inputEdit.setText("");
        this.threadTarget = target;
        this.replyTarget = null;

        if (target != null && target.user != null && target.user.userName != null) {
            inputEdit.setHint("回复" + target.user.userName + ":");
        } else {
            inputEdit.setHint("");
        }
    }

    public void replyToPost(PostReply target) {
        inputEdit.setText("");
        this.threadTarget = null;
        this.replyTarget = target;

        if (target != null && target.reply != null && target.reply.user != null && target.reply.user.userName != null) {
            inputEdit.setHint("回复" + target.reply.user.userName + ":");
        } else {
            inputEdit.setHint("");
        }
    }

    /**
     * 提交回复
     */
    private void submitReply(final String postId, final String targetId, final String content) {
        // If the content is empty after trimming, only a toast is shown: nothing is sent, the
        // button state is untouched and sending stays false.
        if (TextUtils.isEmpty(content.trim().toString())) {
            CustomToast.showToast(context, "内容不能为空", Toast.LENGTH_SHORT);
        } else {
            sendButton.setEnabled(false);
            sending = true;
            // The targets are copied before the async call, so the success handler quotes the
            // reply the user answered even if a replyTo call changes the fields meanwhile.
            final PostReply quotedReply = replyTarget;
            final ThreadInfo repliedThread = threadTarget;

            Map<String, String> params = new HashMap<String, String>();
            params.put("postID", postId);
            // Event 1017 is reported on every send attempt, before the network result is known.
            LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1017", params);

            AppEngine.getInstance().getNetworkManager().postComment(postId, targetId, content,
                    new NetworkCallbacks.SuccessListener() {

                        @Override
                        public void onSuccess(Object model) {

                            // This report reads the threadTarget field as it stands when the
                            // callback runs, not the snapshot taken before sending.
                            if (threadTarget != null) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("comment", "");
                                map.put("postId", threadTarget.id);
                                map.put("boardId", threadTarget.boardId + "");
                                map.put("boardName", threadTarget.boardName);
                                map.put("grade", UserManager.getInstance().getGradeCode());
                                LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1003", map);
                            }

                            sending = false;
                            sendButton.setEnabled(true);
                            // commentId stays empty if the response is null, lacks the key or is
                            // not valid JSON; a parse error is only printed.
                            String commentId = "";
                            if (model != null) {
                                try {
                                    JSONObject json = new JSONObject(model.toString());
                                    if (json.has("addScore")) {
                                        json.getInt("addScore");
                                    }
                                    if (json.has("addScoreInfo")) {
                                        json.getString("addScoreInfo");
                                    }

                                    if (json.has("commentId")) {
                                        commentId = json.getString("commentId");
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            // The new comment is built locally from the sent content and the
                            // signed-in user, so the listener can show it at once.
                            PostReply apreply = new PostReply();
                            ThreadInfo info = new ThreadInfo();
                            ThreadInfo.User author = new ThreadInfo.User();
                            info.id = commentId;
                            info.content = content;
                            // A parent appears under the current child's name plus the suffix 的家长,
                            // or under the parent's own name when no child is selected. A student
                            // uses their own avatar and name.
                            if (UserManager.getInstance().isParent()) {
                                author.avatar = UserManager.getInstance().getParentInfo().getUserInfo().getAvatar();
                                if (UserManager.getInstance().getParentInfo().getCurrChild() != null) {
                                    author.userName = UserManager.getInstance().getParentInfo().getCurrChildName() + "的家长";
                                } else {
                                    author.userName = UserManager.getInstance().getParentInfo().getName();
                                }
                            } else {
                                author.avatar = UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
                                author.userName = UserManager.getInstance().getStudentInfo().getUserInfo().getName();
                            }
                            author.userId = UserManager.getInstance().getUserId();
                            info.user = author;
                            // createTime is taken from AppInfo.getCurrTime when the success
                            // callback runs, not from the server response.
                            info.createTime = AppInfo.getCurrTime();
                            apreply.reply = info;

                            // Different ids mean the user answered a comment, so that comment
                            // becomes the quoted layer in post. Equal ids mean a thread reply,
                            // which is reported as event 1025 with the thread's cagelogId.
                            if (!postId.equals(targetId)) {// 新增一层引用
                                if (quotedReply.reply != null) {
                                    apreply.post = quotedReply.reply;
                                }
                            } else {//回复主题帖
                                Map<String, String> paramMap = new HashMap<String, String>();
                                paramMap.put("postID", postId);
                                paramMap.put("boardID", repliedThread.cagelogId + "");
                                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1025", paramMap);
                            }

                            if (listener != null) {
                                listener.onReplySubmitted(apreply);
                            }

                            // The popup closes after the toast, but the typed text stays in the
                            // box until the next replyTo call clears it.
                            CustomToast.showToast(context, "评论成功，正在审核中", Toast.LENGTH_SHORT);
                            dismissPop();

                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // A failure re-enables the button whatever the current text is, and
                            // shows the message passed to the callback.
                            sendButton.setEnabled(true);
                            sending = false;
                            CustomToast.showToast(context, message, Toast.LENGTH_SHORT);
                        }
                    });

        }
    }

    /**
     * 显示输入框
     */
    public void showInput() {
        // Focus is requested first so that the keyboard opened by toggleSoftInput attaches to the
        // input box.
        inputEdit.requestFocus();
        InputMethodManager m = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭当前pop
     */
    private void dismissPop() {
        dismiss();
    }

    /**
     * 去除空格及tab等
     */
    public String removeWhitespace(String string) {
        // Every whitespace character is removed: a space, tab or newline around "ab" all vanish,
        // leaving "ab". Null yields an empty string, which afterTextChanged treats as empty.
        string = string != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(string).replaceAll("") : "";
        return string;
    }

    /**
     * The reply field of postReply is the new comment; its post field is set only for replies to a
     * comment and holds the quoted comment.
     */
    public interface ReplyListener {
        void onReplySubmitted(PostReply postReply);
    }

}
