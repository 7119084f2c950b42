/*
 * Runs the video study screen, where a learner picks a stage and a unit and then plays that
 * stage's videos in a swipeable pager. onCreate shows the loading dialog and asks StudyEngine for
 * the stage list, handing the result to a VideoLoadCallback. The static helpers take the activity
 * as an argument and fill or use its package-visible fields: stages, pageViews, the navigation
 * list and the head drop-down. currentIndex is the shared position into stages, pageViews and
 * selectedHeadItems, so those lists must line up before selectPage, updateTitle, loadPageData or
 * requestPlayback run. Every network request is preceded by showing the loading dialog under a
 * lock on the "dialogLocker" literal.
 */
package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownPopup;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateListView;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.VideoViewPageAdapter;
import com.iflytek.elpmobile.smartlearning.videostudy.record.VideoStudyRecorder;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyUnit;
import com.iflytek.elpmobile.smartlearning.videostudy.view.ControlScrollViewPager;
import com.iflytek.elpmobile.smartlearning.videostudy.view.PageEventListener;
import com.iflytek.elpmobile.smartlearning.videostudy.view.PageSelectionListener;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoStudyPageView;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own views and pages: clicks, drop-down picks and navigation picks
 * arrive here, and page events lead to selectPage, loadPageData or requestPlayback.
 */
public class VideoStudyActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, DropDownItemClickListener, NavigateItemClickListener, PageEventListener, PageSelectionListener {
    private ImageView backButton;
    private RelativeLayout downloadButton;
    RelativeLayout navigationContainer;
    ImageView arrowIcon = null;
    TextView titleText = null;
    ControlScrollViewPager pager = null;
    /**
     * Shared position used to index stages, pageViews, selectedHeadItems and the pager, so it must
     * stay below the size of each.
     */
    int currentIndex = 0;
    /**
     * Set to true by selectPage; none of the code here resets it.
     */
    boolean navigating = false;
    VideoViewPageAdapter pageAdapter = null;
    List<VideoStudyPageView> pageViews = null;
    LinearLayout headDropDownLayout = null;
    DropDownPopup<StudyUnit> headDropDown = null;
    List<StudyUnit> headDropDownItems = null;
    /**
     * Holds one chosen unit per stage, read at currentIndex by updateTitle, loadPageData,
     * requestPlayback and the drop-down, so it needs an entry for every stage index in use.
     */
    List<StudyUnit> selectedHeadItems = null;
    /**
     * Assigned in selectPage from stages at currentIndex; updateTitle and loadPageData read it, so
     * they fail with a null stage if they run before that.
     */
    StudyInfo currentStage = null;
    StudyNavigateListView navigateListView = null;
    List<StudyInfo> stages = null;
    LinearLayout bottomBar = null;
    private RelativeLayout topBar = null;
    private OrientationEventListener orientationListener = null;
    int orientationState = 1;
    /**
     * Set back to 0 both by setScreenOrientation and by the back key in landscape.
     */
    int orientationMode = 0;
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    /**
     * Has the same text as the literal the synchronized blocks lock on; Java interns equal string
     * literals, so every one of those blocks shares a single monitor.
     */
    private final String lockKey = "dialogLocker";

