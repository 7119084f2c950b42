/*
 * Scrolling question view that inflates a shared layout, binds a question and its accessory, and
 * leaves the question-specific rendering to subclasses through updateContent and updateExtraViews.
 * bindQuestion stores the source id, activity type, question and accessory. It then refreshes the
 * description and extra views and rebuilds the micro-video list. Taps are routed by view id to
 * ask-for-help sharing, two error-feedback dialogs, an external comment page and praise/tread
 * votes sent through NetworkManager. The day or night look is read from preferences at
 * construction and can be switched later with setDayMode. The question and accessory fields stay
 * null until bindQuestion runs, so the handlers that read them assume a bind has already happened.
 */
package com.iflytek.elpmobile.study.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.config.ConfigURL;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoLauncher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.assignment.ui.component.ErrorFeedBackDialog;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.paper.widget.FeedbackErrorDialog;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseQtContentView extends ScrollView implements
        View.OnClickListener {

    /**
     * Stays Study until bindQuestion replaces it. shouldShowEvaluate reads it to decide whether
     * the vote row appears.
     */
    protected ActivityType activityType = ActivityType.Study;

    private LinearLayout contentRoot;
    private FontModeHtmlTextView stemDescText;
    protected LinearLayout optionsLayout;
    protected LinearLayout parseLayout;
    private FontModeTextView askCasperButton;
    protected RelativeLayout vipGuideLayout;
    private FontModeTextView vipGuideButton;
    private Button selfFeedbackButton;
    
    protected FontModeHtmlTextView rightAnswerText;
    protected FontModeHtmlTextView answerParseText;
    protected FontModeTextView errorBackView;
    protected LinearLayout scoreLayout;
    protected TextView scoreText;
    private ErrorFeedBackDialog errorFeedbackDialog;
    protected LinearLayout videoParseLayout;
    protected LinearLayout videoListLayout;

    protected LinearLayout evaluateLayout;
    private ImageView praiseIcon;
    private TextView praiseText;
    private ImageView treadIcon;
    private TextView treadText;
    private TextView treadCommentsText;

    /**
     * Kept from bindQuestion only to build the share parameter in askCasper.
     */
    private String sourceId;

    public BaseQtContentView(Context context) {
        super(context);
        initViews(null);
    }

    public BaseQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    @SuppressLint("NewApi")
    private void initViews(AttributeSet attrs) {
        // The layout is inflated directly into this ScrollView. Its root therefore becomes the
        // single child a ScrollView allows.
        LayoutInflater.from(getContext()).inflate(
                R.layout.study_lib_study_qt_content_view, this);
        contentRoot = (LinearLayout) findViewById(R.id.qt_content_root);
        stemDescText = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);
        // HTML mode is enabled here, before any setHtmlText call made during binding.
        stemDescText.enableHtmlMode();
        optionsLayout = (LinearLayout) findViewById(R.id.layout_options);
        parseLayout = (LinearLayout) findViewById(R.id.layout_parse_view);
        scoreLayout = (LinearLayout) findViewById(R.id.layout_score);
        scoreText = (TextView) findViewById(R.id.txt_score);
        videoParseLayout = (LinearLayout) findViewById(R.id.layout_video_parse);
        videoListLayout = (LinearLayout) findViewById(R.id.layout_videolist);

        vipGuideLayout = (RelativeLayout) findViewById(R.id.qt_content_parser_vip_guide);
        vipGuideButton = (FontModeTextView) findViewById(R.id.answer_parser_vip_guide_btn);
        vipGuideButton.setOnClickListener(this);
        
        rightAnswerText = (FontModeHtmlTextView) findViewById(R.id.txt_right_answer);
        rightAnswerText.enableHtmlMode();
        answerParseText = (FontModeHtmlTextView) findViewById(R.id.txt_answer_parse);
        answerParseText.enableHtmlMode();
        askCasperButton = (FontModeTextView) findViewById(R.id.btn_ask_casper);
        askCasperButton.setOnClickListener(this);
        errorBackView = (FontModeTextView) findViewById(R.id.btn_error_back);
        errorBackView.setOnClickListener(this);
        
        selfFeedbackButton = (Button) findViewById(R.id.paper_study_self_feedback_error);
        selfFeedbackButton.setOnClickListener(this);

        evaluateLayout = (LinearLayout) findViewById(R.id.layout_evaluate);
        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseText = (TextView) findViewById(R.id.praise_content);
        treadIcon = (ImageView) findViewById(R.id.tread_icon);
        treadText = (TextView) findViewById(R.id.tread_content);
        treadCommentsText = (TextView) findViewById(R.id.tread_comments);
        // The icon and the label of each vote share this listener. onClick accepts either id, so
        // tapping either one has the same effect.
        praiseIcon.setOnClickListener(this);
        treadIcon.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        treadText.setOnClickListener(this);
        treadCommentsText.setOnClickListener(this);

        // When the preference is unset it defaults to true, so a fresh install gets the day look.
        // The branch below matches setDayMode.
        boolean isDayMode = PreferenceUtils.getBoolean(
                "key_current_question_mode_is_day_mode", true);
        if (isDayMode) {
            contentRoot.setBackgroundColor(getResources().getColor(
                    R.color.day_mode_white_bg));
            askCasperButton.setAlpha(1.0f);
            vipGuideLayout.setAlpha(1.0f);
        } else {
            contentRoot.setBackgroundColor(getResources().getColor(
                    R.color.night_mode_black_bg));
            askCasperButton.setAlpha(0.6f);
            vipGuideLayout.setAlpha(0.5f);
        }

        setVerticalScrollBarEnabled(false);

    }

    public void bindQuestion(String sourceId, ActivityType type,
                             QuestionInfo question, AccessoryInfo accessory, boolean horizontal) {
        this.sourceId = sourceId;
        this.activityType = type;
        // question must be non-null, because hasVideoParse is called on it right after.
        this.question = question;
        this.accessory = accessory;

        // updateDescription calls updateContent only when accessory is non-null, while
        // updateExtraViews always runs. Binding a null accessory therefore skips updateContent.
        updateDescription();
        updateExtraViews();

        if (this.question.hasVideoParse()) {
            videoParseLayout.setVisibility(View.VISIBLE);
            // Old rows are cleared first so that binding again does not duplicate the video list.
            videoListLayout.removeAllViews();
            for (int i = 0; i < this.question.getVideoParse().size(); i++) {
                View view = LayoutInflater.from(getContext()).inflate(
                        R.layout.study_lib_mircovideo_list_item, null);
                videoListLayout.addView(view);

                // The row's position is stored so the click listener can find its video later. For
                // example, the third row gets index 2 and launches getVideoParse().get(2).
                VideoItemHolder holder = new VideoItemHolder();
                holder.index = i;
                holder.titleView = (TextView) view
                        .findViewById(R.id.txt_microvideo_title);
                holder.thumbView = (ImageView) view
                        .findViewById(R.id.img_microvideo_thumb);
                holder.titleView.setText(this.question.getVideoParse().get(i)
                        .getTitle());
                ImageLoader
                        .getInstance()
                        .displayImage(
                                this.question.getVideoParse().get(i)
                                        .getThumbnail(), holder.thumbView);
                view.setTag(holder);
                view.setOnClickListener(new VideoItemClickListener());
            }
        } else {
            videoListLayout.removeAllViews();
            videoParseLayout.setVisibility(View.GONE);
        }


    }

    private void updateDescription() {
        // With a null accessory the description, the vote-row visibility and updateContent all
        // keep their previous state.
        if (accessory != null) {
            if (TextUtils.isEmpty(accessory.getDesc())) {
                stemDescText.setVisibility(View.GONE);
            } else {
                stemDescText.setVisibility(View.VISIBLE);
                stemDescText.setHtmlText(accessory.getDesc());
            }
            evaluateLayout.setVisibility(shouldShowEvaluate() ? View.VISIBLE : View.GONE);
            updateContent();
        }
    }

    /**
     * Time of the last ask tap, used to debounce askCasper.
     */
    private long lastAskTime = 0;

    private void askCasper() {
        long now = System.currentTimeMillis();
        // 500ms内的重复点击忽略
        if (now - lastAskTime < 500) {
            lastAskTime = now;
            return;
        }

        lastAskTime = now;

        // Builds the parameter as the topic id, the literal "[divide]", then the source id. For
        // example, topic "T1" and source "S9" give "T1[divide]S9". This requires a bound
        // accessory.
        String param = String.format("%s[divide]%s", accessory.getTopicId(), sourceId);
        try {
            ShareUtils.shareImageWithText(getContext(),
                    EnumContainer.SharedType.st_AskForDevice, ScreenshotUtils.viewToBitmap(this), param);
        } catch (Exception | OutOfMemoryError e) {
            CustomToast.show(getContext(), "操作失败，请重试",
                    2000);
        }

    }

    private void showErrorFeedback(final String topicId) {

        // The dialog is created once and reused. A tap while it is still showing does nothing.
        if (errorFeedbackDialog == null) {
            errorFeedbackDialog = new ErrorFeedBackDialog(getContext());
            errorFeedbackDialog.showFor(topicId);
        } else if (!errorFeedbackDialog.isShowing()) {
            errorFeedbackDialog.showFor(topicId);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ask_casper) {
            askCasper();
        } else if (id == R.id.btn_error_back) {
            // Uses the question's topic id, whereas askCasper and the votes use the accessory's.
            showErrorFeedback(question.getTopicId());
        } else if (id == R.id.paper_study_self_feedback_error) {
            submitErrorReport(question.getTopicId());
        } else if (id == R.id.answer_parser_vip_guide_btn) {
            Toast.makeText(getContext(), "开通vip……", Toast.LENGTH_LONG).show();
        } else if (id == R.id.praise_content
                || id == R.id.praise_icon) {
            onPraise();
        } else if (id == R.id.tread_content
                || id == R.id.tread_icon) {
            onTread();
        } else if (id == R.id.tread_comments) {
            openCommentPage();
        }
    }

    private void submitErrorReport(final String topicId) {
        final FeedbackErrorDialog.OnErrorSelectedListener listener = new FeedbackErrorDialog.OnErrorSelectedListener() {
            @Override
            public void onErrorSelected(boolean isContentError, boolean isAnalysisError) {
                Log.d("devtagdevtag", "isContentError: ===="+isContentError);
                Log.d("devtagdevtag", "isAnalysisError: ===="+isAnalysisError);
                // The handler posts whatever combination of the two flags the dialog returns.
                sendErrorFeedback(topicId, isContentError, isAnalysisError);
            }
        };
        FeedbackErrorDialog.show(getContext(), listener);
    }

    // 发送试题反馈给服务器
    private void sendErrorFeedback(final String topicId, final Boolean isContentError,
                                   final Boolean isAnalysisError) {
        // If the user lookup throws, userId stays "" and the request is still sent.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // The manager is fetched from ManagerFactory under key (byte) 1 and cast to
        // NetworkManager. Voting uses the same lookup.
        NetworkManager networkManager = (NetworkManager) ManagerFactory
                .getInstance().getManager((byte) 1);
        networkManager.submitQuestionError(userId, topicId, isContentError, isAnalysisError, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean success, String personalToken) {
                // After a successful token refresh, the same feedback is sent again through a
                // recursive call. A failed refresh ends the attempt silently.
                if (success) {
                    sendErrorFeedback(topicId, isContentError, isAnalysisError);
                }
            }

            @Override
            public void onSuccess(Object result) {
                CustomToast.show(BaseQtContentView.this.getContext(), "感谢您的反馈，我们将尽快核实并修正", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailed(int errCode, String errInfo) {
                // Failure shows the same thank-you toast as success, so the user never sees a
                // difference.
                CustomToast.show(BaseQtContentView.this.getContext(), "感谢您的反馈，我们将尽快核实并修正", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 跳转到接口评论
     */
    private void openCommentPage() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The address comes from the COMMENT_TOPIC_URL config entry, with a built-in fallback when
        // that entry is absent.
        String url = ConfigURL.urlConfig
                .getString("COMMENT_TOPIC_URL", "http://www.sojump.com/jq/7065779.aspx");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // A failure to start the activity, for example when nothing can handle the VIEW intent, is
        // swallowed.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 点赞按钮点赞数统计
     */
    private void onPraise() {
        // Highlights praise, resets the tread look and hides the comments link. The vote is then
        // posted with true and a null callback, so its outcome is not observed.
        praiseIcon.setImageResource(R.drawable.question_good_pressed);
        praiseText.setTextColor(Color.parseColor("#ff5f45"));
        treadIcon.setImageResource(R.drawable.question_bad_normal);
        treadText.setTextColor(Color.parseColor("#999999"));
        treadCommentsText.setVisibility(View.GONE);
        NetworkManager networkManager = (NetworkManager) ManagerFactory
                .getInstance().getManager((byte) 1);
        networkManager.evaluateQuestion(UserManager.getInstance().getToken(),
                accessory.getTopicId(), true, null);
    }

    /**
     * 点踩按钮点踩计数
     */
    private void onTread() {
        // Mirror of onPraise. Tread is highlighted and its comments link is shown, and the vote is
        // posted with false.
        treadIcon.setImageResource(R.drawable.question_bad_pressed);
        treadText.setTextColor(Color.parseColor("#6ab0ff"));
        treadCommentsText.setVisibility(View.VISIBLE);
        praiseIcon.setImageResource(R.drawable.question_good_normal);
        praiseText.setTextColor(Color.parseColor("#999999"));
        NetworkManager networkManager = (NetworkManager) ManagerFactory
                .getInstance().getManager((byte) 1);
        networkManager.evaluateQuestion(UserManager.getInstance().getToken(),
                accessory.getTopicId(), false, null);
    }

    /**
     * Repeats the styling done in initViews, so a runtime switch matches what construction would
     * produce.
     */
    @SuppressLint("NewApi")
    public void setDayMode(boolean isDayMode) {
        if (isDayMode) {
            contentRoot.setBackgroundColor(getResources().getColor(
                    R.color.day_mode_white_bg));
            askCasperButton.setAlpha(1.0f);
            vipGuideLayout.setAlpha(1.0f);
        } else {
            contentRoot.setBackgroundColor(getResources().getColor(
                    R.color.night_mode_black_bg));
            askCasperButton.setAlpha(0.6f);
            vipGuideLayout.setAlpha(0.5f);
        }
    }

    /**
     * Subclass hook. It is called from updateDescription only when accessory is non-null, after
     * the description text has been set.
     */
    protected abstract void updateContent();

    /**
     * Subclass hook called on every bindQuestion, before the video list is rebuilt.
     */
    protected abstract void updateExtraViews();

    /**
     * Attached to each video row as its tag. index points into question.getVideoParse().
     */
    public static class VideoItemHolder {
        int index;
        TextView titleView;
        ImageView thumbView;
    }

    public class VideoItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The stored index is resolved against the currently bound question when the row is
            // clicked.
            VideoItemHolder holder = (VideoItemHolder) v.getTag();
            MicroVideoLauncher.launch(getContext(),
                    question.getVideoParse().get(holder.index).getUrl(),
                    ActivityType.Parse.toString());
        }
    }

    protected boolean shouldShowEvaluate() {
        // && binds tighter than ||, so the exclusion check applies only to CardStudy. For example,
        // Study always shows the vote row, while CardStudy shows it only when the accessory is not
        // excluded.
        return activityType == ActivityType.Study
                || activityType == ActivityType.HomeWork
                || activityType == ActivityType.Summary
                || activityType == ActivityType.KnowledgePass
                || activityType == ActivityType.PK
                || activityType == ActivityType.CardStudy && !AccessoryInfoUtils.isExcluded(accessory);
    }

    /**
     * Both fields are set in bindQuestion and are null before the first bind.
     */
    protected AccessoryInfo accessory;
    protected QuestionInfo question;
}
