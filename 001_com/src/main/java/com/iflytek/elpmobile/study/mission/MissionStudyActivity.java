/*
 * Shows study material for one knowledge point, a video and a set of expandable knowledge cards,
 * and then sends the learner on to a question page. Before the view is built, the knowledge item
 * is read from the intent. onCreate then binds the views and starts two asynchronous queries
 * through MissionStudyData, and each success or failure callback records a state (0 pending, 1
 * success, 2 failed) and calls refreshViews, which lays out the page only after both have
 * answered. The pass buttons, the all-cards-expanded check and a delayed runnable all lead to
 * jumpToNextPage, whose target depends on the mode extra. For VIP users with a video, orientation
 * readings are counted, and configuration changes switch the video between fullscreen landscape
 * and a fixed-height portrait layout.
 */
package com.iflytek.elpmobile.study.mission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.helper.ToastHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.activity.QuestionKnowledgePassActivity;
import com.iflytek.elpmobile.study.activity.QuestionStudyActivity;
import com.iflytek.elpmobile.study.assignment.videostudy.VideoPlayerController;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoStudyPageView;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.mission.model.KnowledgeItem;
import com.iflytek.elpmobile.study.mission.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.study.mission.model.MissionKnowledgeCardInfo;
import com.iflytek.elpmobile.study.mission.model.MissionStudyData;
import com.iflytek.elpmobile.study.mission.view.MissionStudyCardView;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;

import java.util.List;