    // Returns the name of the unit with the given id, or null if none matches
    static String findUnitName(List<StudyUnit> units, String id) {
        // A null list, or no unit whose id equals the argument, gives null; for units with ids "a"
        // and "b", asking for "b" returns the second unit's name.
        if (units != null) {
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).getId().equals(id)) {
                    return units.get(i).getName();
                }
            }
        }
        return null;
    }

    /**
     * The dialog is hidden while holding the shared lock, and the 2000 ms toast is shown after the
     * lock is released.
     */
    static void dismissLoadingWithToast(VideoStudyActivity activity, String message) {
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.hideLoading();
        }
        CustomToast.show(activity, message, 2000);
    }

    // Returns the index of the stage with the given id, or 0 if none matches
    static int findStageIndex(List<StudyInfo> stageList, String id) {
        // A null list and a missing id both give 0, which cannot be told apart from a match at the
        // first position, so the caller falls back to the first stage.
        if (stageList != null) {
            for (int i = 0; i < stageList.size(); i++) {
                if (stageList.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Same as the String overload, but the toast text is a resource id.
     */
    static void dismissLoadingWithToast(VideoStudyActivity activity, int messageId) {
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.hideLoading();
        }
        CustomToast.show(activity, messageId, 2000);
    }

    /**
     * Sends the same stage-list request as onCreate, with a fresh VideoLoadCallback bound to this
     * activity.
     */
    static void loadStudyInfo(VideoStudyActivity activity) {
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.showLoading("正在加载");
        }
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestStudyInfo(UserInfo.getInstanceToken(), new VideoLoadCallback(activity));
    }

    /**
     * Builds the list from stage names in stage order, so a list position is also a stage index;
     * stages must already be set, or the loop throws.
     */
    static void initNavigateListView(VideoStudyActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.stages.size(); i++) {
            names.add(activity.stages.get(i).getName());
        }
        activity.navigateListView = new StudyNavigateListView(activity, names);
        activity.navigateListView.setOnNavigateItemClickListener(activity);
        activity.navigateListView.setSelectedIndex(activity.currentIndex);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        activity.navigationContainer.addView(activity.navigateListView, params);
    }

    // Creates one page per stage and attaches them to the pager
    static void initPageViews(VideoStudyActivity activity) {
        // Pages are created one per stage, in the same order as stages, so page i and stage i
        // always share an index.
        activity.pageViews = new ArrayList<>();
        for (int i = 0; i < activity.stages.size(); i++) {
            VideoStudyPageView pageView = (VideoStudyPageView) LayoutInflater.from(activity).inflate(R.layout.video_study_page, null);
            pageView.setPageIndex(i);
            pageView.setPageSelectionListener(activity);
            pageView.setPageEventListener(activity);
            activity.pageViews.add(pageView);
        }
        activity.pageAdapter = new VideoViewPageAdapter(activity, activity.pageViews);
        activity.pager.setAdapter(activity.pageAdapter);
        activity.pager.setOnPageChangeListener(activity.pageChangeListener);
        // A limit equal to the page count keeps every page attached when it is off screen, so no
        // page is torn down by a swipe.
        activity.pager.setOffscreenPageLimit(activity.pageViews.size());
        // Runs after the adapter and listener are set, so the pager opens on the stage chosen by
        // currentIndex.
        activity.pager.setCurrentItem(activity.currentIndex);
    }

    static void initHeadDropDown(VideoStudyActivity activity) {
        activity.headDropDown = new DropDownPopup<>(activity, activity.headDropDownLayout);
        // Items are only set when the list is non-empty, and the initial selection comes from
        // selectedHeadItems at currentIndex, so that entry must exist.
        if (activity.headDropDownItems != null && activity.headDropDownItems.size() > 0) {
            activity.headDropDown.setItems(activity.headDropDownItems, activity.selectedHeadItems.get(activity.currentIndex));
        }
        activity.headDropDown.setOnItemClickListener(activity);
    }

    /**
     * Hides the loading dialog without a toast, under the same lock as the other helpers.
     */
    static void dismissLoading(VideoStudyActivity activity) {
        synchronized ("dialogLocker") {
            activity.mLoadingDialog.hideLoading();
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays lit during playback.
        // requestWindowFeature above must run before setContentView, or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_study_activity);
        this.topBar = (RelativeLayout) findViewById(R.id.top_bar);
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.downloadButton = (RelativeLayout) findViewById(R.id.btn_download);
        this.downloadButton.setOnClickListener(this);
        this.headDropDownLayout = (LinearLayout) findViewById(R.id.head_dropdown);
        this.headDropDownLayout.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.title);
        this.arrowIcon = (ImageView) findViewById(R.id.dropdown_ic);
        this.navigationContainer = (RelativeLayout) findViewById(R.id.main_layout);
        this.pager = (ControlScrollViewPager) findViewById(R.id.vp_video_study);
        this.bottomBar = (LinearLayout) findViewById(R.id.footer);
        // The dialog goes up before the stage request, and the request's callback gets this
        // activity so it can fill in the fields above.
        synchronized ("dialogLocker") {
            this.mLoadingDialog.showLoading("正在加载");
        }
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestStudyInfo(UserInfo.getInstanceToken(), new VideoLoadCallback(this));
        // The volume keys adjust playback volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The listener is only enabled when the device can sense orientation; otherwise it is left
        // disabled.
        this.orientationListener = new OrientationListener(this, getApplicationContext());
        if (this.orientationListener.canDetectOrientation()) {
            Logger.debug("VideoStudyActivity");
            this.orientationListener.enable();
        } else {
            Logger.debug("VideoStudyActivity");
            this.orientationListener.disable();
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // pageViews is null until the stage data has built the pages and again after onDestroy, so
        // the guard skips resume in those states.
        if (this.pageViews != null && this.pageViews.size() > 0) {
            this.pageViews.get(this.currentIndex).resume();
        }
        MobclickAgent.onPageStart("VideoStudyActivity");
        MobclickAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        if (this.pageViews != null && this.pageViews.size() > 0) {
            this.pageViews.get(this.currentIndex).pause();
        }
        MobclickAgent.onPageEnd("VideoStudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared VideoPlayer, then clears pageViews so the guards in other lifecycle
        // methods treat the pages as absent.
        VideoPlayer.getInstance(getApplicationContext()).release();
        this.pageViews = null;
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape: go fullscreen, hide the top bar and navigation list, and lock paging so a
        // swipe cannot change stage. Portrait restores all of this.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.debug("VideoStudyActivity");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.topBar.setVisibility(View.GONE);
            this.navigationContainer.setVisibility(View.GONE);
            if (this.pageViews != null && this.pageViews.size() > 0) {
                // The landscape page gets 0 and the portrait page gets 1, the same codes
                // setScreenOrientation accepts.
                this.pageViews.get(this.currentIndex).changeOrientation(0);
            }
            this.pager.setScrollble(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug("VideoStudyActivity");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.topBar.setVisibility(View.VISIBLE);
            this.navigationContainer.setVisibility(View.VISIBLE);
            if (this.pageViews != null && this.pageViews.size() > 0) {
                this.pageViews.get(this.currentIndex).changeOrientation(1);
            }
            this.pager.setScrollble(true);
        }
    }

    @Override
    public final void setScreenOrientation(int i) {
        if (i == 0) {
            // 0 asks for sensor landscape and 1 for portrait. Any other value leaves the request
            // unchanged but still clears orientationMode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (i == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The mode is cleared even when the code matched neither orientation.
        this.orientationMode = 0;
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only the first back press is handled, because repeat count 0 ignores auto-repeat. In
        // landscape it rotates to portrait instead of leaving, in portrait it finishes, and in any
        // other orientation it does nothing; every branch returns true, so the base class never
        // sees this back key.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.debug("VideoStudyActivity");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.orientationMode = 0;
                return true;
            } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                return true;
            } else {
                Logger.debug("VideoStudyActivity");
                finish();
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    final void updateTitle() {
        // Joins the stage name and the selected unit name with a bar, so stage "Grade 7" with unit
        // "Algebra" gives "Grade 7|Algebra"; currentStage must already be set.
        this.titleText.setText(this.currentStage.getName() + "|" + this.selectedHeadItems.get(this.currentIndex).getName());
        this.arrowIcon.setVisibility(View.VISIBLE);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.backButton) {
            finish();
        } else if (view == this.downloadButton) {
            // The current page is stopped after the download screen is launched, so playback does
            // not go on behind it.
            startActivity(new Intent(this, VideoDownloadActivity.class));
            if (this.pageViews != null && this.pageViews.size() > 0) {
                this.pageViews.get(this.currentIndex).stop();
            }
        } else if (view == this.headDropDownLayout && this.headDropDownItems.size() > 0) {
            try {
                this.headDropDown.show(this.selectedHeadItems.get(this.currentIndex));
            } catch (Exception e) {
            }
        }
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        // Returning false tells the Handler that this callback did not consume the message.
        return false;
    }

    @Override
    public byte activityId() {
        return (byte) 36;
    }

    @Override
    public void onNavigationViewItemClick(int i) {
        // Moves the pager first, then syncs the selection state and loads the page's data through
        // selectPage.
        this.pager.setCurrentItem(i);
        selectPage(i);
    }

    @Override
    public final void onPlayRequest(int i, int i2, String str, boolean z, boolean z2) {
        requestPlayback(i, i2, str, z, z2);
    }

    @Override
    public void onHeadDropDownItemClick(int i) {
        // Only the current stage's unit is replaced; other stages keep their own choice. The title
        // is then updated, that page's data is reloaded and the page is reset.
        this.selectedHeadItems.set(this.currentIndex, this.headDropDownItems.get(i));
        updateTitle();
        loadPageData(this.currentIndex);
        this.pageViews.get(this.currentIndex).reset();
    }

    final void selectPage(int i) {
        // Updates the index, the navigation highlight, the stage, the recorder's stage id and the
        // title in this order, because updateTitle reads the new currentStage.
        this.navigating = true;
        this.currentIndex = i;
        this.navigateListView.setSelectedIndex(this.currentIndex);
        this.currentStage = this.stages.get(this.currentIndex);
        VideoStudyRecorder.setCurrentStageId(this.currentStage.getId());
        updateTitle();
        // For example, with three pages and i = 1, pages 0 and 2 are stopped, and page 1 loads
        // data only if needsLoad reports true.
        for (int i2 = 0; i2 < this.pageViews.size(); i2++) {
            VideoStudyPageView videoStudyPageView = this.pageViews.get(i2);
            if (i2 == this.currentIndex) {
                if (videoStudyPageView.needsLoad()) {
                    loadPageData(this.currentIndex);
                }
            } else {
                videoStudyPageView.stop();
            }
        }
    }

    /**
     * Asks for the video list using the unit selected for page i and currentStage's id; the
     * PageLoadCallback carries i so the result can be matched to that page.
     */
    final void loadPageData(int i) {
        synchronized ("dialogLocker") {
            this.mLoadingDialog.showLoading("正在加载");
        }
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestVideoList(UserInfo.getInstanceToken(), this.selectedHeadItems.get(i).getId(), this.currentStage.getId(), new PageLoadCallback(this, i));
    }

    /**
     * Stage i supplies the stage id, while the unit always comes from currentIndex. The other
     * arguments are passed unchanged to PlaybackCallback together with this activity.
     */
    final void requestPlayback(int i, int i2, String str, boolean z, boolean z2) {
        synchronized ("dialogLocker") {
            this.mLoadingDialog.showLoading("正在加载");
        }
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestPlayInfo(UserInfo.getInstanceToken(), this.selectedHeadItems.get(this.currentIndex).getId(), this.stages.get(i).getId(), str, new PlaybackCallback(this, i, i2, str, z, z2));
    }
}
