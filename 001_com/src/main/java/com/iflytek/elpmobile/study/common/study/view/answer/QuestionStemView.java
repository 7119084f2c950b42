/*
 * Shows one question inside a vertical slot view: the stem text, an answer area picked by study
 * type, up to three answer-process photo slots and a right/wrong icon. The constructor and
 * bindTopic store the topic, config map, activity type and callback, rebuild the option layout,
 * then call refreshContent to fill the stem, photos and icon. Photo slots report back through
 * PicActionListener: a click on an empty slot records it in currentPicView and calls
 * callback.notifyChanged, and a later selectIndex fills that slot with the sub-topic's last
 * picture. picViews and picProcessLayout's children are kept in the same order, so an index in one
 * points to the same slot in the other.
 */
package com.iflytek.elpmobile.study.common.study.view.answer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionStemView extends BaseSlotView implements HomeworkAddPicView.PicActionListener {

    /**
     * Caps both the saved photos loaded from the sub-topic and the number of slots in
     * picProcessLayout, including the empty add slot.
     */
    private static final int MAX_PIC_COUNT = 3;/*图片最大数量*/

    // question stem
    private FontModeHtmlTextView stemText;
    protected ImageView resultImage;
    private LinearLayout optionsContainer, optionsView;
    protected LinearLayout photoProcessLayout;
    protected TextView photoProcessTips;
    protected LinearLayout picProcessLayout;
    /**
     * Deletion looks up a slot here by timestamp and then uses the same index to remove it from
     * picProcessLayout and from the sub-topic's answer pictures, so all three must stay in step.
     */
    protected ArrayList<HomeworkAddPicView> picViews;/*当前显示的图片集合,用于添加删除图片集是使用*/
    /**
     * Set only in onEmptyImageClick and read in selectIndex, which writes the sub-topic's last
     * picture into this slot; it is never cleared here.
     */
    protected HomeworkAddPicView currentPicView;/*当前点击的图片View,用于后续重新赋值*/

    private CommonTopic topic;
    /**
     * Taken from topic.getSubTopics() at subTopicIndex on each refreshContent; selectIndex reads
     * its last picture.
     */
    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private StudyUtils.ActivityType activityType;

    /**
     * Both flags are read only in refreshContent, so setDisplayFlags takes effect on the next
     * bindTopic, not at once; the constructor shows the category and hides the index.
     */
    private boolean showCategory;
    private boolean showIndex;

    private QuestionCallback callback;

    /**
     * A null topic is allowed here: subTopicIndex stays 0, createOptionView returns null so no
     * answer area is added, and refreshContent leaves the stem untouched.
     */
    public QuestionStemView(Context context, int studyType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> config,
                            StudyUtils.ActivityType activityType, QuestionCallback callback) {
        super(context, studyType);
        this.topic = topic;
        this.homeworkConfigs = config;
        if (this.topic != null)
            this.subTopicIndex = this.topic.getSubTopicIndex();
        this.activityType = activityType;
        this.callback = callback;
        this.showIndex = false;
        this.showCategory = true;
        setOrientation(LinearLayout.VERTICAL);
        // Must come after the fields are set, because initViews builds the option layout from
        // topic, homeworkConfigs and activityType.
        initViews(context);
        refreshContent();
    }

    /**
     * Rebinds a reused view to another topic; unlike the constructor it calls
     * topic.getSubTopicIndex() with no null check, so topic must not be null, and it keeps the
     * current display flags.
     */
    public void bindTopic(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> config,
                          StudyUtils.ActivityType activityType, QuestionCallback callback) {
        this.topic = topic;
        this.homeworkConfigs = config;
        this.subTopicIndex = this.topic.getSubTopicIndex();
        this.activityType = activityType;
        this.callback = callback;
        refreshOptions(context);
        refreshContent();
    }

    /**
     * Applies the new button size and text zoom to every OptionItemView anywhere under the answer
     * area; does nothing before an answer area exists.
     */
    public void updateOptionItems(int resId, int optionSize, float textTextZoom) {
        if (optionsView != null) {
            updateOptionsRecursive(optionsView, resId, optionSize, textTextZoom);
        }
    }

    public void setDisplayFlags(boolean showIndex, boolean showCategory) {
        this.showIndex = showIndex;
        this.showCategory = showCategory;
    }

    /**
     * Depth-first walk; an OptionItemView is resized but not searched further, any other ViewGroup
     * is searched.
     */
    private void updateOptionsRecursive(ViewGroup parent, int resId, int optionSize, float textTextZoom) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof OptionItemView) {
                ((OptionItemView) child).setButtonSize(resId, optionSize, textTextZoom);
            } else if (child instanceof ViewGroup) {
                updateOptionsRecursive((ViewGroup) child, resId, optionSize, textTextZoom);
            }
        }
    }

    /**
     * Only acts when index equals the topic's own index: the clicked empty slot gets the last
     * picture and, if fewer than three slots exist, a new empty slot is appended. Example: one
     * photo plus the clicked slot is 2 children, so a third slot is added; at 3 children none is.
     */
    public void selectIndex(int index) {
        final QuestionContentViewHelp.StudyType studyType = getStudyType(topic, homeworkConfigs);
        if (studyType != null) {
            switch (studyType) {
                case choice:
                case multichoice:
                case multitopic:
                    if (this.topic.getIndex() == index) {
                        if (currentPicView != null) {
                            currentPicView.setImage(subTopic.getLastPic(), false);
                        }
                        if (picProcessLayout.getChildCount() < MAX_PIC_COUNT) {
                            addPicView(true);
                        }
                    }
                // The choice cases have no break and fall through to here, so every handled type
                // reaches this check; only a SubjectiveAnswerView answer area is told the new
                // index.
                case subjective:
                    if (optionsView instanceof SubjectiveAnswerView) {
                        ((SubjectiveAnswerView) optionsView).refreshCurrentSubTopic(index);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews(Context context) {
        // Inflated with no parent and then added to this view, so the layout root is attached only
        // once.
        View stemLayout = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.question_stem_layout, null);
        stemText = (FontModeHtmlTextView) stemLayout.findViewById(R.id.txt_stem_desc);
        resultImage = (ImageView)stemLayout.findViewById(R.id.img_result);
        photoProcessLayout = (LinearLayout)stemLayout.findViewById(R.id.layout_photo_process);
        picProcessLayout = (LinearLayout)stemLayout.findViewById(R.id.layout_pic_process);
        photoProcessTips = (TextView)stemLayout.findViewById(R.id.txt_photo_process_tips);
        optionsContainer = (LinearLayout)stemLayout.findViewById(R.id.layout_options_container);
        refreshOptions(context);
        addView(stemLayout);
    }

    private void refreshOptions(Context context) {
        // Removes the previous answer area so a rebind never shows two.
        if (optionsContainer.getChildCount() > 0) {
            optionsContainer.removeAllViews();
        }
        optionsView = createOptionLayout(context);
        if (optionsView != null) {
            optionsContainer.addView(optionsView);
        }
    }

    private LinearLayout createOptionLayout(Context context) {
        LinearLayout layout = createOptionView(context);
        if (layout != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(lp);
        }
        return layout;
    }

    /**
     * Returns null when topic, config map or study type is null; any type besides the five listed
     * falls back to a SubjectiveAnswerView.
     */
    @Nullable
    private LinearLayout createOptionView(Context context) {
        LinearLayout layout = null;
        if (topic != null && homeworkConfigs != null) {
            final QuestionContentViewHelp.StudyType studyType = getStudyType(topic, homeworkConfigs);
            if (studyType != null) {
                switch (studyType) {
                    case choice:
                        layout = new SingleChoiceOptionLayout(context, topic, homeworkConfigs, activityType);
                        break;
                    case multichoice:
                        layout = new MultiChoiceOptionLayout(context, topic, homeworkConfigs, activityType);
                        break;
                    case multitopic:
                        layout = new AdapterOptionLayout(context, topic, homeworkConfigs, activityType);
                        break;
                    case subjective:
                        layout = new SubjectiveAnswerView(context, topic, homeworkConfigs, activityType, callback);
                        break;
                    case correction:
                        layout = new PhotoAnswerView(context, topic, homeworkConfigs, activityType, callback);
                        break;
                    default:
                        layout = new SubjectiveAnswerView(context, topic, homeworkConfigs, activityType, callback);
                        break;
                }
            }
        }
        return layout;
    }

    private void refreshContent() {
        if ( topic != null) {
            stemText.setVisibility(View.VISIBLE);
            // A normal topic shows its description, a several-in-one topic shows its shared
            // material; an empty text hides the stem.
            if (!topic.isIsMulityTopicInOne()){
                if (TextUtils.isEmpty(topic.getDesc())) {
                    stemText.setVisibility(View.GONE);
                } else {
                    String category = "";
                    if (showCategory) {
                        // The category name is wrapped in grey HTML and placed before the text.
                        category = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
                    }
                    // With more than one sub-topic and a category that is not independent, no
                    // index number is added. Otherwise, with showIndex on, index 2 and category X,
                    // the text becomes "3." then the grey 【X】 then the description.
                    if (topic.getSubTopics().size()>1&&!StudyUtils.isIndependentTopicCategory(topic.getSection().getCategoryCode())){
                        stemText.setHtml(category + topic.getDesc());
                    }else {
                        String indMark = showIndex ? (String.valueOf(topic.getIndex() + 1) + ".") : "";
                        stemText.setHtml(indMark + category + topic.getDesc());
                    }
                }
            }else {
                if (TextUtils.isEmpty(topic.getMaterial())) {
                    stemText.setVisibility(View.GONE);
                } else {
                    String category = "";
                    if (showCategory) {
                        category = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
                    }
                    String indMark = showIndex ? (String.valueOf(topic.getIndex() + 1) + ".") : "";
                    stemText.setHtml(indMark+category + topic.getMaterial());
                }
            }

            // The current sub-topic is read again on each refresh, so photo slots always belong to
            // the topic's present sub-topic index.
            subTopicIndex = topic.getSubTopicIndex();
            subTopic = topic.getSubTopics().get(subTopicIndex);
            // Old slots are cleared from both the layout and picViews before rebuilding, so
            // repeated refreshes don't stack slots.
            picProcessLayout.removeAllViews();
            if (picViews == null){
                picViews = new ArrayList<>();
            } else{
                picViews.clear();
            }

            // The photo section is shown only for quality 99 and when the "no_answer_steps" config
            // is off; all other topics hide it.
            if (99 == topic.getQuality() && !CommonConfigHelper.getConfig(homeworkConfigs, "no_answer_steps")) {
                if (isPicEditable()){
                    photoProcessTips.setText(getResources().getString(R.string.str_selfstudy_photo_tip));
                    photoProcessLayout.setVisibility(VISIBLE);
                    if (subTopic.getUserAnswerPicList() != null && subTopic.getUserAnswerPicList().size() > 0){
                        final int size = subTopic.getUserAnswerPicList().size();
                        // At most three saved photos are loaded as editable slots; the second
                        // argument of setImage is false here and true in the read-only branch
                        // below.
                        for (int i=0; i<size && i < MAX_PIC_COUNT; i++){
                            HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                            picView.setImage(subTopic.getUserAnswerPicList().get(i).getUrl(), false);
                            picView.setPicListener(this);
                            picProcessLayout.addView(picView);
                            picViews.add(picView);
                        }
                        // Compares the full saved-photo count, not the slots shown: 2 photos give
                        // 2 slots plus an add slot, while 3 or 5 photos give 3 slots and no add
                        // slot.
                        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < MAX_PIC_COUNT) {/*最大的图片数量*/
                            addPicView(true);
                        }
                    }else {
                        addPicView(true);
                    }
                }else {
                    // When not editable, reference mode hides the section; otherwise saved photos
                    // are shown read-only with a fixed tip, and with none the section is hidden.
                    if (StudyUtils.ActivityType.REFERENCE.equals(activityType)) {
                        photoProcessLayout.setVisibility(GONE);
                    } else {
                        if (subTopic.getUserAnswerPicList() == null || subTopic.getUserAnswerPicList().size() <= 0) {
                            photoProcessLayout.setVisibility(GONE);
                        } else{
                            final int size = subTopic.getUserAnswerPicList().size();
                            for (int i=0; i < size && i < MAX_PIC_COUNT; i++) {
                                HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                                picView.setImage(subTopic.getUserAnswerPicList().get(i).getUrl(), true);
                                picView.setPicListener(this);
                                picProcessLayout.addView(picView);
                                picViews.add(picView);
                            }

                            photoProcessTips.setText("作答过程");
                            photoProcessLayout.setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                photoProcessLayout.setVisibility(GONE);
            }

            // Editable answers never show a result icon; otherwise only choice, multichoice and
            // multitopic types outside reference mode with "show_analysis" on call showResultIcon.
            if (isPicEditable()) {/*如果图片可编辑的话，则不显示结果，不可编辑那么就去显示结果*/
                resultImage.setVisibility(View.GONE);
            }else {
                final QuestionContentViewHelp.StudyType studyType = getStudyType(topic, homeworkConfigs);
                if((studyType == QuestionContentViewHelp.StudyType.choice
                        || studyType == QuestionContentViewHelp.StudyType.multichoice
                        || studyType == QuestionContentViewHelp.StudyType.multitopic)
                        && !StudyUtils.ActivityType.REFERENCE.equals(activityType)/*参课参考模式不需要显示结果*/
                        && CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")){
                    showResultIcon();
                }else {
                    resultImage.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void showResultIcon() {
        // Also needs "need_commit_answer". Result types other than CORRECT, WRONG and HALFCORRECT
        // hide the icon.
        if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")) {
            resultImage.setVisibility(View.VISIBLE);
            if("CORRECT".equals(topic.getResultType())){
                resultImage.setBackgroundResource(R.drawable.img_assignment_right);
            }else if("WRONG".equals(topic.getResultType())){
                resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
            }else if("HALFCORRECT".equals(topic.getResultType())){
                resultImage.setBackgroundResource(R.drawable.img_assignment_halfcorrect);
            }else {
                resultImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends a slot at the end of both picProcessLayout and picViews so their indexes stay
     * matched.
     */
    protected void addPicView(boolean isAddEnabled){
        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
        picView.setAddEnabled(isAddEnabled);
        picView.setPicListener(this);
        picProcessLayout.addView(picView);
        picViews.add(picView);
    }

    /**
     * Editable only in STUDY mode, and not once the topic is submitted when "need_commit_answer"
     * is on.
     */
    protected boolean isPicEditable(){
        return activityType == StudyUtils.ActivityType.STUDY
                && !(CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer") && topic.isSubmit());/*已提交的作答不可再编辑图片*/
    }

    @Override
    public void onEmptyImageClick(HomeworkAddPicView view) {
        currentPicView = view;
        if (callback != null) {
            callback.notifyChanged();
        }
    }

    @Override
    public void onDeleteClick(final long timestamp) {
        MessageBox.createDialog(getContext(), "温馨提示",
                getResources().getString(R.string.dialog_CANCEL), "删除", "是否删除该张图片", null, new MessageBox.Command() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                deletePic(timestamp);
            }
        });
    }

    /**
     * Removes the slot with a matching timestamp from picViews and the layout at the same index
     * and, if the sub-topic has a saved picture at that index, removes it from the answer model
     * and marks the topic as not submitted.
     */
    private void deletePic(long timestamp){
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (timestamp == picViews.get(i).getTimestamp()) {
                    picViews.remove(i);
                    picProcessLayout.removeViewAt(i);
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null &&
                            topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i) {/*移除对应的作答过程*/
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }
        // Two children with an image in the second means no add slot is left, so one is appended.
        // Example: three photos, delete one, two photos remain and a slot is added; photo plus add
        // slot adds nothing.
        if (picProcessLayout.getChildCount() == 2 && ((HomeworkAddPicView) picProcessLayout.getChildAt(1)).isImageSet()) {
            addPicView(true);
        }
    }

    @Override
    public void onImagePreview(HomeworkAddPicView view){
        // Stays 0 if no slot matches the tapped view's timestamp, so the browser then opens at the
        // first image.
        int curIndex = 0;
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (view.getTimestamp() == picViews.get(i).getTimestamp()) {
                    curIndex = i;
                    break;
                }
            }
        }
        // Builds the URL list from the sub-topic's saved answer pictures, not from the slots, and
        // passes it with the start index to the share service's image browser.
        ArrayList<String> imags = new ArrayList<>();
        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0){
            for (int i=0; i< topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size(); i++){
                imags.add(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl());
            }
        }
        PlugManager.getInstance().getPlug(1, ShareService.class).browseImages(getContext(),imags,curIndex);
    }

    /**
     * Passed on to the subjective and photo answer areas; this view itself calls only
     * notifyChanged, when an empty photo slot is tapped.
     */
    public interface QuestionCallback {

        void showDialog(String title, String desc);

        void notifyChanged();
    }
}
