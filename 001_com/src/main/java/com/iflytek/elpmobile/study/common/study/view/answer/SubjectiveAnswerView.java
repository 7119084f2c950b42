/*
 * Shows and edits the answer to one sub-topic of a subjective question, as text and as up to
 * MAX_PIC_COUNT photo slots. The constructor caches the selected sub-topic, inflates the layout
 * and runs bindData. bindData either shows the stored answer read-only or builds the editable
 * form, depending on the "can_text_input" and "take_picture_uploading" configs. Photo slots report
 * back through PicActionListener: a tap on an empty slot is remembered, and refreshCurrentSubTopic
 * later fills that slot and appends a fresh empty one. Text edits are written into the sub-topic
 * and update the topic's submit-done state, and text and photos are kept mutually exclusive by
 * enabling or disabling each other.
 */
package com.iflytek.elpmobile.study.common.study.view.answer;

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
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.plugin.preview.ImagePreviewPlugin;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:答案，拍照上传等
 */
public class SubjectiveAnswerView extends LinearLayout implements TextWatcher, HomeworkAddPicView.PicActionListener {
	/**
	 * Cap applied when loading stored or comment pictures and when appending empty slots. It is
	 * not applied to the user pictures passed to the previewer.
	 */
	private static final int MAX_PIC_COUNT = 3;

	private LinearLayout textAnswerLayout;
    private FontModeTextView photoAnswerWayText;
    private FontModeTextView answerWayText;
	private FontModeEditText photoAnswerEditText;
	private LinearLayout photoMyAnswerLayout;
	private LinearLayout picLayout;
	private LinearLayout photoAnswerLayout;
	private TextView picTipsText;
	private TextView notSupportTipsText;

	/**
	 * Looked up by key through CommonConfigHelper for "can_text_input", "take_picture_uploading"
	 * and "need_commit_answer".
	 */
	private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
	private StudyUtils.ActivityType activityType;

    private CommonTopic topic;
    private int subTopicIndex;
    private CommonSubTopic subTopic;

	private QuestionStemView.QuestionCallback listener;

	/**
	 * The empty slot tapped most recently. It is set by onEmptyImageClick and filled by
	 * refreshCurrentSubTopic.
	 */
	private HomeworkAddPicView currentAddPicView;
	/**
	 * Holds the same slots as picLayout in the same order. removePicById and onImagePreview treat
	 * a slot's position here as its position in the layout and in the model, so every add or
	 * remove must touch both.
	 */
	private ArrayList<HomeworkAddPicView> picViews;

	public SubjectiveAnswerView(Context context,
                                CommonTopic topic,
                                HashMap<String, CommonHomeworkConfig> configs,
                                StudyUtils.ActivityType type,
								QuestionStemView.QuestionCallback listener) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.topic = topic;
		this.activityType = type;
		this.homeworkConfigs = configs;

        // An index of -1 leaves subTopic null.
        subTopicIndex = this.topic.getSubTopicIndex();
        if(subTopicIndex != -1){
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }

