/*
 * Builds a study page whose root view is inflated once and reused each time the host asks for the
 * view again. Creation finds the views, wires clicks, fills both secret-paper rows with fixed
 * volume lists built in code, then starts the preparation-state request and may ask for the guide
 * dialog. Every resume reloads the practice counts, which are cached for ten minutes, refreshes
 * the tips and requests the video row. Results come back through the ImproveStudyData and
 * GuideDialogModel listener callbacks implemented here. onCreateFragmentView must run before
 * onFragmentResume, because the data model that resume uses is created during view creation.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.exam.ExamPlugin;
import com.iflytek.elpmobile.framework.plugin.practice.PracticePlugin;
import com.iflytek.elpmobile.framework.plugin.record.RecordPlugin;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.userbar.UserHomepageInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.transition.ActivityTransitions;
import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;
import com.iflytek.elpmobile.paper.engine.ManagerFactory;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.PrepareExamStateInfo;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.GuideDialogUrlInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ImproveStudyData;
import com.iflytek.elpmobile.paper.ui.exam.utils.InstallZJFAppUtils;
import com.iflytek.elpmobile.paper.ui.prepareexam.PrepareExamReportActivity;
import com.iflytek.elpmobile.paper.widget.ImproveStudyHorizontalScrollView;
import com.iflytek.elpmobile.study.activity.BookShelfActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.stats.StatsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：提分乐学页
 */
