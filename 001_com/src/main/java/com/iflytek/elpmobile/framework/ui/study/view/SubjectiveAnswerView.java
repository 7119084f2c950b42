/*
 * Builds the answer area for one subjective question: a text box plus a row of at most three
 * picture slots. bindOptions inflates the layout and then calls bindTopic, which takes one of two
 * branches. When isPhotoAnswerMode() is false, it shows the saved text read-only and fills slots
 * from the comment URLs or the user's answer pictures. Otherwise it turns on text input and
 * picture slots as the "can_text_input" and "take_picture_uploading" config flags allow. Text
 * edits, add taps, deletes and image taps come back through the TextWatcher and PicActionListener
 * callbacks, which update the current sub-topic's answer and the topic's submit-done flag. The
 * slot views live both in picContainer and in addPicViews, in the same order, because removePic
 * uses one index for both.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主观题做题界面
 */

public class SubjectiveAnswerView extends BaseAssignmentContentView implements TextWatcher, HomeworkAddPicView.PicActionListener {
    /**
     * Holds the picture slot views. Child i is the same view as addPicViews entry i, since every
     * add and remove in this class touches both at the same position.
     */
    private LinearLayout picContainer;

    private FontModeTextView textAnswerWayView;
    private FontModeTextView photoAnswerWayView;
    private LinearLayout myAnswerLayout;

    private FontModeEditText answerEditText;

    /**
     * Kept alongside picContainer so that a slot's create time can be mapped back to its index for
     * preview and deletion.
     */
    private ArrayList<HomeworkAddPicView> addPicViews;
    /**
     * The slot tapped most recently for adding. onIndexChanged later loads the sub-topic's last
     * picture into it.
     */
    private HomeworkAddPicView curAddPicView;

    private LinearLayout textAnswerLayout;
    private LinearLayout photoAnswerLayout;

    private TextView picTipsView;
    private TextView notSupportTipsView;

    public SubjectiveAnswerView(Context context, StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, ContentListener listener) {
        super(context, type, topic, configMap, listener);
    }

    /**
     * Acts only when the new index is this topic's own index. It locks the text box, detaches the
     * remembered slot's click listener and loads getLastPic() into it. If fewer than three slots
     * exist, it appends an enabled add slot, so two slots become three and three stay three.
     */
    @Override
    protected void onIndexChanged(int currIndex) {
        if (topic.getIndex() == currIndex) {
            answerEditText.setEnabled(false);
            if (curAddPicView != null) {
                curAddPicView.setClickListener(null);
                curAddPicView.loadImage(currentSubTopic.getLastPic(), false);
                Log.i("tester", "setImg == " + currentSubTopic.getLastPic());
            }
            if (picContainer.getChildCount() < 3) {
                Log.i("tester", "addNewPics == " + picContainer.getChildCount());
                addPicView(true);
            }
        }
    }