		this.listener = listener;
		initViews();
	}

	// 添加图片
	public void refreshCurrentSubTopic(int index) {
		if (topic.getIndex() == index) {
			// Once a picture is added, text input is locked; removePicById is where it is unlocked
			// again.
			photoAnswerEditText.setEnabled(false);
			if (currentAddPicView != null){
				// Clearing the click listener keeps the now-filled slot from reporting an
				// empty-image tap again.
				currentAddPicView.setImageClickListener(null);
				currentAddPicView.setImage(subTopic.getLastPic(), false);
				Log.i("jdoe", "setImg == " +subTopic.getLastPic());
			}
			// Example: filling the second of two slots leaves 2 children, so a third empty slot is
			// added. Filling the third leaves 3, so none is added.
			if (picLayout.getChildCount() < MAX_PIC_COUNT) {
				Log.i("jdoe", "addNewPics == " +picLayout.getChildCount());
				addNewPicView(true);
			}
		}
	}

	private void initViews() {
        Context context = getContext();
		View view = LayoutInflater.from(context).inflate(
				R.layout.common_subjective_study, null);
		answerWayText = (FontModeTextView) view.findViewById(R.id.txt_answer_way);
        photoAnswerWayText = (FontModeTextView) view.findViewById(R.id.photo_answer_way);
		photoAnswerEditText = (FontModeEditText) view
				.findViewById(R.id.photo_answer_text);
		photoMyAnswerLayout = (LinearLayout) view
				.findViewById(R.id.photo_my_answer);
		picLayout = (LinearLayout) view.findViewById(R.id.layout_pic);
		textAnswerLayout = (LinearLayout) view.findViewById(R.id.layout_text_answer);
		photoAnswerLayout = (LinearLayout) view.findViewById(R.id.layout_photo_answer);
		picTipsText = (TextView) view.findViewById(R.id.txt_pic_tips);
		notSupportTipsText = (TextView) view.findViewById(R.id.txt_not_support_tips);

        addView(view);
		// Runs last because it reads every view field looked up above.
		bindData();
	}

	/**
	 * Rebuilds the pictures from the model each time, so picLayout and picViews are emptied first
	 * to stay in step.
	 */
	private void bindData() {
        String textAnswer = subTopic.getTextUserAnswer();
        picLayout.removeAllViews();
		if (picViews == null) {
			picViews = new ArrayList<>();
		}else{
			picViews.clear();
		}

        // This read-only branch runs for any non-STUDY activity, or for STUDY when
        // need_commit_answer is set and the topic is submitted. Otherwise the else branch builds
        // the editable form.
        if(!isReviewMode()) {
			photoMyAnswerLayout.setVisibility(View.VISIBLE);
			picTipsText.setVisibility(View.GONE);
			answerWayText.setVisibility(View.GONE);
            photoAnswerWayText.setVisibility(View.GONE);
			boolean isVisible = false;

			// A stored text answer is shown disabled and without a background. With no text, the
			// edit box is hidden.
			if (!TextUtils.isEmpty(textAnswer)) {
				photoAnswerEditText.setText(textAnswer);
				photoAnswerEditText.setEnabled(false);
				photoAnswerEditText.setBackgroundDrawable(null);
				textAnswerLayout.setVisibility(View.VISIBLE);
                isVisible = true;
			} else {
                photoAnswerEditText.setVisibility(View.GONE);
            }

			// Comment images take priority over the user's own pictures; at most MAX_PIC_COUNT of
			// either are shown.
			if ((subTopic.getCommentUrlList() != null)
					&& (subTopic.getCommentUrlList().length() > 0)) {
                for (int pos = 0; pos < subTopic.getCommentUrlList().length() && pos< MAX_PIC_COUNT; pos++) {
                    HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
					picView.setImage(subTopic.getCommentUrlList().optString(pos), true);
                    picView.setPicListener(this);
					picLayout.addView(picView);
					picViews.add(picView);
				}
				photoAnswerLayout.setVisibility(View.VISIBLE);
				isVisible = true;
			} else if ((subTopic.getUserAnswerPicList() != null)
					&& (subTopic.getUserAnswerPicList().size() > 0)) {
                for (int pos = 0; pos < subTopic.getUserAnswerPicList().size() && pos< MAX_PIC_COUNT; pos++) {
                    HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
					picView.setImage(subTopic.getUserAnswerPicList()
									.get(pos).getUrl(), true);
                    picView.setPicListener(this);
					picLayout.addView(picView);
					picViews.add(picView);
				}

				photoAnswerLayout.setVisibility(View.VISIBLE);
				isVisible = true;
			} else {
                picLayout.setVisibility(View.GONE);
            }

            // With neither text nor pictures, the whole view is hidden.
            if(isVisible){
                setVisibility(View.VISIBLE);
            }else{
                // 不显示
                setVisibility(View.GONE);
            }
		}
        else{
            // The watcher is attached only when text input is allowed, so afterTextChanged never
            // runs otherwise.
            if (CommonConfigHelper.getConfig(homeworkConfigs,"can_text_input")) {
                textAnswerLayout.setVisibility(View.VISIBLE);
                photoAnswerEditText.setEnabled(true);
                photoAnswerEditText.addTextChangedListener(this);
            }
            else
                textAnswerLayout.setVisibility(View.GONE);

            if (CommonConfigHelper.getConfig(homeworkConfigs,"take_picture_uploading")) {
                photoAnswerLayout.setVisibility(View.VISIBLE);
                picTipsText.setVisibility(View.VISIBLE);
                // Existing pictures lock the text box, and one empty slot follows them while under
                // the cap. Example: 2 stored pictures give 2 filled slots plus 1 empty; 3 give no
                // empty slot; 5 show only the first 3.
                if (topic.getSubTopics().get(subTopicIndex)
                        .getUserAnswerPicList() != null
                        && topic.getSubTopics().get(
                        subTopicIndex).getUserAnswerPicList()
                        .size() > 0) {
                    photoAnswerEditText.setEnabled(false);
                    for (int pos = 0; pos < topic
                            .getSubTopics().get(subTopicIndex).getUserAnswerPicList()
                            .size()
                            && pos < MAX_PIC_COUNT; pos++) {
                        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                        picView.setImage(topic.getSubTopics()
                                .get(subTopicIndex).getUserAnswerPicList()
                                .get(pos).getUrl(), false);
                        picView.setPicListener(this);
                        picLayout.addView(picView);
                        picViews.add(picView);
                    }
                    if (topic.getSubTopics().get(
                            subTopicIndex).getUserAnswerPicList()
                            .size() < MAX_PIC_COUNT) {
                        addNewPicView(true);
                    }
                }
                else{
                    // No stored pictures: a single empty slot is offered.
                    addNewPicView(true);
                }
            }
            else{
                photoAnswerLayout.setVisibility(View.GONE);
            }

            // The not-supported tip shows only when both text and photo input are turned off.
            if(CommonConfigHelper.getConfig(homeworkConfigs,"can_text_input")
                    ||CommonConfigHelper.getConfig(homeworkConfigs,"take_picture_uploading")){
                notSupportTipsText.setVisibility(View.GONE);
            }
            else{
                notSupportTipsText.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(textAnswer)){
                // If the watcher was attached above, this setText also fires afterTextChanged,
                // which writes the same text back and recomputes submit-done.
                photoAnswerEditText.setText(textAnswer);
                // A text answer disables adding on the first slot; with no stored pictures that
                // slot is the only, empty one.
                if(picLayout.getChildCount()>0){
                    ((HomeworkAddPicView) picLayout.getChildAt(0)).setAddEnabled(false);
                }
            }
        }
	}

    /**
     * Returns true only for STUDY when need_commit_answer is off or the topic is not yet
     * submitted; every other activity type gives false.
     */
    private boolean isReviewMode(){
        boolean ret = true;
        if(activityType == StudyUtils.ActivityType.STUDY){
            if(CommonConfigHelper.getConfig(homeworkConfigs,"need_commit_answer") && topic.isSubmit()){
                ret = false;
            }
        }
        else{
            ret = false;
        }
        return ret;
    }

    /**
     * Appends to both picLayout and picViews so their positions stay aligned.
     */
    private void addNewPicView(boolean isEnabled) {
        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
        picView.setAddEnabled(isEnabled);
        picView.setPicListener(this);
        picLayout.addView(picView);
        picViews.add(picView);
    }

	@Override
	public void onEmptyImageClick(HomeworkAddPicView picView) {
		// Remembered so that refreshCurrentSubTopic knows which slot gets the new picture.
		currentAddPicView = picView;
		Log.i("jdoe", "mCurAddPicView == " +currentAddPicView);
		if (listener != null) {
			listener.notifyChanged();
		}
	}

	@Override
	public void onDeleteClick(final long timeStamp) {
		// The picture is removed only from the confirm command. The timestamp identifies the slot,
		// because positions can shift before the user answers.
		MessageBox.createDialog(getContext(), "温馨提示", getResources().getString(R.string.dialog_CANCEL), "删除", "是否删除该张图片", null, new MessageBox.Command() {
			@Override
			public void commandHandler() {
				super.commandHandler();
				removePicById(timeStamp);
			}
		});
	}

    @Override
    public void onImagePreview(HomeworkAddPicView picView) {
        // The tapped slot's position is found by timestamp and becomes the starting image in the
        // previewer. If no slot matches, it stays 0.
        int index = 0;
        if((picViews !=null) && picViews.size()>0){
            for(int i=0;i<picViews.size();i++){
                if(picView.getTimestamp() == picViews.get(i).getTimestamp()){
                    index = i;
                    break;
                }
            }
        }
		ArrayList<String> imgs = new ArrayList<>();
		CommonSubTopic tempSubTopic = topic.getSubTopics().get(subTopicIndex);
        // In PARSE mode the comment images are shown, up to the cap. Otherwise all of the user's
        // answer pictures are shown, if there are any.
        if((activityType == StudyUtils.ActivityType.PARSE)
                && (tempSubTopic.getCommentUrlList() != null)
                && (tempSubTopic.getCommentUrlList().length() > 0)){
            for(int i=0;i<tempSubTopic.getCommentUrlList().length()
                    && i < MAX_PIC_COUNT;i++){
                imgs.add(tempSubTopic.getCommentUrlList().optString(i));
            }
        }
        else if(tempSubTopic.getUserAnswerPicList() != null
                && tempSubTopic.getUserAnswerPicList().size() > 0){
            for(int i=0;i<tempSubTopic.getUserAnswerPicList().size();i++){
                imgs.add(tempSubTopic.getUserAnswerPicList().get(i).getUrl());
            }
        }

        PlugManager.getInstance().getPlugin(1,
                ImagePreviewPlugin.class).showImages(getContext(),imgs,index);
    }

	/**
	 * Removes the matching slot from picViews, picLayout and, when the model holds a picture at
	 * that position, from the user answer model too. That last case also marks the topic as not
	 * submit-done.
	 */
	private void removePicById(long timeStamp) {
		if ((picViews != null) && (picViews.size() > 0)) {
			for (int i = 0; i < picViews.size(); i++) {
				if(timeStamp == picViews.get(i).getTimestamp()){
					// List and layout are removed at the same index, relying on the order kept by
					// addNewPicView and bindData.
					picViews.remove(i);
					picLayout.removeViewAt(i);
					if(topic.getSubTopics().get(
							subTopicIndex).getUserAnswerPicList() != null
							&& topic.getSubTopics().get(
							subTopicIndex).getUserAnswerPicList()
							.size() > i){
						topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
						topic.setSubmitDone(false);
					}
				}
			}
		}

		// Example: deleting one of 3 filled slots leaves 2 filled ones, so an empty slot is
		// appended again. If a single empty slot remains and there is no text, text input is
		// unlocked.
		if((picLayout.getChildCount()==2)
				&& (((HomeworkAddPicView)picLayout.getChildAt(1)).isImageSet())){
			addNewPicView(true);
		}
		else if((picLayout.getChildCount()==1)
				&& (!((HomeworkAddPicView)picLayout.getChildAt(0)).isImageSet())
				&& (TextUtils.isEmpty(photoAnswerEditText.getText().toString()))){
			photoAnswerEditText.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The edited text is stored in the sub-topic on every change.
		topic.getSubTopics()
				.get(subTopicIndex).setTextUserAnswer(s.toString());

        // Submit-done is true when the text is empty and there is no answer URL, or when the text
        // equals getUserTextAnswer() with no answer URL. Any other edit marks it false.
        if(TextUtils.isEmpty(s.toString())
                && TextUtils.isEmpty(topic
                .getSubTopics().get(subTopicIndex)
                .getUserAnswerUrl())){
            topic.setSubmitDone(true);
        } else if(!TextUtils.isEmpty(s.toString())
                && TextUtils.isEmpty(topic
                .getSubTopics().get(subTopicIndex)
                .getUserAnswerUrl())
                && TextUtils.equals(s.toString(),topic
                .getSubTopics().get(subTopicIndex)
                .getUserTextAnswer())){
            // 已提交状态
            topic.setSubmitDone(true);
        } else{
            topic.setSubmitDone(false);
        }

		// When photos are allowed, adding on the first slot is enabled only while both the text
		// and the answer URL are empty.
		if(CommonConfigHelper.getConfig(homeworkConfigs,"take_picture_uploading")){
			if(TextUtils.isEmpty(s.toString())
					&& TextUtils.isEmpty(topic
					.getSubTopics().get(subTopicIndex)
					.getUserAnswerUrl())){
				if(picLayout.getChildCount() > 0)
					((HomeworkAddPicView) picLayout.getChildAt(0)).setAddEnabled(true);
			}
			else if(picLayout.getChildCount() > 0){
				((HomeworkAddPicView) picLayout.getChildAt(0)).setAddEnabled(false);
			}
		}
	}
}