public class MissionStudyActivity
extends BaseActivitywithTitle
implements View.OnClickListener,
HeadView.HeadViewListener,
VideoStudyPageView.PartSelectListener,
MissionStudyData.IQueryKnowledgeCardsListener,
MissionStudyData.IQueryLeleVideosListener,
MediaPlayer.OnCompletionListener {
    /**
     * Mode value that makes jumpToNextPage open QuestionStudyActivity instead of the pass page.
     */
    public static final int QUESTION_MODE = 16;
    private static final String TAG = "MissionStudyActivity";
    /**
     * State of the knowledge-card query: 0 while pending, 1 after success, 2 after failure;
     * refreshViews does nothing while either this or videoQueryState is 0.
     */
    private int cardQueryState = 0;
    /**
     * Attached to every card as its toggle listener, so each expand or collapse rechecks whether
     * the pass button can be shown.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            MissionStudyActivity.this.checkCardsCompleted();
        }
    };
    private LinearLayout cardContainer;
    /**
     * Created on the main thread, so the pass runnable posted on it runs on the UI thread.
     */
    private Handler handler = new Handler();
    private LinearLayout contentLayout;
    private TextView bottomPassButton;
    private TextView centerPassButton;
    private ScrollView scrollView;
    private final String dialogLock = "dialogLocker";
    private KnowledgeItem knowledgeItem;
    private ImageView noCardView;
    private ImageView noVideoView;
    private LinearLayout noDataLayout;
    private OrientationEventListener orientationListener;
    private RelativeLayout goToVipLayout;
    private ImageView goToVipButton;
    /**
     * Only the first item of the video query result is kept and played.
     */
    private LeleVideoDetailInfo leleVideoInfo;
    private List<MissionKnowledgeCardInfo> knowledgeCards;
    private int mode;
    /**
     * 1 means the device was last seen upright or upside down, 0 means turned to either side; it
     * starts at 1 for portrait.
     */
    private int orientationState = 1;
    /**
     * Posted with a three-second delay when both queries fail, and removed on a pass button click
     * and in onDestroy so it cannot jump a second time or after the activity is gone.
     */
    private Runnable passRunnable = new Runnable(){

        @Override
        public void run() {
            MissionStudyActivity.this.jumpToNextPage();
        }
    };
    /**
     * Same 0/1/2 scheme as cardQueryState, for the video query; a value of 1 is also forwarded to
     * the pass page as isRelateVideo.
     */
    private int videoQueryState = 0;
    private VideoPlayView videoPlayView;
    /**
     * Becomes true only when refreshViews shows the video for a VIP user; until then the
     * orientation listener ignores every reading.
     */
    private boolean vipFlag = false;
    /**
     * Number of changes of orientationState since the last reset; two or more lets the sensor
     * drive rotation.
     */
    private int rotationCount = 0;

    /**
     * Sets the target class on the caller's intent so its extras (knowledge, mode, subjectId and
     * the rest) reach this activity; a null context or intent starts nothing.
     */
    public static final void start(Context context, Intent intent) {
        if (context != null && intent != null) {
            intent.setClass(context, MissionStudyActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected View loadContentView() {
        return LayoutInflater.from(this).inflate(AppResources.LayoutRes.study_lib_mission_study_layout, null);
    }

    @Override
    protected void loadDataBeforeView() {
        // Runs before the content view is set, since Android only accepts requestWindowFeature before
        // setContentView. The screen stays on during playback, and the volume keys control media
        // volume.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The knowledge extra may come either as a JSON string or as a Serializable;
        // Bundle.getString returns null for a non-String value, so that case falls to the
        // getSerializable branch. A JSON parse failure is only printed and leaves knowledgeItem
        // null, in which case loadData starts no queries.
        Bundle bundle = this.getIntent().getExtras();
        if (!TextUtils.isEmpty(bundle.getString("knowledge"))) {
            String string = bundle.getString("knowledge");
            Gson gson = new Gson();
            try {
                this.knowledgeItem = gson.fromJson(string, KnowledgeItem.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.knowledgeItem = (KnowledgeItem)bundle.getSerializable("knowledge");
        }
        // A missing mode defaults to 0; modes 0, 1 and 2 each show a different entry toast, and
        // other values such as 16 show none.
        this.mode = bundle.getInt("mode", 0);
        if (this.mode == 0) {
            ToastHelper.MissionEntry.show(MissionStudyActivity.this, "\u5728\u81ea\u7531\u95ef\u5173\u6a21\u5f0f\u4e0b\u4ece\u4efb\u52a1\u5217\u8868\u8fdb\u5165");
        } else if (this.mode == 1) {
            ToastHelper.MissionEntry.show(MissionStudyActivity.this, "\u5728\u6311\u6218\u95ef\u5173\u6a21\u5f0f\u4e0b\u4ece\u4efb\u52a1\u5217\u8868\u8fdb\u5165");
        } else if (this.mode == 2) {
            ToastHelper.MissionEntry.show(MissionStudyActivity.this, "\u4ece\u8003\u8bd5\u62a5\u544a\u8fdb\u5165");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadData, because the query callbacks write into them through
        // refreshViews.
        this.initViews();
        this.loadData();
        this.initOrientationListener();
        ((NetworkManager)ManagerFactory.getInstance().getManager((byte)1)).sendUserAction(UserManager.getInstance().getStudentUserId(), "enter_task_level", "/app/enter/task/level");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // In landscape the video fills the whole screen: fullscreen flag, everything else gone,
        // padding removed. In portrait, refreshViews restores visibility from the
        // two query states rather than reshowing every view.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.headView.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.GONE);
            this.noCardView.setVisibility(View.GONE);
            this.bottomPassButton.setVisibility(View.GONE);
            this.contentLayout.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.videoPlayView.setLayoutParams(layoutParams);
            // switchLayout gets 0 in landscape and 1 in portrait, the same index values that
            // onPartSelected maps to landscape and portrait.
            this.videoPlayView.switchLayout(0);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.headView.setVisibility(View.VISIBLE);
            this.refreshViews();
            // The px100 bottom padding and the fixed px400 video height are the portrait layout
            // that the landscape branch replaces with zero padding and MATCH_PARENT.
            this.contentLayout.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(AppResources.DimenRes.px100));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(AppResources.DimenRes.px400));
            this.videoPlayView.setLayoutParams(layoutParams);
            this.videoPlayView.switchLayout(1);
        }
    }

    /**
     * Binds the layout views and registers this activity as listener for the title bar, the video
     * view's part selection and playback completion, and the three buttons; the card container
     * starts empty and is filled only by addKnowledgeCards.
     */
    private void initViews() {
        this.headView.setCenterText("\u77e5\u8bc6\u70b9\u89e3\u6790");
        this.headView.setRightViewVisibility(View.GONE);
        this.headView.setHeadViewListener((HeadView.HeadViewListener)this);
        this.contentLayout = (LinearLayout)this.findViewById(AppResources.IdRes.mission_study_content_layout);
        this.videoPlayView = (VideoPlayView)this.findViewById(AppResources.IdRes.video_play_layout);
        this.videoPlayView.setPageListener((VideoStudyPageView.PartSelectListener)this);
        this.videoPlayView.setCompletionListener((MediaPlayer.OnCompletionListener)this);
        this.goToVipLayout = (RelativeLayout)this.findViewById(AppResources.IdRes.mission_study_goto_vip_layout);
        this.goToVipButton = (ImageView)this.findViewById(AppResources.IdRes.mission_study_goto_vip);
        this.goToVipButton.setOnClickListener((View.OnClickListener)this);
        this.scrollView = (ScrollView)this.findViewById(AppResources.IdRes.mission_study_scrollview);
        this.cardContainer = (LinearLayout)this.findViewById(AppResources.IdRes.mission_study_card_container);
        this.bottomPassButton = (TextView)this.findViewById(AppResources.IdRes.mission_study_bottom_pass_btn);
        this.bottomPassButton.setOnClickListener((View.OnClickListener)this);
        this.noVideoView = (ImageView)this.findViewById(AppResources.IdRes.mission_study_no_video);
        this.noCardView = (ImageView)this.findViewById(AppResources.IdRes.mission_study_no_card);
        this.noDataLayout = (LinearLayout)this.findViewById(AppResources.IdRes.mission_study_no_data_layout);
        this.centerPassButton = (TextView)this.findViewById(AppResources.IdRes.mission_study_center_pass_btn);
        this.centerPassButton.setOnClickListener((View.OnClickListener)this);
    }

    /**
     * Starts the video and card queries together for the same knowledge code; the loading dialog
     * stays up until refreshViews sees both answered.
     */
    private void loadData() {
        if (this.knowledgeItem != null) {
            this.showLoading("\u6b63\u5728\u52a0\u8f7d", true);
            MissionStudyData.getInstance().getLeleVideos(this.knowledgeItem.getKnowledgeCode(), this);
            MissionStudyData.getInstance().getKnowledgeCards(this.knowledgeItem.getKnowledgeCode(), this);
        }
    }

    private void initOrientationListener() {
        this.orientationListener = new OrientationEventListener(this.getApplicationContext(), 3){

            // Counts switches between portrait and landscape; after two, rotation is left to the sensor.
            @Override
            public void onOrientationChanged(int n) {
                if (MissionStudyActivity.this.vipFlag) {
                    // Readings within 10 degrees of upright, and the -1 the listener reports when
                    // the angle is unknown, fall to the else branch as portrait; bands around 90,
                    // 180 and 270 set landscape, portrait and landscape, and angles in between
                    // leave the state alone. Example: from state 1, a reading of 90 makes the
                    // count 1 and the state 0, then a reading of 5 makes the count 2 and the state
                    // 1, so the sensor orientation is requested.
                    if (n >= 10 && n <= 350) {
                        if (n < 100 && n > 80) {
                            if (MissionStudyActivity.this.orientationState == 1) {
                                ++MissionStudyActivity.this.rotationCount;
                            }
                            MissionStudyActivity.this.orientationState = 0;
                        } else if (n < 190 && n > 170) {
                            if (MissionStudyActivity.this.orientationState == 0) {
                                ++MissionStudyActivity.this.rotationCount;
                            }
                            MissionStudyActivity.this.orientationState = 1;
                        } else if (n < 280 && n > 260) {
                            if (MissionStudyActivity.this.orientationState == 1) {
                                ++MissionStudyActivity.this.rotationCount;
                            }
                            MissionStudyActivity.this.orientationState = 0;
                        }
                    } else {
                        if (MissionStudyActivity.this.orientationState == 0) {
                            ++MissionStudyActivity.this.rotationCount;
                        }
                        MissionStudyActivity.this.orientationState = 1;
                    }
                    // The check avoids requesting the sensor orientation requesting it again on every
                    // again on every reading once it is set.
                    if (MissionStudyActivity.this.rotationCount >= 2 && MissionStudyActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        Logger.debug(TAG, "setRequestedOrientation sensor");
                        MissionStudyActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }
        };
        // If the device cannot report orientation the listener stays disabled, and rotation then
        // changes only through onPartSelected and the Back key.
        if (this.orientationListener.canDetectOrientation()) {
            Logger.debug(TAG, "Can detect orientation");
            this.orientationListener.enable();
        } else {
            Logger.debug(TAG, "Cannot detect orientation");
            this.orientationListener.disable();
        }
    }

    @Override
    public void onPartSelected(int index) {
        // Index 0 forces sensor landscape and index 1 forces portrait. The count is reset so
        // that two fresh physical switches are needed before rotation returns to the sensor.
        if (index == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (index == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.rotationCount = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        // Only the first press of Back (action down, repeat 0) is handled here, so holding
        // the key does not repeat it. Every other key goes to the base class.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            // In landscape, Back only returns to portrait and resets the turn count, so two new
            // physical turns are needed before the sensor takes over again; in portrait it closes
            // the activity.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.debug(TAG, "\u6a2a\u5c4f\u70b9\u51fbback\u952e");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.rotationCount = 0;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger.debug(TAG, "\u7ad6\u5c4f\u70b9\u51fbback\u952e");
                this.finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the host's foreground and background changes to the video view; onHostBackground
        // in onPause is its counterpart.
        this.videoPlayView.onHostForeground();
        // Page start and end calls are paired in onResume and onPause so the analytics page time
        // covers only the visible period.
        MobclickAgent.onPageStart("MissionStudyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.videoPlayView.onHostBackground();
        MobclickAgent.onPageEnd("MissionStudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending automatic jump, releases the shared video controller obtained with the
        // application context, and stops sensor callbacks so they no longer reach this activity.
        this.handler.removeCallbacks(this.passRunnable);
        VideoPlayerController.getInstance(this.getApplicationContext()).release();
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    @Override
    public void onLeftViewClick() {
        this.finish();
    }

    @Override
    public void onRightViewClick(View view, View view2) {
    }

    @Override
    public void onClick(View view) {
        // A manual pass first cancels any pending automatic jump so jumpToNextPage does not run
        // twice.
        if (view == this.bottomPassButton || view == this.centerPassButton) {
            this.handler.removeCallbacks(this.passRunnable);
            this.jumpToNextPage();
        } else if (view == this.goToVipButton) {
            // Gold or experience VIP users get no dialog from this button; all others see one,
            // with upgrade wording for silver VIPs and opening wording otherwise. The cancel
            // handler only records analytics and the confirm handler opens the VIP page.
            boolean canPlayPay = UserManager.getInstance().getStudentInfo().isGoldVip() || UserManager.getInstance().getStudentInfo().isExperienceVip();
            if (!canPlayPay) {
                ConfirmDialog.CommandHandler commandHandler = new ConfirmDialog.CommandHandler(){

                    @Override
                    public void commandHandler() {
                        MissionStudyActivity.this.showToast("\u7528\u6237\u624b\u52a8\u53d6\u6d88");
                    }
                };
                ConfirmDialog.CommandHandler openVipHandler = new ConfirmDialog.CommandHandler(){

                    @Override
                    public void commandHandler() {
                        MissionStudyActivity.this.openVipPage();
                    }
                };
                if (UserManager.getInstance().getStudentInfo().isSilverVip()) {
                    ConfirmDialog.show(this, "\u6e29\u99a8\u63d0\u793a", "\u53d6\u6d88", "\u5347\u7ea7\u5b66\u9738\u5957\u9910", "\u60a8\u8d2d\u4e70\u7684\u57fa\u7840\u5957\u9910\u4e0d\u5305\u62ec\u7cbe\u54c1\u89c6\u9891\u3001\u5f3a\u5316\u5bc6\u5377\u548c\u5907\u8003\u62a5\u544a\uff0c\u5982\u9700\u4f7f\u7528\u8bf7\u5347\u7ea7\u4e3a\u5b66\u9738\u5957\u9910", commandHandler, openVipHandler);
                } else {
                    ConfirmDialog.show(this, "\u6e29\u99a8\u63d0\u793a", "\u53d6\u6d88", "\u5f00\u901a\u77e5\u5b66\u5b9d\u5957\u9910", "\u5982\u9700\u89c2\u770b\u7cbe\u54c1\u89c6\u9891\uff0c\u8bf7\u5f00\u901a\u77e5\u5b66\u5b9d\u5957\u9910", commandHandler, openVipHandler);
                }
                // Records that the payment dialog was shown, once for each dialog.
                AnalyticsTracker.PaymentTracker.trackDialogShown(this.getApplicationContext());
            }
        }
    }

    /**
     * Shows nothing on screen: the text is passed to the payment tracker, and any exception there
     * is printed and swallowed so a tracking failure cannot break the click.
     */
    private void showToast(String text) {
        try {
            AnalyticsTracker.PaymentTracker.track(this.getApplicationContext(), text);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpToNextPage() {
        // Mode 16 (QUESTION_MODE) opens the question study page with the knowledge name and code
        // and categoryType 1, and keeps this activity open; every other mode goes to the pass
        // page.
        if (this.mode == 16) {
            Intent intent = new Intent(this, QuestionStudyActivity.class);
            intent.putExtra("topicSetName", this.knowledgeItem.getKnowledgeName());
            intent.putExtra("subjectId", this.getIntent().getStringExtra("subjectId"));
            intent.putExtra("bookOrKonwLedgeId", this.knowledgeItem.getKnowledgeCode());
            intent.putExtra("categoryType", 1);
            this.startActivity(intent);
        } else {
            try {
                Intent intent = this.getIntent();
                if (intent != null) {
                    // Forwards the caller's missionId, subjectId, examId and paperId, the
                    // knowledge item, whether the video query succeeded, and isChallenging, which
                    // is true only for mode 1; this activity then finishes so Back does not return
                    // here.
                    Intent intent2 = new Intent(this, QuestionKnowledgePassActivity.class);
                    intent2.putExtra("missionId", intent.getStringExtra("missionId"));
                    intent2.putExtra("knowledge", this.knowledgeItem);
                    intent2.putExtra("subjectId", intent.getStringExtra("subjectId"));
                    intent2.putExtra("examId", intent.getStringExtra("examId"));
                    intent2.putExtra("isRelateVideo", this.videoQueryState == 1);
                    intent2.putExtra("paperId", intent.getStringExtra("paperId"));
                    boolean isChallenging = this.mode == 1;
                    intent2.putExtra("isChallenging", isChallenging);
                    Logger.debug(TAG, "startPass isChallenging = " + intent.getBooleanExtra("isChallenging", false));
                    this.startActivity(intent2);
                    this.finish();
                }
            }
            catch (Exception e) {
                // A failure while building or starting the pass page is only logged, leaving the
                // user on this page.
                Logger.e(TAG, "error : " + e.toString());
            }
        }
    }

    /**
     * Records which wording led here, opens the VIP page through the plugin launcher with the
     * user's VIP flag and an entry source, and finishes this activity even when no plugin is
     * returned.
     */
    private void openVipPage() {
        if (UserManager.getInstance().getStudentInfo().isSilverVip()) {
            this.showToast("\u5347\u7ea7\u5b66\u9738\u5957\u9910");
        } else {
            this.showToast("\u5f00\u901a\u77e5\u5b66\u5b9d\u5957\u9910");
        }
        Intent intent = new Intent();
        intent.putExtra("IsVip", UserManager.getInstance().isVip());
        intent.putExtra("EnterFrom", "\u95ef\u5173\u63d0\u5206\u89c6\u9891");
        PluginPageLauncher examReportService = PlugInLauncher.getInstance().getPlugin(4, PluginPageLauncher.class);
        if (examReportService != null) {
            examReportService.openPageWithIntent(this, intent);
        }
        this.finish();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When a video plays to its end the view is told to stop; nothing advances to the next
        // page from here.
        this.videoPlayView.requestStop();
    }

    @Override
    public void onQueryLeleVideosSuccess(List<LeleVideoDetailInfo> videoInfos) {
        Logger.debug(TAG, "onQueryLeleVideosSuccess");
        // The state is set before refreshViews, which reads both states to decide whether the page
        // can be laid out.
        this.videoQueryState = 1;
        this.leleVideoInfo = videoInfos.get(0);
        this.videoPlayView.setVideoDetail(this.leleVideoInfo, false);
        this.refreshViews();
    }

    @Override
    public void onQueryLeleVideosFailed(int errcid, String errmsg) {
        Logger.debug(TAG, "onQueryLeleVideosFailed");
        this.videoQueryState = 2;
        this.refreshViews();
    }

    @Override
    public void onQueryKnowledgeCardsSuccess(List<MissionKnowledgeCardInfo> cards) {
        Logger.debug(TAG, "onQueryKnowledgeCardsSuccess");
        this.cardQueryState = 1;
        this.knowledgeCards = cards;
        // Cards are added before refreshViews so that the checkCardsCompleted call inside it sees
        // them.
        this.addKnowledgeCards();
        this.refreshViews();
    }

    @Override
    public void onQueryKnowledgeCardsFailed(int errcid, String errmsg) {
        Logger.debug(TAG, "onQueryKnowledgeCardsFailed");
        this.cardQueryState = 2;
        this.refreshViews();
    }

    private void addKnowledgeCards() {
        // One LayoutParams with a px20 top margin is shared by every card; each card is bound to
        // one info and appended in list order.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = this.getResources().getDimensionPixelSize(AppResources.DimenRes.px20);
        for (MissionKnowledgeCardInfo missionKnowledgeCardInfo : this.knowledgeCards) {
            MissionStudyCardView missionStudyCardView = new MissionStudyCardView(MissionStudyActivity.this);
            missionStudyCardView.bind(missionKnowledgeCardInfo);
            missionStudyCardView.setOnToggleListener(this.cardClickListener);
            this.cardContainer.addView(missionStudyCardView, layoutParams);
        }
    }

    private void refreshViews() {
        // 8 and 0 are the values of View.GONE and View.VISIBLE; n becomes the VIP banner's
        // visibility in the last branch.
        int n = 8;
        if (this.videoQueryState == 0 || this.cardQueryState == 0) {
            return;
        }
        this.hideLoading();
        // Example of the branch choice: video state 2 with card state 2 shows the no-data layout
        // and jumps on by itself after three seconds; video 1 with card 2 shows the video and the
        // pass button at once; 1 with 1 leaves the pass button to checkCardsCompleted.
        if (this.videoQueryState == 2 && this.cardQueryState == 2) {
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.GONE);
            this.handler.postDelayed(this.passRunnable, 3000L);
        } else if (this.videoQueryState == 2) {
            this.noVideoView.setVisibility(View.VISIBLE);
            this.videoPlayView.setVisibility(View.GONE);
            this.goToVipLayout.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            // Without a video, the pass button appears only once every card is expanded.
            this.checkCardsCompleted();
        } else if (this.cardQueryState == 2) {
            this.videoPlayView.setVisibility(View.VISIBLE);
            // The VIP banner shows only for non-VIP users, and vipFlag lets the orientation
            // listener act only when a VIP user has a video to watch.
            this.goToVipLayout.setVisibility(UserManager.getInstance().isVip() ? 8 : 0);
            this.scrollView.setVisibility(View.GONE);
            this.noCardView.setVisibility(View.VISIBLE);
            this.bottomPassButton.setVisibility(View.VISIBLE);
            this.vipFlag = UserManager.getInstance().isVip();
        } else {
            this.videoPlayView.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = this.goToVipLayout;
            if (!UserManager.getInstance().isVip()) {
                n = 0;
            }
            relativeLayout.setVisibility(n);
            this.scrollView.setVisibility(View.VISIBLE);
            this.vipFlag = UserManager.getInstance().isVip();
            this.checkCardsCompleted();
        }
    }

    /**
     * Returns at the first collapsed card; only when all are expanded, or the container holds
     * none, is the pass button shown. It never hides the button, so collapsing a card again leaves
     * it visible.
     */
    private void checkCardsCompleted() {
        for (int index = 0; index < this.cardContainer.getChildCount(); ++index) {
            MissionStudyCardView missionStudyCardView = (MissionStudyCardView)this.cardContainer.getChildAt(index);
            if (missionStudyCardView.isExpanded()) {
                continue;
            }
            return;
        }
        this.bottomPassButton.setVisibility(View.VISIBLE);
    }

    /**
     * Show and dismiss both lock on the same interned string literal, so the two dialog calls
     * never run at the same time.
     */
    private void showLoading(String text, boolean cancelable) {
        Object object = "dialogLocker";
        synchronized (object) {
            this.mLoadingDialog.show(text);
            return;
        }
    }

    private void hideLoading() {
        Object object = "dialogLocker";
        synchronized (object) {
            this.mLoadingDialog.dismiss();
            return;
        }
    }
}
