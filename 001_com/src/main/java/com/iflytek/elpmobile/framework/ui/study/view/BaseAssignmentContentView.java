/*
 * Renders one topic inside a scroll view: the stem, the options and analysis supplied by
 * subclasses, a micro-video list, up to three answer-process picture slots and feedback tags. The
 * constructor inflates the layout and calls refreshContent, so the abstract bindOptions and
 * bindAnalysis hooks run inside the superclass constructor, before any subclass field
 * initializers. bindTopic must set subTopicIndex and currentSubTopic before those hooks read them.
 * Picture slots are kept in picViews and picProcessLayout in the same order, and deletions are
 * written back into the current subtopic's answer model. Changes to pictures and feedback are
 * reported through ContentListener.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.micro.utils.MicroLauncher;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.study.adapter.FeedbackTagAdapter;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagLayout;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.OnTagSelectedListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseAssignmentContentView extends ScrollView implements View.OnClickListener, HomeworkAddPicView.PicActionListener, OnTagSelectedListener {

    protected ContentListener listener;
    protected Context context;
    protected CommonTopic topic;
    protected StudyUtils.ActivityType activityType;
    protected CommonSubTopic currentSubTopic;
    protected HashMap<String, CommonHomeworkConfig> configMap;
    /**
     * Copied from topic.getSubTopicIndex() in bindTopic and used as the index into
     * topic.getSubTopics() everywhere else.
     */
    protected int subTopicIndex;

    protected FontModeHtmlTextView descText;
    protected LinearLayout optionsLayout;
    protected LinearLayout parseLayout;
    protected FontModeHtmlTextView parseText;
    protected LinearLayout answerLayout;
    protected FontModeHtmlTextView rightAnswerText;
    protected ImageView resultImage;
    protected LinearLayout photoProcessLayout;
    protected LinearLayout picProcessLayout;
    /**
     * Holds the slot whose add action was tapped most recently; subclasses load the new picture
     * into it in onIndexChanged.
     */
    protected HomeworkAddPicView currentPicView;
    protected TextView photoProcessTips;

    protected LinearLayout videoParseLayout;
    protected LinearLayout videoListLayout;

    protected View feedbackContainer;
    protected FlowTagLayout feedbackFlowTag;
    protected FeedbackTagAdapter feedbackAdapter;

    /**
     * Index i here always matches child i of picProcessLayout, because every add and remove
     * touches both; removePic and onImageClick rely on this.
     */
    protected ArrayList<HomeworkAddPicView> picViews;


    /**
     * Subtopic indexes are passed as strings, and onFeedbackChanged receives a 1-based one.
     */
    public interface ContentListener {
        void onPicsChanged();

        void onAnswerUpdated(String subTopicIndex, String answer);

        void onFeedbackChanged(String topicId, String subTopicIndex, List<CommonTopic.TopicFeedback> feedbacks);
    }


    public BaseAssignmentContentView(Context context,
                               StudyUtils.ActivityType activityType,
                               CommonTopic topic,
                               HashMap<String, CommonHomeworkConfig> configMap,
                               ContentListener listener) {
        super(context);
        this.context = context;
        this.topic = topic;
        this.configMap = configMap;
        this.activityType = activityType;
        this.listener = listener;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.assignment_common_base_content_view, this);

        descText = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);
        rightAnswerText = (FontModeHtmlTextView) findViewById(R.id.txt_right_answer);
        parseText = (FontModeHtmlTextView) findViewById(R.id.txt_answer_parse);
        answerLayout = (LinearLayout) findViewById(R.id.layout_answer);
        optionsLayout = (LinearLayout) findViewById(R.id.layout_options);
        parseLayout = (LinearLayout) findViewById(R.id.layout_parse_view);
        resultImage = (ImageView) findViewById(R.id.img_result);
        photoProcessLayout = (LinearLayout) findViewById(R.id.layout_photo_process);
        picProcessLayout = (LinearLayout) findViewById(R.id.layout_pic_process);
        photoProcessTips = (TextView) findViewById(R.id.txt_photo_process_tips);
        videoParseLayout = (LinearLayout)findViewById(R.id.layout_video_parse);
        videoListLayout = (LinearLayout)findViewById(R.id.layout_videolist);

        feedbackContainer = findViewById(R.id.feedback_container);
        feedbackFlowTag = (FlowTagLayout) findViewById(R.id.feedback_flow_tag);
        feedbackAdapter = new FeedbackTagAdapter(getContext());
        feedbackFlowTag.setSelectMode(2);
        feedbackFlowTag.setAdapter(feedbackAdapter);

        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        // Calling refreshContent here binds the content during construction, so the views must
        // already be looked up above.
        refreshContent();
    }

    /**
     * bindTopic runs first because it sets currentSubTopic and subTopicIndex, which bindAnalysis
     * in subclasses reads. Each time there are videos, the video rows are rebuilt from scratch,
     * one per video, and each row's holder records its list position.
     */
    protected void refreshContent() {
        bindTopic();
        bindAnalysis();
        if (!CollectionUtils.isEmpty(topic.getMicroVideos())) {
            videoParseLayout.setVisibility(View.VISIBLE);
            videoListLayout.removeAllViews();
            for (int i = 0; i < topic.getMicroVideos().size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.mircovideo_list_item, null);
                videoListLayout.addView(view);
                MicroVideoHolder holder = new MicroVideoHolder();
                holder.position = i;
                holder.titleView = (TextView) view.findViewById(R.id.txt_microvideo_title);
                holder.thumbView = (ImageView) view.findViewById(R.id.img_microvideo_thumb);
                holder.titleView.setText(topic.getMicroVideos().get(i).getTitle());
                ImageLoader.getInstance().displayImage(topic.getMicroVideos().get(i).getThumbnail(), holder.thumbView);
                view.setTag(holder);
                view.setOnClickListener(new MicroVideoClickListener());
            }
        }
    }

    /**
     * position indexes into topic.getMicroVideos(), and the click listener reads it back from the
     * view tag at click time.
     */
    public static class MicroVideoHolder {
        int position;
        TextView titleView;
        ImageView thumbView;
    }

    public class MicroVideoClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            MicroVideoHolder holder = (MicroVideoHolder) v.getTag();
            String path = topic.getMicroVideos().get(holder.position).getUrl();
            // URLs ending in "ebg" are opened through MicroLauncher in Parse mode; every other URL
            // goes through playVideo and its network checks.
            if (path.endsWith("ebg")) {
                MicroLauncher.launchMicroVideo(getContext(), topic.getMicroVideos().get(holder.position).getUrl(), ActivityType.Parse.toString());
            } else {
                playVideo(path);
            }
        }
    }

    private void bindTopic() {
        if (topic != null) {
            // The stem is skipped for multi-topic-in-one topics and hidden when the description is
            // empty. Otherwise a grey bracketed category label is prepended. The 1-based number is
            // left out only when there are several subtopics and the category is not an "other"
            // category; for example, index 4 with a single subtopic renders as "5." followed by
            // the label and the description.
            if (!topic.isIsMulityTopicInOne()) {
                if (TextUtils.isEmpty(topic.getDesc())) {
                    descText.setVisibility(GONE);
                } else {
                    String type = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
                    /// 多个小题时不显示题号
                    if (topic.getSubTopics().size() > 1 && !StudyUtils.isOtherCategory(topic.getSection().getCategoryCode())) {
                        descText.setHtml(type + topic.getDesc());
                    } else {
                        descText.setHtml((topic.getIndex() + 1) + "." + type + topic.getDesc());
                    }
                }
            }

            /// 获取当前小题库
            subTopicIndex = topic.getSubTopicIndex();
            // Assumes the topic's subtopic index is within getSubTopics().
            currentSubTopic = topic.getSubTopics().get(subTopicIndex);
            bindOptions();

            // Both the layout and the list are emptied together so the slot indexes stay aligned
            // before slots are re-added.
            picProcessLayout.removeAllViews();
            if (picViews == null) {
                picViews = new ArrayList<HomeworkAddPicView>();
            } else {
                picViews.clear();
            }
            // The picture section appears only when quality is 99 and the "no_answer_steps" config
            // is off. In photo-answer mode, up to three saved pictures load as editable slots plus
            // one empty add slot if there are fewer than three; for example, 2 pictures give 2
            // image slots and 1 add slot. REFERENCE mode hides the section, and any other mode
            // shows up to three saved pictures read-only, or hides the section if there are none.
            if (99 == topic.getQuality() && !CommonConfigHelper.getConfig(configMap, "no_answer_steps")) {
                if (isPhotoAnswerMode()) {
                    photoProcessTips.setText(getResources().getString(R.string.str_selfstudy_photo_tip));
                    photoProcessLayout.setVisibility(VISIBLE);
                    /// 有图代表过程已经拍照过, 回填图片, 再添加一个空的占位控件
                    if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0) {
                        for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size(); i++) {
                            if (i >= 3) {
                                break;
                            }
                            HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                            picView.loadImage(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), false);
                            picView.setListener(this);
                            picProcessLayout.addView(picView);
                            picViews.add(picView);
                        }
                        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < 3) {
                            addPicSlot(true);
                        }
                    } else {
                        addPicSlot(true);
                    }
                } else if (StudyUtils.ActivityType.REFERENCE.equals(activityType)) { // 自学[参考]
                    photoProcessLayout.setVisibility(GONE);
                } else {///只显示已上传的图片
                    if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0) {
                        for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size(); i++) {
                            /// 最多显示三张
                            if (i >= 3) {
                                break;
                            }
                            HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                            picView.loadImage(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), true);
                            picView.setListener(this);
                            picProcessLayout.addView(picView);
                            picViews.add(picView);
                        }
                        photoProcessTips.setText("作答过程");
                        photoProcessLayout.setVisibility(VISIBLE);
                    } else {
                        photoProcessLayout.setVisibility(GONE);
                    }
                }
            } else {
                photoProcessLayout.setVisibility(GONE);
            }
            /// 显示反馈
            if (StudyUtils.ActivityType.STUDY.equals(activityType) && !CollectionUtils.isEmpty(topic.getTopicFeedbacks())) {
                feedbackContainer.setVisibility(VISIBLE);
                feedbackFlowTag.setOnTagSelectedListener(this);
                feedbackFlowTag.clearSelection();
                feedbackAdapter.replaceFeedbacks(topic.getTopicFeedbacks());
            } else {
                feedbackContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Appends the slot to both the layout and picViews so their indexes stay in step.
     */
    protected void addPicSlot(boolean enabled) {
        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
        picView.setAddEnabled(enabled);
        picView.setListener(this);
        picProcessLayout.addView(picView);
        picViews.add(picView);
    }

    protected abstract void onIndexChanged(int index);

    protected abstract void bindOptions();

    protected abstract void bindAnalysis();

    /**
     * True in STUDY mode when "need_commit_answer" is off, or when it is on and the topic is not
     * yet submitted; false in every other activity type.
     */
    protected boolean isPhotoAnswerMode() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
                return !topic.isSubmit();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing without "need_commit_answer"; a result type other than the three listed makes
     * the icon visible but leaves its background unchanged.
     */
    protected void updateResultIcon() {
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
            resultImage.setVisibility(VISIBLE);
            if ("CORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(R.drawable.img_assignment_right);
            } else if ("WRONG".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
            } else if ("HALFCORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(R.drawable.img_assignment_halfcorrect);
            }
        }
    }

    @Override
    public void onAddClick(HomeworkAddPicView view) {
        currentPicView = view;
        if (listener != null) {
            listener.onPicsChanged();
        }
    }

    @Override
    public void onDelete(final long createTime) {
        // The picture is removed only when the delete command of the confirm dialog runs.
        MessageBox.createDialog(getContext(),
                "温馨提示", getResources().getString(R.string.dialog_CANCEL), "删除", "是否删除该张图片", null, new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        removePic(createTime);
                    }
                });
    }

    /**
     * Finds the slot by creation time and removes it at the same index from picViews and the
     * layout. The picture at that index is removed from the answer model only if the saved list is
     * long enough, and then the topic's submit-done flag is cleared.
     */
    private void removePic(long createTime) {
        /// 删除自己拍的照片
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (createTime == picViews.get(i).getCreateTime()) {
                    picViews.remove(i);
                    picProcessLayout.removeViewAt(i);
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null
                            && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i) {
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }
        /// 确保在删除图片的时候, 图片数量不能超过三个
        if (picProcessLayout.getChildCount() == 2) {
            HomeworkAddPicView picView = (HomeworkAddPicView) picProcessLayout.getChildAt(1);
            if (picView.isImageSet()) {
                /// 第二个控件是图片时, 补一个添加控件
                addPicSlot(true);
            }
        }
    }

    /**
     * An empty URL is ignored and a missing network shows a toast. On a non-Wi-Fi network a
     * confirm dialog is shown: its first command sends the URL through the MessageService plug and
     * its second does nothing. On Wi-Fi the URL is sent directly.
     */
    protected void playVideo(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Context context = getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.showToast(context, "网络未连接，请检查网络设置", 2000);
            return;
        }

        if (!NetworkUtils.isWifi(context)) {
            MessageBox.createDialog(
                    context,
                    "提示",
                    "确定",
                    "取消",
                    context.getResources().getString(R.string.str_nowifi_tip),
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            PlugManager.getInstance().getPlug(2,
                                    MessageService.class).sendText(context, url);
                        }
                    },
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                        }
                    },
                    false);
        } else {
            PlugManager.getInstance().getPlug(2,
                    MessageService.class).sendText(context, url);
        }
    }

    @Override
    public void onImageClick(HomeworkAddPicView view) {
        int index = 0;
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (view.getCreateTime() == picViews.get(i).getCreateTime()) {
                    index = i;
                    break;
                }
            }
        }
        ArrayList<String> urls = new ArrayList<String>();
        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0) {
            for (int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size(); i++) {
                urls.add(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl());
            }
        }
        PlugManager.getInstance().getPlug(1, ShareService.class).shareImages(getContext(),
                urls, index);
    }

    @Override
    public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
        List<CommonTopic.TopicFeedback> feedbacks = new ArrayList<CommonTopic.TopicFeedback>();
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            ((CommonTopic.TopicFeedback) parent.getAdapter().getItem(i)).setIsSelected(false);
        }
        if (selectedList != null && selectedList.size() > 0) {
            for (int i : selectedList) {
                CommonTopic.TopicFeedback feedback = (CommonTopic.TopicFeedback) parent.getAdapter().getItem(i);
                feedback.setIsSelected(true);
                feedbacks.add(feedback);
            }
        }
        if (listener != null) {
            listener.onFeedbackChanged(topic.getTopicId(), topic.getSubTopicIndex() + 1 + "", feedbacks);
        }
    }
}
