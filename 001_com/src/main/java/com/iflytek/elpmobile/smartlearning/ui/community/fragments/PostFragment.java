/*
 * Runs a post-editing screen where the user types a body and, when the launch intent asks for it,
 * a title, attaches up to nine images from the album or camera, and submits the post.
 * onFragmentCreate reads the board, title requirement and owning topic from the intent before the
 * view exists. Text watchers copy every edit into the title and content fields and recompute the
 * counters and the header's submit button state. A submit click validates through buildPostInfo,
 * shows a non-cancelable loading dialog and posts MSG_SUBMIT to PostHandler, which calls
 * submitPost to hand the post to PostSender. PostSender's onSuccess or onFailed callback then
 * either closes the screen or re-enables submission.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.PhotoUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.BitmapPool;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CommunityConstants;
import com.iflytek.elpmobile.smartlearning.ui.community.core.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.community.core.PostSender;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TopicDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.AttachmentsChooseDialog;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.ImageAttachmentsView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子编辑界面
 */
public class PostFragment extends BaseFragment implements PostSender.SendCallback,
                                                          AttachmentsChooseDialog.ChooseListener {

    /**
     * Limits the number of attached images. addImageAttachment compares the current count against
     * it, and onPictureChosen asks the album for only the slots that remain.
     */
    private static final int MAX_IMAGE_COUNT = 9;              // 图片最多数量

    private static final int MAX_TITLE_LENGTH = 30;            // 标题最大长度

    private static final int MAX_CONTENT_LENGTH = 500;         // 帖子内容最大长度

    /**
     * State codes for updateCounters. Only STATE_TITLE_OVER, STATE_CONTENT_OVER and
     * STATE_TITLE_ONLY leave the submit button enabled; STATE_EMPTY and STATE_CONTENT_ONLY disable
     * it.
     */
    private static final int STATE_EMPTY = 0;

    private static final int STATE_TITLE_ONLY = 1;             // 仅输入标题

    private static final int STATE_CONTENT_ONLY = 2;

    private static final int STATE_TITLE_OVER = 3;

    private static final int STATE_CONTENT_OVER = 4;

    private TextView titleLengthPrompt;                        // 标题计数器

    private TextView contentLengthPrompt;                      // 内容计数器

    private EditText contentEdit;                              // 内容输入框

    private EditText titleEdit;                                // 标题输入框

    private HeadView headView;                                 // 头部标题栏

    protected ImageAttachmentsView imageAttachments;           // 图片附件列表控件

    private PostSender presenter;                              // 帖子发送器

    private AttachmentsChooseDialog chooseDialog = null;       // 图片选择对话框

    /**
     * Starts as an empty string, so updateCounters can call content.length() before any edit. The
     * title field below has no initial value and is null until the title watcher first fires.
     */
    private String content = "";                               // 帖子内容

    /**
     * The intent extra in onFragmentCreate replaces this default, and onSuccess parses the value
     * with Integer.parseInt, so it must hold a decimal number by the time a post succeeds.
     */
    private String boardId = "0";                              // 帖子类型ID

    private boolean needTitle = false;                         // 是否需要编辑标题

    private String topicId = "";                               // 所属话题

    private String topicTitle = "";                            // 话题标题

    private ThreadInfo thread;                                 // 所属话题信息

    private String title;                                      // 帖子标题

    /**
     * Created with the fragment, so it already exists when the first submit click posts
     * MSG_SUBMIT.
     */
    private final Handler handler = new PostHandler(this);     // 消息处理

    /**
     * Set in onCameraChosen just before the camera opens and read back in the camera branch of
     * onActivityResult, so it must still hold the same path when that result arrives.
     */
    private String cameraPhotoPath;                            // 启动相机拍照后，用于保存拍照图片的地址

    private static final int MSG_SUBMIT = 101;                 // 提交发帖内容

    @Override
    public void onFragmentCreate(Bundle bundle) {
        // getStringExtra returns null when the extra is absent, and that null replaces the "0"
        // default.
        boardId = getActivity().getIntent().getStringExtra("boardId");
        needTitle = getActivity().getIntent().getBooleanExtra("isNeedTitle",
                false);
        thread = (ThreadInfo) getActivity().getIntent().getSerializableExtra(
                "info");
        // Without a ThreadInfo extra, topicId and topicTitle stay empty. An empty topicTitle later
        // sends onSuccess down its plain dispatch branch and keeps the default header title.
        if (thread != null) {
            topicId = thread.id;
            topicTitle = thread.title;
        }

        // Registering the callback routes PostSender's result to onSuccess or onFailed of this
        // fragment.
        presenter = new PostSender();
        presenter.setCallback(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_post_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        BitmapPool.recycleBitmaps();
    }

    private void initViews(View view) {
        if (view.getRootView() != null) {
            view.getRootView().setBackgroundColor(Color.parseColor(""));
        }
        headView = (HeadView) view.findViewById(R.id.pay_history_head_view);
        initHeadView();
        // mLoadingDialog is an inherited field. The submit and result paths show and dismiss it,
        // so they rely on initViews having run first.
        mLoadingDialog = new LoadingDialog(getActivity());

        titleLengthPrompt = (TextView) view.findViewById(R.id.length_prompt);
        contentLengthPrompt = (TextView) view.findViewById(R.id.length_prompt2);
        contentEdit = (EditText) view.findViewById(R.id.content);
        contentEdit.addTextChangedListener(new ContentWatcher(MAX_CONTENT_LENGTH));
        titleEdit = (EditText) view.findViewById(R.id.title);
        titleEdit.addTextChangedListener(new TitleWatcher(MAX_TITLE_LENGTH));
        imageAttachments = (ImageAttachmentsView) view.findViewById(R.id.image_attachments_views);

        imageAttachments.setOnAddPictureListener(new ImageAttachmentsView.OnAddPictureListener() {
            @Override
            public void onAddPictureClick() {
                addImageAttachment();
            }
        });

        // initHeadView has already set the default header title. Without a title field, the topic
        // title replaces that default when one was passed in.
        if (needTitle) {
            view.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.title_line).setVisibility(View.GONE);
            contentEdit.setHint("\u5173\u4e8e\u667a\u5b66\u6211\u60f3\u8bf4\u4e24\u53e5...");
            if (!TextUtils.isEmpty(topicTitle)) {
                headView.setTitle(topicTitle);
            }
        }
    }

    private void initHeadView() {
        headView.setLeftText("");
        headView.setRightText("");
        headView.setLeftTextColor(Color.parseColor(""));
        // Submission starts disabled, and only updateCounters, driven by the text watchers,
        // enables it.
        setSubmitEnabled(false);
        headView.setTitle(getResources().getString(R.string.community_post_header_title));
        headView.setRightEnabled(false);
        headView.setLeftTextSize(getResources().getDimension(R.dimen.px30));
        headView.setRightTextSize(getResources().getDimension(R.dimen.px30));
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {

            @Override
            public void onRightViewClick(View leftView, View centerView) {
                // Validates before anything else, so invalid input only shows buildPostInfo's
                // toast and leaves the button and dialog untouched. submitPost rebuilds the
                // PostInfo later from the same fields.
                PostInfo info = buildPostInfo();
                if (info != null) {
                    setSubmitEnabled(false);
                    mLoadingDialog.showNotCancelable(null);
                    KeyboardUtils.hideKeyboard(getActivity());
                    // A zero delay still defers submitPost to a later pass of the main looper,
                    // after this click handler has disabled the button, shown the dialog and
                    // hidden the keyboard.
                    handler.sendEmptyMessageDelayed(MSG_SUBMIT, 0);
                }
            }

            @Override
            public void onLeftViewClick() {
                confirmExit();
            }
        });
    }

    /**
     * 设置发表按钮的文字颜色以及是否可点击
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            headView.setRightEnabled(true);
            headView.setRightTextColor(Color.parseColor(""));
        } else {
            headView.setRightEnabled(false);
            headView.setRightTextColor(Color.parseColor(""));
        }
    }

    /**
     * Reached only through PostHandler on MSG_SUBMIT. It reports analytics event "1033" with an
     * empty parameter map, then sends a freshly built PostInfo together with the current user's
     * token.
     */
    void submitPost() {
        final Map<String, String> parameters = new HashMap<String, String>();
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                "1033", parameters);
        PostInfo info = buildPostInfo();
        presenter.send(UserManager.getInstance().getToken(), info);
    }

    /**
     * Returns null after showing a toast when validation fails. The checks are: with a title
     * required, a title that is blank once spaces are removed (for example "   " becomes "" of
     * length 0) or that contains emoji; and in any case, non-empty content that contains emoji.
     * Otherwise title and topic are set only when non-empty, while pictures, content and board
     * type are always set.
     */
    PostInfo buildPostInfo() {
        PostInfo info = null;
        PostInfo postInfo = new PostInfo();
        if (needTitle && title.replaceAll(" ", "").length() == 0) {
            CustomToast.showToast(getActivity(),
                    getString(R.string.community_post_titles_not_support_str), Toast.LENGTH_LONG);
        } else if (needTitle && KeyboardUtils.containsEmoji(title)) {
            CustomToast.showToast(getActivity(),
                    getString(R.string.community_post_emoji_not_support_str), Toast.LENGTH_LONG);
        } else if (!TextUtils.isEmpty(content) && KeyboardUtils.containsEmoji(content)) {
            CustomToast.showToast(getActivity(),
                    getString(R.string.community_post_emoji_not_support_str), Toast.LENGTH_LONG);
        } else {
            if (!TextUtils.isEmpty(title)) {
                postInfo.setTitle(title);
            }
            if (!TextUtils.isEmpty(topicId)) {
                postInfo.setTopic(topicId);
            }
            postInfo.setPictures(imageAttachments.getBitmaps());
            postInfo.setContent(content);
            postInfo.setType(boardId);

            info = postInfo;
        }
        return info;
    }

    /**
     * Maps the current text to a counter state. With a title field, both empty gives
     * STATE_CONTENT_ONLY, a non-empty title defers to updateHintForTitle, and an empty title with
     * content gives STATE_EMPTY; the last two of those that disable submit are the empty and
     * content-only cases. Without a title field, content that is still non-empty after
     * stripInvalidChars gives STATE_CONTENT_OVER, which enables submit.
     */
    private void updateHint(boolean isTitle) {
        if (needTitle) {
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)) {
                // 标题和内容都为空
                updateCounters(STATE_CONTENT_ONLY);
            } else if (!TextUtils.isEmpty(title)) {
                // 标题不为空
                updateHintForTitle(isTitle);
            } else {
                // 标题为空，内容不为空
                updateCounters(STATE_EMPTY);
            }
        } else {
            String strippedContent = stripInvalidChars(content);
            if (!TextUtils.isEmpty(strippedContent)) {
                updateCounters(STATE_CONTENT_OVER);
            } else {
                updateCounters(STATE_EMPTY);
            }
        }

    }

    /**
     * 刷新界面显示
     */
    private void updateHintForTitle(boolean isTitle) {
        // The title is non-empty here. With content present, isTitle chooses which counter is
        // refreshed; with no content, STATE_TITLE_ONLY still enables submission.
        if (!TextUtils.isEmpty(content)) {
            if (isTitle) {
                updateCounters(STATE_TITLE_OVER);
            } else {
                updateCounters(STATE_CONTENT_OVER);
            }
        } else {
            updateCounters(STATE_TITLE_ONLY);
        }
    }

    /**
     * 刷新头和底显示
     */
    private void updateCounters(final int state) {
        // Counters show characters remaining over the maximum. For example, a title of 5
        // characters gives 30 - 5 = 25 and displays "25/30".
        if (state == STATE_TITLE_OVER || state == STATE_CONTENT_OVER) {
            setSubmitEnabled(true);
            if (state == STATE_TITLE_OVER) {
                int value = MAX_TITLE_LENGTH - title.length();
                titleLengthPrompt.setText(value + "/" + MAX_TITLE_LENGTH);
            } else {
                int value = MAX_CONTENT_LENGTH - content.length();
                contentLengthPrompt.setText(value + "/" + MAX_CONTENT_LENGTH);
            }
        } else {
            setSubmitEnabled(false);
            if (state == STATE_EMPTY) {
                // Resets the title counter to full even though text may be present, while the
                // content counter shows the remaining characters.
                titleLengthPrompt.setText(MAX_TITLE_LENGTH + "/" + MAX_TITLE_LENGTH);
                contentLengthPrompt
                        .setText(MAX_CONTENT_LENGTH - content.length() + "/" + MAX_CONTENT_LENGTH);
            } else if (state == STATE_TITLE_ONLY) {
                contentLengthPrompt.setText("");
                int value = MAX_TITLE_LENGTH - title.length();
                titleLengthPrompt.setText(value + "/" + MAX_TITLE_LENGTH);
                // Disabled a few lines above and re-enabled here, so STATE_TITLE_ONLY ends with
                // submission allowed.
                setSubmitEnabled(true);
            } else if (state == STATE_CONTENT_ONLY) {
                titleLengthPrompt.setText(MAX_TITLE_LENGTH + "/" + MAX_TITLE_LENGTH);
                contentLengthPrompt.setText("");
            }
        }

    }

    private void showAttachmentsDialog() {
        // Dismisses any earlier dialog first, so only one chooser is on screen and only the newest
        // one reports to this listener.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }

        chooseDialog = new AttachmentsChooseDialog(getContext());
        chooseDialog.setListener(this);
        chooseDialog.show();
    }

    private void addImageAttachment() {
        Context context = getContext();
        // When the context is not an Activity, the add-picture click does nothing at all, not even
        // the limit toast.
        if (context instanceof Activity) {
            KeyboardUtils.hideKeyboard((Activity) context);

            // 如果附加图片数量已达上限，不弹框；否则弹框
            if (imageAttachments.getBitmapCount() < MAX_IMAGE_COUNT) {
                showAttachmentsDialog();
            } else {
                String format = getString(R.string.community_choose_image_max_limit_str,
                        String.valueOf(MAX_IMAGE_COUNT));
                CustomToast.showToast(mContext, format, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled album or camera adds nothing. In the
        // album branch, a multi-selection arrives as a "uriList" extra and a single pick arrives
        // through getData.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // 选择的图片可能有多张
                    if (data != null) {
                        if (data.hasExtra("uriList")) {
                            ArrayList<Uri> pathList = data.getParcelableArrayListExtra("uriList");
                            addImages(pathList);
                        } else {
                            addImage(data.getData());
                        }
                    }

                    break;
                // Uses the path stored by onCameraChosen, where the file was also created before
                // the camera launched.
                case 201:
                    // 拍照后，添加保存的拍照图片
                    addImage(Uri.fromFile(new File(cameraPhotoPath)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加对用户上传的图片
     */
    private void addImage(Uri fileUri) {
        // Wraps the single Uri in a list so that single and multiple results share addImages.
        ArrayList<Uri> uriList = new ArrayList<Uri>(Arrays.asList(fileUri));
        addImages(uriList);
    }

    /**
     * Loads each Uri in order and shows one toast for every Uri that fails to load. The successful
     * bitmaps are added in a single call, and nothing is added when every load fails.
     */
    private void addImages(ArrayList<Uri> fileUriList) {
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();
        for (Uri filePath : fileUriList) {
            Bitmap bitmap = PhotoUtils.loadBitmap(getContext(), filePath);
            if (bitmap != null) {
                list.add(bitmap);
            } else {
                CustomToast.showToast(getContext(),
                        "", 3000);
            }
        }
        if (list.size() != 0) {
            imageAttachments.addBitmaps(list);
        }
    }

    @Override
    public void onPictureChosen() {
        // Requests only the free slots. For example, with 3 images attached, 9 - 3 = 6 can be
        // picked.
        int count = MAX_IMAGE_COUNT - imageAttachments.getBitmapCount();
        PhotoUtils.openAlbum(getActivity(), count);
    }

    @Override
    public void onCameraChosen() {
        // The file name comes from the current time in milliseconds plus ".png" under
        // SAVE_PHOTO_PATH. The file is created before the camera opens and is later read back from
        // cameraPhotoPath.
        cameraPhotoPath = ShitsConstants.SAVE_PHOTO_PATH
                + String.valueOf(System.currentTimeMillis()) + ".png";
        FileUtils.createFile(cameraPhotoPath);
        PhotoUtils.openCamera(getActivity(), cameraPhotoPath);
    }

    @Override
    public void onCancel() {
        // addImageAttachment hid the keyboard before showing the chooser, so cancelling toggles it
        // again.
        KeyboardUtils.toggleKeyboard(getContext());
    }

    @Override
    public void onSuccess(Object response) {
        // Falls back to 0 and "" when the response is null, its string form is not a JSON object,
        // or the keys are absent. A JSONException is printed and then the default toast is shown.
        int addScore = 0;
        String addScoreInfo = "";
        if (null != response) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                if (jsonObject.has("addScore")) {
                    addScore = jsonObject.getInt("addScore");
                }
                if(jsonObject.has("addScoreInfo")){
                    addScoreInfo = jsonObject.getString("addScoreInfo");
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The score text is shown only when addScore is positive; zero or a negative value shows
        // the other toast.
        if(addScore > 0){
            CustomToast.showToast(mContext, addScoreInfo, Toast.LENGTH_SHORT);
        }else {
            CustomToast.showToast(mContext, "", Toast.LENGTH_SHORT);
        }
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("boardID", boardId);
        parameters.put("topicID", topicId);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                "1026", parameters);

        // The toast and the "1026" analytics report above run even when the fragment is detached.
        // Only the dialog, dispatch and finish steps below are skipped.
        if (getActivity() == null || isDetached()) {
            return;
        }
        mLoadingDialog.dismiss();
        // arg1 carries the board id as an int. With a topic title, the Message goes to
        // TopicDetailActivity first; then, if a thread exists, the same Message instance is
        // changed to what 37 with the thread as obj, the thread's commentCount is incremented, and
        // the message is dispatched.
        Message postMessage = new Message();
        postMessage.what = 3;
        postMessage.arg1 = Integer.parseInt(boardId);
        if (!TextUtils.isEmpty(topicTitle)) {
            AppEngine.getInstance().getFrameworkManager()
                    .sendMessage(TopicDetailActivity.class, postMessage);
            if (thread != null) {
                postMessage.what = 37;
                postMessage.obj = thread;
                thread.commentCount++;
                MessageDispatcher.getInstance().dispatchMessage(postMessage);
            }
        } else {
            MessageDispatcher.getInstance().dispatchMessage(postMessage);
        }
        if (getActivity() != null && !isDetached()) {
            getActivity().setResult(CommunityConstants.EVENT_CODE_LOAD);
            getActivity().finish();
        }
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Returns early when detached. Otherwise it dismisses the dialog and re-enables submit so
        // the user can retry after reading the server message.
        if (getActivity() == null || isDetached()) {
            return;
        }
        mLoadingDialog.dismiss();
        setSubmitEnabled(true);
        if (getActivity() == null || isDetached()) {
            return;
        }
        CustomToast.showToast(getActivity(), message, Toast.LENGTH_LONG);
    }

    /**
     * 放弃编辑，退出
     */
    public void confirmExit() {
        // Finishes at once when the content is empty, the title is null or empty, and no image is
        // attached. Otherwise it asks for confirmation: the confirm command finishes the activity
        // and the cancel command does nothing.
        KeyboardUtils.hideKeyboard(getActivity());
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(title)
                && imageAttachments.getBitmapCount() == 0) {
            getActivity().finish();
        } else {
            MessageBox.Command cancel = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                }
            };
            MessageBox.Command confirm = new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    getActivity().finish();
                }
            };
            MessageBox.createDialog(
                    mContext,
                    getString(R.string.dialog_PROMPT),
                    "",
                    "",
                    getString(R.string.community_give_up_post_prompt_str),
                    confirm, cancel);
        }
    }

    /**
     * Maps null to "", so updateHint always receives a non-null string to test.
     */
    public String stripInvalidChars(String value) {
        if (value != null) {
            Pattern emoji = Pattern.compile("");
            Matcher emojiMatcher = emoji.matcher(value);
            value = emojiMatcher.replaceAll("");
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Both onTextChanged and afterTextChanged copy the text and call updateHint, so each edit
     * refreshes the counters twice. afterTextChanged also colours the counter: a length above
     * maxLength - 1, for example 30 characters against a limit of 30, switches it to the highlight
     * colour.
     */
    class TitleWatcher implements TextWatcher {

        private int maxLength = 30;

        public TitleWatcher(int length) {
            super();
            this.maxLength = length;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            title = editable.toString();
            updateHint(true);
            if (title.length() > maxLength - 1) {
                titleLengthPrompt.setTextColor(getResources().getColor(R.color.color_fca205));
            } else {
                titleLengthPrompt.setTextColor(getResources().getColor(R.color.color_c5c9ce));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            title = charSequence.toString();
            updateHint(true);
        }
    }

    /**
     * Mirrors TitleWatcher for the body, using the 500-character limit, the content field and the
     * second counter.
     */
    class ContentWatcher implements TextWatcher {
        private int maxLength = 500;

        public ContentWatcher(int length) {
            super();
            this.maxLength = length;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            content = editable.toString();
            updateHint(false);
            if (content.length() > maxLength - 1) {
                contentLengthPrompt.setTextColor(getResources().getColor(R.color.color_fca205));
            } else {
                contentLengthPrompt.setTextColor(getResources().getColor(R.color.color_c5c9ce));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            content = charSequence.toString();
            updateHint(false);
        }
    }

    /**
     * Static, with a weak reference, so a pending MSG_SUBMIT does not keep the fragment alive. If
     * the fragment has been collected, the message is dropped.
     */
    private static class PostHandler extends Handler {

        private final WeakReference<PostFragment> fragmentRef;

        public PostHandler(PostFragment fragment) {
            fragmentRef = new WeakReference<PostFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PostFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only MSG_SUBMIT is handled; any other what value is ignored.
                switch (msg.what) {
                    case MSG_SUBMIT:
                        fragment.submitPost();
                        break;
                }
            }
        }
    }
}