public class ImproveStudyFragment extends BaseFragment
        implements View.OnClickListener,
        GuideDialogModel.IGuideDialogListener,
        ImproveStudyItemView.DetailClickListener,
        ImproveStudyData.IPrepareStateListener,
        ImproveStudyData.IVideosByPlayCountListener {

    public static final String FROM_CONSOLIDATE = "FROM_CONSOLIDATE";

    /**
     * Cached root view: once set, later view requests return the same tree, so the views and the
     * data already loaded survive without a second inflate.
     */
    private View mRootView = null;
    private String TAG = ImproveStudyFragment.class.getSimpleName();
    /**
     * These four titles must match the titleText attributes of the item views in the layout,
     * because onDetailClick picks its action by comparing the title the item view reports against
     * them.
     */
    private static final String BOOK_TITLE = "提分书架";
    private static final String VOLUME_TITLE = "考前强化密卷";
    private static final String CONSOLIDATE_TITLE = "考后巩固密卷";
    private static final String VIDEO_TITLE = "精品视频";
    /**
     * Title given to the trailing entry of both secret-paper rows.
     */
    private static final String LAST_VOLUME = "查看更多";
    /**
     * Passed as the count to getVideosByPlayCount on every resume.
     */
    private static final int VIDEO_COUNT = 5; // 获取video数据时所需参数

    private ImproveStudyItemView mStrengthExamAboveView;
    private ImproveStudyHorizontalScrollView mIdHorizontalScrollView;
    private LinearLayout mDoneQuestionsCountLl;
    private LinearLayout mAnswerCountLl;
    private TextView mDoneQuestionsCount;
    private TextView mAnswerCountTxt;
    private RelativeLayout mPassThroughRl;
    private ImageView mImproveStudyPassThroughIv;
    private TextView mPassThroughTxt;
    private RelativeLayout mExerciseNextRl;
    private ImageView mImproveStudyExerciseNextIv;
    private TextView mExerciseNextTxt;
    private RelativeLayout mProFormaRl;
    private TextView mProFormaTxt;
    private ImageView mProFormaIv;
    private UserHomepageInfo mUserHomepageInfo;
    private ImproveStudyData mImproveStudyData;
    private ImproveStudyItemView mBookShelfAboveView;
    private ImproveStudyHorizontalScrollView mIdHorizontalScrollViewVideo;
    private ImproveStudyItemView mVideoAboveView;
    private GuideDialogModel mGuideDialogModel;
    private GuideHomeDialog mGuideHomeDialog;
    private ImproveStudyItemView mProFormaView;
    private ImproveStudyItemView mConsolidateSecretAboveView;
    private ImproveStudyHorizontalScrollView mConsolidateSecretScrollView;
    private RelativeLayout book_shelf_rl;
    /**
     * Read from CommonUserInfo in initData; it stays "" when that lookup throws, and it feeds the
     * cache key, the personal-info request and the free-video tip preference key.
     */
    private String childrenId;
    /**
     * Also "" on a failed lookup, and then sent as is with each video request.
     */
    private String gradeCode;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    /**
     * Only the first call inflates and runs initViews then initData, in that order, since initData
     * writes into the views that initViews finds.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_improve_study, container, false);
            initViews();
            initData();
        }
        // A reused root may still be attached to the container of an earlier view; Android lets a
        // view have only one parent, so it is detached before the host adds it again.
        ViewGroup vg = (ViewGroup) mRootView.getParent();
        if (vg != null) {
            vg.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Clicks are wired for every clickable row except the preparation-report row, which only gets
     * its listener in onPrepareSuccess during a report period.
     */
    private void initViews() {
        mBookShelfAboveView = (ImproveStudyItemView) mRootView.findViewById(R.id.book_shelf_above_view);
        book_shelf_rl = (RelativeLayout) mRootView.findViewById(R.id.book_shelf_rl);

        mStrengthExamAboveView = (ImproveStudyItemView) mRootView.findViewById(R.id.strength_exam_above_view);
        mIdHorizontalScrollView = (ImproveStudyHorizontalScrollView) mRootView.findViewById(R.id.id_horizontal_scroll_view);
        mProFormaView = (ImproveStudyItemView) mRootView.findViewById(R.id.pro_forma_view);

        mProFormaRl = (RelativeLayout) mRootView.findViewById(R.id.pro_forma_rl);
        mProFormaTxt = (TextView) mRootView.findViewById(R.id.pro_forma_txt);
        mProFormaIv = (ImageView) mRootView.findViewById(R.id.pro_forma_iv);

        mVideoAboveView = (ImproveStudyItemView) mRootView.findViewById(R.id.video_above_view);
        mIdHorizontalScrollViewVideo = (ImproveStudyHorizontalScrollView) mRootView.findViewById(R.id.id_horizontal_scroll_view_video);

        mAnswerCountLl = (LinearLayout) mRootView.findViewById(R.id.answer_count_ll);
        mAnswerCountTxt = (TextView) mRootView.findViewById(R.id.answer_count_txt);

        mDoneQuestionsCountLl = (LinearLayout) mRootView.findViewById(R.id.done_questions_count_ll);
        mDoneQuestionsCount = (TextView) mRootView.findViewById(R.id.done_questions_count);

        mPassThroughRl = (RelativeLayout) mRootView.findViewById(R.id.pass_through_rl);
        mImproveStudyPassThroughIv = (ImageView) mRootView.findViewById(R.id.improve_study_pass_through_iv);
        mPassThroughTxt = (TextView) mRootView.findViewById(R.id.pass_through_txt);

        mExerciseNextRl = (RelativeLayout) mRootView.findViewById(R.id.exercise_next_rl);
        mImproveStudyExerciseNextIv = (ImageView) mRootView.findViewById(R.id.improve_study_exercise_next_iv);
        mExerciseNextTxt = (TextView) mRootView.findViewById(R.id.exercise_next_txt);

        mConsolidateSecretAboveView = (ImproveStudyItemView) mRootView.findViewById(R.id.consolidate_secret_above_view);
        mConsolidateSecretScrollView = (ImproveStudyHorizontalScrollView) mRootView.findViewById(R.id.consolidate_secret_scroll_view);

        mDoneQuestionsCountLl.setOnClickListener(this);
        mAnswerCountLl.setOnClickListener(this);
        mPassThroughRl.setOnClickListener(this);
        mExerciseNextRl.setOnClickListener(this);
        book_shelf_rl.setOnClickListener(this);

        mBookShelfAboveView.setDetailClickListener(this);
        mStrengthExamAboveView.setDetailClickListener(this);
        mConsolidateSecretAboveView.setDetailClickListener(this);
        mVideoAboveView.setDetailClickListener(this);
    }

    /**
     * Refreshes the tip badges on the section headers; it runs at creation and on every resume, so
     * preference changes made on other screens show up when the user returns.
     */
    private void updateView() {

        mStrengthExamAboveView.setTipShow(PreferenceUtils.getBoolean("KEY_IS_NEW_VOLUME", false),R.drawable.ic_tip_new);
        // The consolidate row never shows a tip, whatever the XML attribute says.
        mConsolidateSecretAboveView.setTipShow(false, R.drawable.ic_tip_new);

        // 只有非VIP家长 展示tip
        if (CommonUserInfo.isVipUser() || CommonUserInfo.isFreeUser()) {
            mVideoAboveView.setTipShow(false, R.drawable.ic_tip_free_video);
        } else {
            // Defaults to true, so for a parent who is neither VIP nor free the free-video tip
            // shows until this child-specific preference is stored as false; with childrenId ""
            // the key has no suffix.
            boolean isFreeVideoNoClick = PreferenceUtils.getBoolean(
                    "KEY_IS_FREE_VIDEO_BOX_NO_CLICK" + childrenId, true);
            mVideoAboveView.setTipShow(isFreeVideoNoClick, R.drawable.ic_tip_free_video);
        }
    }

    private void initData() {
        // Start from empty strings so a thrown UserInfoException leaves "" rather than null in
        // both fields.
        childrenId = "";
        gradeCode = "";
        try {
            childrenId = CommonUserInfo.getInstance().getChildrenId();
            gradeCode = CommonUserInfo.getGradeCode();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        initEnhanceSecretPaper();
        initConsolidateSecretPaper();

        updateView();
        // The prepare-state listener is registered before onPrepareState starts the request, so
        // the result has somewhere to go; the video listener only needs to be present before the
        // first resume requests videos.
        mImproveStudyData = new ImproveStudyData();
        mImproveStudyData.setPrepareStateListener(this);
        mImproveStudyData.onPrepareState();
        mImproveStudyData.setVideosByPlayCountListener(this);

        mGuideDialogModel = new GuideDialogModel();
        mGuideDialogModel.setGuideDialogUrlListener(this);
        // At creation the guide dialog is requested only when the "INDEX" argument is 1; this
        // needs the fragment to have been given arguments.
        if (getArguments().getInt("INDEX", 0) == 1) {
            showGuideDialog();
        }
    }

    /**
     * Three entries: math, Chinese, then a LAST_VOLUME entry that reuses the Chinese subject
     * object.
     */
    private void initConsolidateSecretPaper() {
        List<VolumeInfo> volumes = new ArrayList<VolumeInfo>();
        VolumeInfo volum1 = new VolumeInfo();
        PaperSubjectInfo sub = new PaperSubjectInfo();
        sub.setName("数学");
        volum1.setTitle("数学（密卷1）");
        volum1.setSubject(sub);
        volumes.add(volum1);
        VolumeInfo volum2 = new VolumeInfo();
        PaperSubjectInfo sub2 = new PaperSubjectInfo();
        sub2.setName("语文");
        volum2.setTitle("语文（密卷1）");
        volum2.setSubject(sub2);
        volumes.add(volum2);

        VolumeInfo volum3 = new VolumeInfo();
        volum3.setTitle(LAST_VOLUME);
        volum3.setSubject(sub2);
        volumes.add(volum3);

        mConsolidateSecretScrollView.setConsolidateVolumes(volumes);
    }

    /**
     * Same three-entry shape as the consolidate row, passed through setEnhanceVolumes instead.
     */
    private void initEnhanceSecretPaper() {
        List<VolumeInfo> volumes = new ArrayList<VolumeInfo>();
        VolumeInfo volum1 = new VolumeInfo();
        PaperSubjectInfo sub = new PaperSubjectInfo();
        sub.setName("数学");
        volum1.setTitle("数学（密卷1）");
        volum1.setSubject(sub);
        volumes.add(volum1);

        VolumeInfo volum2 = new VolumeInfo();
        PaperSubjectInfo sub2 = new PaperSubjectInfo();
        sub2.setName("语文");
        volum2.setTitle("语文（密卷1）");
        volum2.setSubject(sub2);
        volumes.add(volum2);

        VolumeInfo volum3 = new VolumeInfo();
        volum3.setTitle(LAST_VOLUME);
        volum3.setSubject(sub2);
        volumes.add(volum3);

        mIdHorizontalScrollView.setEnhanceVolumes(volumes);
    }

    /**
     * Looks in the cache first, under "getPersonalInfos" plus the user id (an empty id gives just
     * "getPersonalInfos"); a hit is shown at once without a loading dialog. A miss shows the
     * loading dialog and asks the network manager for the data.
     */
    private void getPersonalInfos(final String token, final String userId) {

        final String userHomepageInfoKey = "getPersonalInfos" + userId;
        UserHomepageInfo userHomepageInfo = (UserHomepageInfo) CacheManager.getInstance().get(userHomepageInfoKey);
        if ((null != userHomepageInfo)) {
            mUserHomepageInfo = userHomepageInfo;
            setHomepageInfoData();
        } else {
            mLoadingDialog.show("正在加载数据...");
            final NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
            networkManager.getPersonalInfo(token, userId, new NetworkCallbacks.ResponseCallback() {
                @Override
                public void onTokenAccess(boolean success, String message) {
                    if (success) {
                        // After a successful token refresh the whole method runs again, so the
                        // cache is checked once more before the request is repeated.
                        getPersonalInfos(token, userId);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // On failure only the dialog is closed; the counts already on screen stay as
                    // they were.
                    mLoadingDialog.dismiss();
                }

                @Override
                public void onSuccess(final Object data) {
                    Log.i(TAG, "getPersonalInfos | onSuccess: " + data);
                    String result = data.toString();
                    mUserHomepageInfo = UserHomepageInfo.parse(result);
                    // An unparsable response goes down the failure path, which only dismisses the
                    // dialog.
                    if (mUserHomepageInfo == null) {
                        onFailed(7340033, "");
                    } else {
                        mLoadingDialog.dismiss();
                        // 缓存10分钟
                        CacheManager.getInstance().put(userHomepageInfoKey, mUserHomepageInfo, 600000L);
                        setHomepageInfoData();
                    }
                }
            });
        }
    }

    /**
     * Both callers set mUserHomepageInfo to a non-null value before calling this.
     */
    private void setHomepageInfoData() {
        mAnswerCountTxt.setText(String.valueOf(mUserHomepageInfo.getAnswerCount()));
        mDoneQuestionsCount.setText(String.valueOf(mUserHomepageInfo.getDoneQuestionsCount()));
    }

    @Override
    public void onFragmentResume() {
        // Runs on every resume: counts first (cached or fetched), then tips, then the video
        // request, whose result arrives in the video callbacks below.
        getPersonalInfos(UserManager.getInstance().getToken(), childrenId);
        updateView();
        mImproveStudyData.getVideosByPlayCount(gradeCode, VIDEO_COUNT);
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
        // Detaches this fragment from both models.
        mImproveStudyData.clearListener();
        if (mGuideDialogModel != null) {
            mGuideDialogModel.clearListener();
        }
        if (mGuideHomeDialog != null) {
            // Only the reference is dropped; the dialog itself is not dismissed here.
            mGuideHomeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the fields set in initViews.
        if (v == mDoneQuestionsCountLl) {
            // 已做总题数
            StatsHelper.Events.clickDoneQuestions(getContext());
            PlugActivator.getInstance().getPlugin(1, RecordPlugin.class).launch(getActivity());
        } else if (v == mAnswerCountLl) {
            // 答题数
            StatsHelper.Events.clickAnswerCount(getContext());
            ExamPlugin plugin = PlugActivator.getInstance().getPlugin(3, ExamPlugin.class);
            if (plugin != null) {
                plugin.showAnswerCount(mContext);
            }
        } else if (v == mPassThroughRl) {
            // 一遍过
            StatsHelper.Events.clickPassThrough(getContext());
            // Students open the plugin screen directly, while other users get a guide activity; in
            // both cases the same transition is applied afterwards.
            if(UserManager.getInstance().isStudent()) {
                ExamPlugin plugin = PlugActivator.getInstance().getPlugin(3, ExamPlugin.class);
                if (plugin != null) {
                    plugin.showPassThrough(getActivity());
                }
            } else {
                startActivity(new Intent(getActivity(), GuidePassThroughActivity.class));
            }
            ActivityTransitions.Transition.onPassThroughEnter(getActivity());
        } else if (v == mExerciseNextRl) {
            // 专项练习
            StatsHelper.Events.clickExerciseNext(getContext());
            if (UserManager.getInstance().isStudent()) {
                PracticePlugin practicePlugin = PlugActivator.getInstance().getPlugin(2, PracticePlugin.class);
                practicePlugin.launch(getActivity());
            } else {
                startActivity(new Intent(getActivity(), GuideSpecialPraticeActivity.class));
            }
            ActivityTransitions.Transition.onExerciseNextEnter(getActivity());
        } else if (v == mProFormaRl) {
            // 备考报告
            StatsHelper.Events.clickProForma(getContext());
            // Reached only after onPrepareSuccess has attached this listener, that is, in a
            // midterm or final exam state.
            Intent intent = new Intent(getActivity(), PrepareExamReportActivity.class);
            startActivity(intent);
        }else if (v == book_shelf_rl){

            // The app install helper runs before the bookshelf screen opens, from both the row
            // click and the header detail click below.
            InstallZJFAppUtils.installZJFAppWithLaunch(mContext);
            startActivity(new Intent(getActivity(), BookShelfActivity.class));
        }
    }

    /**
     * The title comes from the item view's titleText attribute; a title that matches none of the
     * four constants does nothing.
     */
    @Override
    public void onDetailClick(String title) {

        if (VIDEO_TITLE.equals(title)) {
            // 精品视频
            StatsHelper.Events.clickVideoDetail(getContext());
            Intent intent = new Intent();
            ExamPlugin examPlugin = PlugActivator.getInstance().getPlugin(3, ExamPlugin.class);
            if (examPlugin != null) {
                examPlugin.showVideos(getActivity(), intent);
            }
        } else if (VOLUME_TITLE.equals(title)) {
            // 考前强化密卷
            StatsHelper.Events.clickExamDetail(getContext());
            NewSecretPaperActivity.launch(getActivity());
        } else if (BOOK_TITLE.equals(title)){
            startActivity(new Intent(getActivity(), BookShelfActivity.class));
        }else if (TextUtils.equals(CONSOLIDATE_TITLE, title)) {
            // 考后巩固密卷
            NewSecretPaperActivity.launchFromConsolidateSecretPaper(getActivity());
        }
    }

    @Override
    public void onPrepareSuccess(PrepareExamStateInfo prepareExamStateInfo) {
        // A null content leaves whatever text the layout already shows.
        if (prepareExamStateInfo.getCurContent() != null) {
            mProFormaTxt.setText(prepareExamStateInfo.getCurContent());
        }

        boolean isCollectingPhase = "COLLECTION_DATA".equals(prepareExamStateInfo.getCurState());
        boolean isInReportPeroid = "MIDTERM_EXAM".equals(prepareExamStateInfo.getCurState())
                || "FINAL_EXAM".equals(prepareExamStateInfo.getCurState());
        // COLLECTION_DATA hides the arrow and attaches no click; MIDTERM_EXAM or FINAL_EXAM shows
        // it and makes the row clickable; any other state changes neither. Once attached, the
        // listener is never removed here.
        if (isCollectingPhase) {
            mProFormaIv.setVisibility(View.GONE);
        } else if(isInReportPeroid) {
            mProFormaIv.setVisibility(View.VISIBLE);
            mProFormaRl.setOnClickListener(ImproveStudyFragment.this);
        }
    }

    @Override
    public void onPrepareFailed(int errorCode, String message) {
        // On failure the row shows a fixed "data still being collected" message and hides the
        // arrow.
        mProFormaTxt.setText("备考报告数据正在收集中，敬请期待!");
        mProFormaIv.setVisibility(View.GONE);
    }

    @Override
    public void onVideosByPlayCountSuccess(List<VideoPositionInfo> videoPositionInfos) {
        // The list is filled before being shown, so a list hidden by an earlier failure reappears
        // with fresh data.
        mIdHorizontalScrollViewVideo.setVideos(videoPositionInfos);
        mIdHorizontalScrollViewVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideosByPlayCountFailed(int errorCode, String message) {
        // A failure hides the list. A later success makes the list visible again.
        mIdHorizontalScrollViewVideo.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The host can call this before the view exists; the mRootView check also guarantees that
        // initData has created mGuideDialogModel. Each time the fragment becomes visible, the
        // dialog is requested again.
        if (isVisibleToUser && mRootView != null) {
            showGuideDialog();
        }
    }

    @Override
    public void onGuideDialogUrlSuccess(final GuideDialogUrlInfo guideDialogInfo) {
        // Any of a null info, a false validity flag or a missing image or link URL means no dialog
        // is shown.
        if (guideDialogInfo == null) {
            return;
        }
        String imageUrl = guideDialogInfo.getImageUrl();
        Boolean isValid = guideDialogInfo.getIsValid();
        final String linkUrl = guideDialogInfo.getLinkUrl();
        if (!isValid || imageUrl == null || linkUrl == null) {
            return;
        }

        mGuideHomeDialog = new GuideHomeDialog(getActivity()).builder(imageUrl)
                .setImageViewClickListener(new GuideHomeDialog.OnImageViewClickListener() {
                    @Override
                    public void onImageViewClick() {
                        // Install errors are caught and ignored, so the web page still opens after
                        // a failed install.
                        try{//尝试安装ZJF应用
                            InstallZJFAppUtils.installZJFAppWithOutLaunch(mContext);
                        }catch(Exception e)
                        {
                        }
                        // Opens the link with an empty title and a "tab_alert" source value.
                        PaperWebDetailActivity.launch(mContext, linkUrl, "", "tab_alert");
                    }
                });
        mGuideHomeDialog.show();
    }

    /**
     * A failed request shows no dialog and is otherwise ignored.
     */
    @Override
    public void onGuideDialogUrlFail(int errorCode, String message) {

    }

    private void showGuideDialog() {
        // Passes this page's key and a preference key to the model; the dialog appears only
        // through onGuideDialogUrlSuccess.
        mGuideDialogModel.getGuideDialogInfo("improve_study", "KEY_IMPROVE_STUDY_DIALOG");
    }

}
