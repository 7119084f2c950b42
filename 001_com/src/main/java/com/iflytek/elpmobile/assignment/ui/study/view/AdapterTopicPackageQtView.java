/*
 * Abstract scrolling page that shows one homework topic: the stem with its position number and
 * category, the topic number, content and result areas filled by subclasses, and a photo-answer
 * area. The three-argument constructor stores the topic and index and runs initViews, which
 * inflates the layout, looks up the child views, applies the saved day or night background and
 * then calls updateViews. bindTopicData fills the shared fields and calls updateContentView in
 * between, and updateResultView runs after it. The answer photo is loaded through ImageLoader2
 * with this view as the loading listener, and the callbacks write into the image's tag whether the
 * load worked, so a later tap either retries the load or opens a full-screen viewer. Taps on the
 * photo and reupload buttons go to an OnTopicClickListener supplied by the owner.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.component.HorizontalListView;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class AdapterTopicPackageQtView extends ScrollView implements View.OnClickListener, ImageLoadingListener {
    /**
     * Topic being shown. Only the three-argument constructor sets it and calls initViews, so the
     * other two constructors leave it and every view field null.
     */
    protected TopicDetail topic;
    /**
     * Zero-based position of the topic in the pager. The stem shows it plus one, so index 0 is
     * displayed as 1.
     */
    protected int index;

    protected LinearLayout rootLayout;
    protected FontModeHtmlTextView stemDescView;
    protected FontModeHtmlTextView rightAnswerView;
    protected FontModeHtmlTextView answerParseView;
    protected LinearLayout answerLayout;
    protected LinearLayout optionsLayout;
    protected LinearLayout parseViewLayout;
    protected ImageView resultImage;
    protected LinearLayout videoParseLayout;
    protected HorizontalListView videoParseListView;
    protected TextView topicIdView;
    protected VacationVideoAdapter topicListAdapter;

    protected LinearLayout photoLayout;
    protected ImageView photoButton;
    protected ImageView photoImage;
    protected Button reuploadButton;
    protected TextView photoTipsView;

    protected LinearLayout correctLayout;
    protected ImageView correctButton;

    protected LinearLayout resultLayout;

    public AdapterTopicPackageQtView(Context context) {
        super(context);
    }

    public AdapterTopicPackageQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores topic and index before initViews, because initViews ends in bindTopicData, which
     * reads both. The abstract hooks run inside this constructor, before the subclass's own field
     * initializers, so they must not rely on those fields.
     */
    public AdapterTopicPackageQtView(Context context, TopicDetail topic, int index) {
        super(context);
        this.topic = topic;
        this.index = index;

        initViews();
    }

    protected void initViews() {
        // Inflates into this ScrollView itself, so the ids looked up below are found among its own
        // descendants.
        LayoutInflater.from(getContext()).inflate(R.layout.assignment_adapter_topic_package_qt_view, this);

        rootLayout = (LinearLayout)findViewById(R.id.qt_content_root);

        stemDescView = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);
        // Each html text view gets applyFontMode right after lookup, before bindTopicData sets any
        // HTML on it.
        stemDescView.applyFontMode();

        rightAnswerView = (FontModeHtmlTextView) findViewById(R.id.txt_right_answer);
        rightAnswerView.applyFontMode();

        answerParseView = (FontModeHtmlTextView) findViewById(R.id.txt_answer_parse);
        answerParseView.applyFontMode();

        answerLayout = (LinearLayout)findViewById(R.id.layout_answer);

        optionsLayout = (LinearLayout)findViewById(R.id.layout_options);

        parseViewLayout = (LinearLayout)findViewById(R.id.layout_parse_view);
        resultImage = (ImageView) findViewById(R.id.img_result);

        videoParseLayout = (LinearLayout) findViewById(R.id.video_parse_show_view);

        topicIdView = (TextView) findViewById(R.id.txt_topic_id);

        videoParseListView = (HorizontalListView) findViewById(R.id.layout_vacation_video_parse_listview);

        photoLayout = (LinearLayout)findViewById(R.id.layout_photo);
        photoButton = (ImageView)findViewById(R.id.btn_photo);
        photoImage = (ImageView)findViewById(R.id.img_photo);
        reuploadButton = (Button)findViewById(R.id.btn_reupload);
        photoTipsView = (TextView)findViewById(R.id.txt_photo_tips);

        correctLayout = (LinearLayout)findViewById(R.id.layout_correct);
        correctButton = (ImageView)findViewById(R.id.btn_correct);

        resultLayout = (LinearLayout)findViewById(R.id.layout_get_result);

        // Only these three get this view as click listener here. photoImage gets it later, once
        // showUserAnswerPhoto or a load callback has set its tag.
        photoButton.setOnClickListener(this);
        correctButton.setOnClickListener(this);
        reuploadButton.setOnClickListener(this);

        // 夜间模式方法
        if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
            // The stored flag defaults to true, so with no saved preference the day background is
            // used.
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }
        this.setVerticalScrollBarEnabled(false);

        // Runs last so that every field above is bound before bindTopicData and the subclass hooks
        // use them.
        updateViews();
    }

    /**
     * The resulting order is shared stem and number, then updateContentView, then the photo area,
     * then updateResultView.
     */
    protected void updateViews() {
        bindTopicData();
        updateResultView();
    }

    /**
     * updateContentView is called from bindTopicData only when topic is non-null, while
     * updateResultView is called from updateViews in every case.
     */
    protected abstract void updateContentView();
    protected abstract void updateResultView();

    public TopicDetail getTopic() {
        return topic;
    }

    /**
     * When the answer URL is set, this shows and loads the image, swaps the take-photo button for
     * reupload and sets tag 1 in advance so a tap opens the viewer. The load callbacks later
     * overwrite the tag with the real outcome.
     */
    public void showUserAnswerPhoto() {
        if (!TextUtils.isEmpty(topic.getUserAnswerUrl())) {
            photoImage.setVisibility(VISIBLE);
            ImageLoader2.displayImage(topic.getUserAnswerUrl(), photoImage, buildImageOptions(), this);
            photoButton.setVisibility(GONE);
            reuploadButton.setVisibility(VISIBLE);
            photoImage.setTag(1);
            photoImage.setOnClickListener(this);
        } else {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Does nothing when topic is null. getSection and getTopicSource must be non-null once the
     * matching branches are reached.
     */
    private void bindTopicData() {
        if (topic != null) {
            //题干
            if (TextUtils.isEmpty(topic.getDesc())) {
                stemDescView.setVisibility(GONE);
            } else {
                // Example: index 2, category name X and description D give the HTML "3", then a
                // grey 【X】, then D.
                String categoryPrex = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
                stemDescView.setHtml((index+1) + "" + categoryPrex + topic.getDesc());
            }

            //题号
            if (!TextUtils.isEmpty(topic.getTopicNum())) {
                topicIdView.setText("" + topic.getTopicNum());
                topicIdView.setVisibility(VISIBLE);
            } else {
                topicIdView.setVisibility(GONE);
            }

            updateContentView();

            // 拍照批改
            if (99 == topic.getQuality() && topic.getTopicSource().equals("")) {
                // Reached only for quality-99 topics with the source value tested above. The photo
                // area stays visible, and an existing answer image is loaded with the take-photo
                // button hidden. Reupload is not shown here but by onLoadingComplete once the load
                // succeeds.
                if (!TextUtils.isEmpty(topic.getUserAnswerUrl())) {
                    photoImage.setVisibility(VISIBLE);
                    ImageLoader2.displayImage(topic.getUserAnswerUrl(), photoImage, buildImageOptions(), this);
                    photoButton.setVisibility(GONE);
                }
            } else {
                // Every other topic loses the whole photo area.
                photoLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Submission stays allowed until the topic is marked submitted. onLoadingComplete uses this to
     * decide whether reupload appears.
     */
    protected boolean isSubmitAllowed() {
        return !topic.isSubmit();
    }

    /**
     * Runtime counterpart of the preference check in initViews. The pager calls it on the content
     * view of each attached page.
     */
    public void setDayMode(boolean isDay) {
        if (isDay) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }
    }

    public void setOptionItemListener(OptionItemView.OptionSelectListener listener) {

    }

    @Override
    public void onClick(View v) {
        // Photo and reupload taps both go to the owner's listener, which gets this view and can
        // read its topic through getTopic.
        if (v.getId() == R.id.btn_reupload
                || v.getId() == R.id.btn_photo) {
            if (listener != null) {
                listener.onTopicClicked(this);
            }
        } else if (v.getId() == R.id.img_photo) {
            // The tag written by the load callbacks decides what a tap does: the failure drawable
            // id retries the load, and 1 opens the loaded image in PhotoViewActivity.
            Object tag = photoImage.getTag();
            if (tag != null && ((Integer)tag).equals(R.drawable.photo_loading_failed)) {
                if (!TextUtils.isEmpty(topic.getUserAnswerUrl())) {
                    ImageLoader2.displayImage(topic.getUserAnswerUrl(), photoImage, buildImageOptions(), this);
                }
            } else if (tag != null && ((Integer)tag).equals(1)) {
                if (!TextUtils.isEmpty(topic.getUserAnswerUrl())) {
                    // Passes the URL with cache set to true and opens with a zoom-in animation.
                    // The casts below require the context to be an Activity.
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("img", topic.getUserAnswerUrl());
                    intent.putExtra("cache", true);
                    ((Activity)getContext()).startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(com.iflytek.elpmobile.framework.R.anim.zoomin, 0);
                }
            }
        } else if (v.getId() == R.id.btn_correct) {
            // Fetches plug 7 from PlugManager, casts it to CameraService and asks it for a photo
            // tied to the topic's marking instance id.
            CameraService cameraService = (CameraService) PlugManager.getInstance().getPlug(7);
            cameraService.takePhoto(getContext(), topic.getPigaiInstanceId());
        }
    }

    /**
     * A fresh options object for each load. A missing URI or a failure shows the failure drawable,
     * and a loading drawable shows meanwhile. EXIF orientation is honoured, and RGB_565 uses two
     * bytes per pixel instead of ARGB_8888's four.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_loading_failed)
                .showImageOnFail(R.drawable.photo_loading_failed)
                .showImageOnLoading(R.drawable.photo_loading)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * On failure the image is tagged with the failure drawable id and made clickable, so the next
     * tap in onClick retries the load.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        CustomToast.showToast(getContext(), "", 2000);
        photoImage.setOnClickListener(this);
        photoImage.setTag(R.drawable.photo_loading_failed);
    }

    /**
     * On success tag 1 makes a tap open the viewer. Reupload appears only while the topic is
     * unsubmitted and has the source value that bindTopicData tests.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        photoImage.setTag(1);
        photoImage.setOnClickListener(this);
        if (isSubmitAllowed()
                && topic.getTopicSource().equals("")) {
            reuploadButton.setVisibility(VISIBLE);
            reuploadButton.setOnClickListener(this);
        }
    }

    /**
     * A cancelled load is treated exactly like a failed one.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        CustomToast.showToast(getContext(), "", 2000);
        photoImage.setOnClickListener(this);
        photoImage.setTag(R.drawable.photo_loading_failed);
    }

    /** 点击事件 */
    private OnTopicClickListener listener;
    /**
     * Optional owner callback. onClick skips it when it is null.
     */
    public void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }
    public interface OnTopicClickListener {
        abstract void onTopicClicked(AdapterTopicPackageQtView view);
    }

    // 播放视频
    protected void playVideo(final String videoUrl){
        // Ignores an empty URL. With no network it only shows a toast. On a network other than
        // Wi-Fi it shows a confirmation dialog and plays only from the first command, whose
        // partner does nothing. On Wi-Fi it plays at once.
        if (!TextUtils.isEmpty(videoUrl)) {
            final Context context = getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                CustomToast.showToast(context, "", 2000);
            } else if (!NetworkUtils.isWifi(context)) {
                MessageBox.createDialog(context, "", "", "", context.getResources().getString(R.string.str_nowifi_tip), new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        VideoPlayActivity.startWithUrl(context, videoUrl);
                    }
                }, new MessageBox.Command() {
                    @Override
                    public void commandHandler() {

                    }
                }, false);
            } else {
                VideoPlayActivity.startWithUrl(context, videoUrl);
            }
        }
    }
}