    /**
     * The views are looked up before bindTopic runs, because bindTopic reads these cached fields
     * straight away.
     */
    @Override
    protected void bindOptions() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_subjective_study, null);
        textAnswerWayView = (FontModeTextView) view.findViewById(R.id.txt_answer_way);
        photoAnswerWayView = (FontModeTextView) view.findViewById(R.id.photo_answer_way);

        answerEditText = (FontModeEditText) view.findViewById(R.id.photo_answer_text);
        myAnswerLayout = (LinearLayout) view.findViewById(R.id.photo_my_answer);
        picContainer = (LinearLayout) view.findViewById(R.id.layout_pic);
        textAnswerLayout = (LinearLayout) view.findViewById(R.id.layout_text_answer);
        photoAnswerLayout = (LinearLayout) view.findViewById(R.id.layout_photo_answer);

        picTipsView = (TextView) view.findViewById(R.id.txt_pic_tips);
        notSupportTipsView = (TextView) view.findViewById(R.id.txt_not_support_tips);

        optionsLayout.addView(view);

        bindTopic();
    }

    /**
     * Only applies outside photo answer mode. The "show_analysis" flag chooses between the
     * sub-topic's answer plus the topic's analysis HTML and fixed placeholder text.
     */
    @Override
    protected void bindAnalysis() {
        if (!isPhotoAnswerMode()) {
            myAnswerLayout.setVisibility(View.VISIBLE);
            parseLayout.setVisibility(View.VISIBLE);
            if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
                String answerHtml = currentSubTopic.getAnswer();
                rightAnswerText.loadHtml(answerHtml);
                parseText.loadHtml(topic.getAnalysisHtml());
            } else {
                rightAnswerText.loadHtml("老师暂未公布答案");
                parseText.loadHtml("略");
            }
        }
    }

    /**
     * Rebuilds the slots from scratch for the current sub-topic. The container and the list are
     * emptied together, so their indexes stay aligned and a second bind does not duplicate slots.
     */
    private void bindTopic() {
        String textAnswer = currentSubTopic.getTextUserAnswer();
        picContainer.removeAllViews();

        if (addPicViews == null) {
            addPicViews = new ArrayList<HomeworkAddPicView>();
        } else {
            addPicViews.clear();
        }

        // Review branch: the answer-way switches and the picture tips are hidden, and any saved
        // answer is shown without being editable.
        if (!isPhotoAnswerMode()) {
            picTipsView.setVisibility(View.GONE);

            textAnswerWayView.setVisibility(View.GONE);
            photoAnswerWayView.setVisibility(View.GONE);

            // A saved text answer is shown disabled and without a background. With no saved text,
            // the box itself is hidden.
            if (!TextUtils.isEmpty(textAnswer)) {//已作的文字答案
                answerEditText.setText(textAnswer);
                answerEditText.setEnabled(false);
                answerEditText.setBackgroundDrawable(null);
                textAnswerLayout.setVisibility(VISIBLE);
            } else {
                answerEditText.setVisibility(View.GONE);
            }

            // Comment URLs take priority over the user's answer pictures, and at most three are
            // shown. For example, five comment URLs give three slots. Both lists load their images
            // with true as the second argument.
            if (currentSubTopic.getCommentUrlList() != null && currentSubTopic.getCommentUrlList().length() > 0) {
                for (int i = 0; i < currentSubTopic.getCommentUrlList().length() && i < 3; i++) {
                    HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                    addPicView.loadImage(currentSubTopic.getCommentUrlList().optString(i), true);
                    addPicView.setListener(this);
                    picContainer.addView(addPicView);
                    addPicViews.add(addPicView);
                }
                photoAnswerLayout.setVisibility(VISIBLE);
            } else if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0) {
                for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size() && i < 3; i++) {
                    HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                    addPicView.loadImage(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), true);
                    addPicView.setListener(this);
                    picContainer.addView(addPicView);
                    addPicViews.add(addPicView);
                }
                photoAnswerLayout.setVisibility(VISIBLE);
            } else {
                // With neither list present, the whole picture row is hidden.
                picContainer.setVisibility(View.GONE);
            }
        } else {
            // In answer mode, text input registers this view as the TextWatcher, so
            // afterTextChanged keeps the model in step with the box.
            if (CommonConfigHelper.getConfig(configMap, "can_text_input")) {//允许文字作答
                textAnswerLayout.setVisibility(VISIBLE);
                answerEditText.setEnabled(true);
                answerEditText.addTextChangedListener(this);
            } else {
                textAnswerLayout.setVisibility(GONE);
            }

            // Saved pictures load with false as the second argument and disable the text box. An
            // add slot is appended only while fewer than three pictures exist. For example, two
            // pictures give two filled slots plus one add slot, three give no add slot, and none
            // gives a lone add slot.
            if (CommonConfigHelper.getConfig(configMap, "take_picture_uploading")) {
                photoAnswerLayout.setVisibility(VISIBLE);
                picTipsView.setVisibility(View.VISIBLE);
                if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0) {
                    answerEditText.setEnabled(false);
                    for (int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() && i < 3; i++) {
                        HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                        addPicView.loadImage(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl(), false);
                        addPicView.setListener(this);
                        picContainer.addView(addPicView);
                        addPicViews.add(addPicView);
                    }
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < 3) {
                        addPicView(true);
                    }
                } else {
                    addPicView(true);
                }
            } else {
                photoAnswerLayout.setVisibility(GONE);
            }

            // The not-supported tip appears only when both config flags are off.
            if (CommonConfigHelper.getConfig(configMap, "can_text_input") || CommonConfigHelper.getConfig(configMap, "take_picture_uploading")) {
                notSupportTipsView.setVisibility(GONE);
            } else {
                notSupportTipsView.setVisibility(View.VISIBLE);
            }

            // When saved text exists, the first slot is set not addable. With no saved pictures,
            // that first slot is the add slot.
            if (!TextUtils.isEmpty(textAnswer)) {//已作的文字答案
                answerEditText.setText(textAnswer);
                //设置添加答案项为不可添加
                if (picContainer.getChildCount() > 0) {
                    ((HomeworkAddPicView) picContainer.getChildAt(0)).setAddEnabled(false);
                }
            }
        }
    }

    //添加图片
    private void addPicView(boolean enabled) {
        // Appends an empty slot to the container and to the list at the same time, keeping their
        // indexes matched.
        HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
        addPicView.setAddEnabled(enabled);
        addPicView.setListener(this);
        picContainer.addView(addPicView);
        addPicViews.add(addPicView);
    }

    /**
     * Only afterTextChanged does any work. The other two TextWatcher methods are required by the
     * interface.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Trims the text. Whitespace-only input is wiped from the box, which fires this callback again
     * with an empty string. For example, "  " trims to "", which differs from "  ", so setText("")
     * runs.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String answerContent = s.toString();
        String newAnswerContent = answerContent.trim();
        if (TextUtils.isEmpty(newAnswerContent) && !newAnswerContent.equalsIgnoreCase(answerContent)) {
            if (answerEditText != null) {
                answerEditText.setText("");
            }
        }
        // The trimmed text, not the raw input, becomes the sub-topic's text answer.
        topic.getSubTopics().get(subTopicIndex).setTextUserAnswer(newAnswerContent);

        // Submit-done is set when both the text and the answer URL are empty. It is also set when
        // there is no answer URL and the text equals getUserTextAnswer(). Any other edit sets it
        // to false.
        if ((TextUtils.isEmpty(newAnswerContent) && TextUtils.isEmpty(topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl())) ||
                (!TextUtils.isEmpty(newAnswerContent) && TextUtils.isEmpty(topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl()) && TextUtils.equals(newAnswerContent, topic.getSubTopics().get(subTopicIndex).getUserTextAnswer()))) {
            topic.setSubmitDone(true);
        } else {
            topic.setSubmitDone(false);
        }

        // With picture upload on, the first slot allows adding only while both the text and the
        // answer URL are empty. Typing any text therefore blocks adding.
        if (CommonConfigHelper.getConfig(configMap, "take_picture_uploading")) {
            //根据作答情况设置添加答案项是否可添加
            if (TextUtils.isEmpty(newAnswerContent) && TextUtils.isEmpty(topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl())) {
                if (picContainer.getChildCount() > 0) {
                    ((HomeworkAddPicView) picContainer.getChildAt(0)).setAddEnabled(true);
                }
            } else {
                //设置添加答案项为不可添加
                if (picContainer.getChildCount() > 0) {
                    ((HomeworkAddPicView) picContainer.getChildAt(0)).setAddEnabled(false);
                }
            }
        }
    }

    /**
     * Remembers the tapped slot so that onIndexChanged can fill it later, then tells the listener
     * that the pictures changed.
     */
    @Override
    public void onAddClick(HomeworkAddPicView view) {
        curAddPicView = view;
        Log.i("tester", "mCurAddPicView == " + curAddPicView);
        if (listener != null) {
            listener.onPicsChanged();
        }
    }

    /**
     * The id is a slot's create time. removePic runs only from the dialog's confirm command, so
     * cancelling leaves everything as it is.
     */
    @Override
    public void onDelete(final long id) {
        MessageBox.createDialog(getContext(), "温馨提示",
                getResources().getString(R.string.dialog_CANCEL),
                "删除", "是否删除该张图片",
                null, new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        removePic(id);
                    }
                });
    }

    /**
     * The tapped slot is found by matching create time. The index falls back to 0 if nothing
     * matches, and preview opens at that position.
     */
    @Override
    public void onImageClick(HomeworkAddPicView view) {
        int index = 0;
        if (addPicViews != null && addPicViews.size() > 0) {
            for (int i = 0; i < addPicViews.size(); i++) {
                if (view.getCreateTime() == addPicViews.get(i).getCreateTime()) {
                    index = i;
                    break;
                }
            }
        }

        ArrayList<String> urls = new ArrayList<String>();

        CommonSubTopic commonSubTopic = topic.getSubTopics().get(subTopicIndex);

        // In PARSE mode with comment URLs, the preview shows at most three of them, mirroring
        // bindTopic. Otherwise it shows every user answer picture URL.
        if ((activityType == StudyUtils.ActivityType.PARSE) && (commonSubTopic.getCommentUrlList() != null) && (commonSubTopic.getCommentUrlList().length() > 0)) {
            for (int i = 0; i < commonSubTopic.getCommentUrlList().length() && i < 3; i++) {
                urls.add(commonSubTopic.getCommentUrlList().optString(i));
            }
        } else {
            if (commonSubTopic.getUserAnswerPicList().size() > 0) {
                for(int i =0;i< commonSubTopic.getUserAnswerPicList().size();i++){
                    urls.add(commonSubTopic.getUserAnswerPicList().get(i).getUrl());
                }
            }
        }
        // The share plugin is fetched from PlugManager and used to show the collected URLs.
        ShareService shareService = PlugManager.getInstance().getPlug(1, ShareService.class);
        shareService.previewImages(getContext(), urls, index);
    }

    /**
     * Removes the slot whose create time equals id from the list and the container at the same
     * index. If a saved picture exists at that index, it is removed from the answer model and
     * submit-done is cleared.
     */
    private void removePic(long id) {
        if (addPicViews != null && addPicViews.size() > 0) {
            for (int i = 0; i < addPicViews.size(); i++) {
                if (id == addPicViews.get(i).getCreateTime()) {
                    addPicViews.remove(i);
                    picContainer.removeViewAt(i);
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i) {
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }

        // This restores an add slot after a deletion. For example, three filled slots minus one
        // leave two, with the second holding an image, so an empty add slot is appended. If a
        // single empty slot remains and the text is empty, the text box is re-enabled.
        if (picContainer.getChildCount() == 2 && ((HomeworkAddPicView) picContainer.getChildAt(1)).isImageSet()) {
            addPicView(true);
        } else if (picContainer.getChildCount() == 1 && !((HomeworkAddPicView) picContainer.getChildAt(0)).isImageSet() && TextUtils.isEmpty(answerEditText.getText().toString())) {
            answerEditText.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
