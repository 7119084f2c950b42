/*
 * Builds a tabbed pager of child fragments, a score-analysis page and a learning-center page, each
 * shown only when the user's tab config allows it. The views are built only after the presenter
 * loads the config. While it loads, a loading prompt shows. On success the tabs are counted and
 * the pager is rebuilt; on failure a retry prompt appears. Once the pager is built, initViews also
 * sets up the online-service icon in the header. It then shows either a one-time guide mask,
 * remembered per user in prefs, or the helper dialogs. Messages forwarded from the host activity
 * trigger rebuilds, VIP refreshes, or updates passed to child fragments.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.framework.utils.statistics.StatisticsHelper.PageEvents;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialogsHelper;
import com.iflytek.elpmobile.paper.ui.exam.model.ZhixuebaoWholeMvpView;
import com.iflytek.elpmobile.paper.ui.exam.model.ZhixuebaoWholePresenter;
import com.iflytek.elpmobile.paper.ui.exam.widget.MaskSobotDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.LearningCenterFragment;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.widget.pagerSlidingTabStrip.TabStripHelper;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class ZhixuebaoWholeFragment extends MvpFragment<ZhixuebaoWholeMvpView, ZhixuebaoWholePresenter>
        implements ViewPager.OnPageChangeListener,ExceptionalSituationPromptView.OnPromptClickListener,
        ZhixuebaoWholeMvpView{
    private RelativeLayout mLlBase;
    private AnnoyingDialogsHelper mAnnoyingDialogsHelper;
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Static, so every instance of this fragment shares it. It is set to true while the guide mask
     * is expected, and reset to false once the helper dialogs take over or the mask has already
     * been seen.
     */
    public static boolean isShowGuideDialog = false;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    public static final String FROM_MAIN = "MainTabZXB";
    private HeadView mHeadView;
    /**
     * Starting tab taken from the launch argument. onPageSelected overwrites it, and it is passed
     * on to child fragments and to the dialog helper.
     */
    private int mIndex = 0;
    /**
     * When true, the back button is hidden and initViews skips both the mask and the helper
     * dialogs.
     */
    private boolean isFormMain = false;
    /**
     * Ensures onHiddenChanged sets up the service icon and mask check only the first time the
     * fragment becomes visible.
     */
    private boolean hasShowSobot = false;

    /**
     * Recomputed by initShowCount before each rebuild. initialize uses it to size the titles
     * array.
     */
    private int mShowTabCount = 0;
    public static final int HOUR = 60 * 60 * 1000;
    /**
     * Worked values: HOUR = 3,600,000 ms, DAY = 86,400,000 ms, and MONTH = 31 × DAY =
     * 2,678,400,000 ms, which is why MONTH is held as a long.
     */
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 31 * DAY;
    private static final String KEY = "extra_key";
    private View view;

    private ExamScoreAnalysisFragment examScoreAnalysisFragment;

    public static final String TAG_NETWORK = "ZhixuebaoWholeFragment";

    public static final int MINUTE = 60 * 1000;

    @Override
    public ZhixuebaoWholePresenter createPresenter() {
        return new ZhixuebaoWholePresenter();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();

        // The containsKey checks leave the defaults (false and 0) in place when a key is absent.
        if (bundle != null && bundle.containsKey(FROM_MAIN))
            isFormMain = bundle.getBoolean(FROM_MAIN);
        if (bundle != null && bundle.containsKey(KEY))
            mIndex = bundle.getInt(KEY);


    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initViews later looks up the tab strip and
        // pager from it, after the config loads.
        view = inflater.inflate(R.layout.paper_fragment_zhi_xue_bao_whole, container, false);
        mPromptView = (ExceptionalSituationPromptView) view.findViewById(R.id.prompt_view);
        mHeadView = (HeadView) view.findViewById(R.id.head_view);
        mHeadView.setTitle("知学宝");
        mHeadView.setTitleTextColor(Color.parseColor("#000000"));

        mAnnoyingDialogsHelper = new AnnoyingDialogsHelper(getContext());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A provisional listener for the loading phase. initViews replaces it with one that also
        // handles the service icon.
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View rightTextView, View rightImageView) {

            }
        });
        if (isFormMain) {
            mHeadView.setLeftVisibility(View.GONE);
        }

        initConfig();
    }

    private void initConfig(){
        // With no presenter, no loading prompt appears and no config is requested. The presenter
        // reports back through onLoadConfigSuccess or onLoadConfigFailed.
        ZhixuebaoWholePresenter presenter = getPresenter();
        if(presenter !=null){
            mPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            presenter.getConfig(getContext());
        }
    }

    /**
     * Worked examples: with both tabs allowed and a launch index of IMPROVE_STUDY (1), the count
     * is 2. With a launch index of VIP_INTRO (2) and the my-zhixuebao tab not hidden, it is 3. The
     * -1 default means a missing argument never matches VIP_INTRO.
     */
    private void initShowCount() {
        mShowTabCount = 0;
        if (!UserConfig.getInstance().getTabConfigInfo().isHideScoreAnalysis()) {
            mShowTabCount++;
        }
        if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            mShowTabCount++;
        }
        int i = -1;
        if(getArguments() != null){
            i = getArguments().getInt("extra_key", -1);
        }
        if (!UserConfig.getInstance().getTabConfigInfo().isHideMyZhiXueBao() && i == ZhixuebaoWholeActivity.VIP_INTRO) {
            mShowTabCount++;
        }
    }

    @Override
    public void onFragmentResume() {

    }

    private void initMaskDialog(boolean isShow) {
        try {
            String userId = CommonUserInfo.getInstance().getUserId();
            // The prefs key includes the user id, so each user on the device gets the mask once.
            // isShow only decides whether the helper dialogs follow when the mask was already
            // seen.
            if (PrefsStore.getBoolean("PAPER_MASK_CONSOLE_ZXB"+userId, false)) {
                if(isShow){
                    mAnnoyingDialogsHelper.showDialogs(mIndex);
                }
                isShowGuideDialog = false;
            } else {
                showMaskDialog(userId);
            }
        } catch (CommonUserInfo.UserInfoException e) {
            // A failure to read the user id is only logged, so no dialog of either kind appears.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void showMaskDialog(final String userId){
        isShowGuideDialog = true;
        final MaskSobotDialog maskDialogView = new MaskSobotDialog(getActivity());
        maskDialogView.setCanceledOnTouchOutside(true);
        // The helper dialogs wait until the mask image is tapped.
        maskDialogView.setImageListener(new MaskSobotDialog.ClickImageListener() {
            @Override
            public void clickImage() {
                maskDialogView.dismiss();
                mAnnoyingDialogsHelper.showDialogs(mIndex);
                isShowGuideDialog = false;
            }
        });
        maskDialogView.show();
        // The seen flag is stored right after show, so a mask dismissed by an outside touch still
        // counts as seen and is not shown again.
        PrefsStore.put("PAPER_MASK_CONSOLE_ZXB"+userId, true);

    }

    @Override
    public void onFragmentPause() {

    }

    /**
     * Runs after every successful config load and every childChanged call, so each call rebuilds
     * the dialogs and the whole pager.
     */
    private void initViews() {
        isShowGuideDialog = false;
        if (isShowSobot()) {
            initHeadRightSobotView(mHeadView);

            if (!isFormMain) {
                isShowGuideDialog = true;

                // A first-time user gets the mask here; a returning user gets the helper dialogs
                // straight away.
                initMaskDialog(true);
            }
        } else {
            if (!isFormMain) {

                mAnnoyingDialogsHelper.showDialogs(mIndex);
            }
        }

        // Replaces the listener from onViewCreated. The right icon opens the service chat only
        // while isShowSobot still holds.
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View rightTextView, View rightImageView) {
                if (isShowSobot())
                    sobotMenuAction();
            }
        });
        if (isFormMain) {
            mHeadView.setLeftVisibility(View.GONE);
        }

        // init TAB
        mLlBase = (RelativeLayout) view.findViewById(R.id.rl_pager_tab_strip);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab_strip);
        TabStripHelper.setupTabStrip(mPagerSlidingTabStrip, getActivity());

        // init ViewPager
        mViewPager = (ViewPager) view.findViewById(R.id.exam_viewpager);

        // A limit of 2 keeps pages on each side of the current one alive, so swiping does not
        // destroy either child fragment.
        mViewPager.setOffscreenPageLimit(2);


        initialize();


    }

    private void initHeadRightSobotView(HeadView headView) {
        if (headView != null) {
            ImageView i = headView.getRightImage();
            ViewGroup.LayoutParams lp;

            // Resizes the right image to px110 × px55 and adds px15 of right padding before
            // swapping in the service icon.
            lp = i.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(R.dimen.px55);
            lp.width = getResources().getDimensionPixelOffset(R.dimen.px110);
            i.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.px15), 0);
            i.setLayoutParams(lp);


            headView.setRightImageResource(R.drawable.icon_sobot);
        }
    }


    @Override
    public void onFragmentDestroy() {
        // Cancels only requests tagged TAG_NETWORK; the activity cancels its own hash-code tag.
        AppEngine.getInstance().getNetworkManager().cancelByTag(TAG_NETWORK, false, CancelReason.CANCEL_REASON_USER);
    }

    private boolean isShowSobot() {
        // The service icon needs both a non-Zhike channel and the user config flag.
        return !AppInfo.isZhiKeChannel() && isShowOnlineService();
    }

    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    private void sobotMenuAction() {
        EventReporter.VipEvents.sendVip1090(mContext);
        SobotApiHelper.initChannel(mContext);
        // Starts the chat with the current user, plus the receptionist and skill set taken from
        // the user config.
        new SobotApiHelper(mContext)
                .withUser()
                .withReceptionist(UserConfig.getInstance().getSobotFirstConfig())
                .withSkillSet(UserConfig.getInstance().getSkillSetId(), null)
                .startChat()
        ;
    }

    @Override
    public void onMessageMsg(Message message) {
        // Handles the same codes the activity routes directly. Here 4000 is passed on to a child
        // page.
        switch (message.what) {
            // events that change the visible tabs
            case 30:
            case 31:
            case 32:
                childChanged();
                break;
            // VIP state changed
            case 34:
                whenVipStateChangeUpdateViews();
                break;
            case 35:
                String flag = message.obj.toString();
                    examScoreAnalysisFragmentSetSingleFlag(flag);
                break;
            case 4000:
                sendMessageToImproveStudyFragment(message);
                break;
            default:
                break;
        }
    }

    private void sendMessageToImproveStudyFragment(Message message) {
        // Before the first successful config load the pager is null, and the message is dropped.
        ZhixuebaoWholeAdapter adapter = mViewPager == null ? null : (ZhixuebaoWholeAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            List<BaseFragment> list = adapter.getFragments();
            if (list != null && list.size() > 0) {
                // Delivers the message to the first BaseFragment in the adapter's list only, then
                // stops.
                for (Fragment item : list) {
                    if (item instanceof BaseFragment) {
                        ((BaseFragment) item).onMessageMsg(message);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The tab count must be recomputed before initViews, because initialize sizes the titles array
     * from it. Each call creates new child fragments.
     */
    public void childChanged() {
        initShowCount();
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!hasShowSobot && isShowSobot()) {
                initHeadRightSobotView(mHeadView);
                // Passing false means a user who has already seen the mask gets no helper dialogs
                // on this path, while a first-time user still sees the mask.
                initMaskDialog(false);
                hasShowSobot = true;
            } else {
                mAnnoyingDialogsHelper.showDialogs(mIndex);
            }
        }
    }

    private void initialize() {
        String[] titles = new String[mShowTabCount];
        // With zero tabs the method returns before any adapter is set, leaving the pager empty and
        // the tab strip's visibility unchanged.
        if (titles.length == 0) {
            return;
        }
        int titleIndex = 0;
        ArrayList<BaseFragment> fragments = new ArrayList<>();

        if (!UserConfig.getInstance().getTabConfigInfo().isHideScoreAnalysis()) {
            // 成绩
            examScoreAnalysisFragment = new ExamScoreAnalysisFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", mIndex);
            examScoreAnalysisFragment.setArguments(bundle);

            fragments.add(examScoreAnalysisFragment);
            // Titles are filled in the same order as fragments, so title i labels page i.
            titles[titleIndex++] = "学情分析";
        }
        //巩固提升
        if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
            LearningCenterFragment learningCenterFragment = new LearningCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", mIndex);
            learningCenterFragment.setArguments(bundle);
            fragments.add(learningCenterFragment);
            titles[titleIndex++] = "学习中心";
        }

        // With a single tab the strip is hidden, since there is nothing to switch between.
        if (mShowTabCount == 1) {
            mLlBase.setVisibility(View.GONE);
        } else {
            mLlBase.setVisibility(View.VISIBLE);
        }

        ZhixuebaoWholeAdapter mAdapter = new ZhixuebaoWholeAdapter(getChildFragmentManager(), fragments, titles);


        mViewPager.setAdapter(mAdapter);
        // initialize can run many times, so the listener is removed first to avoid registering it
        // twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // ViewPager clamps the index to the last page. For example, index 1 with only one tab
        // shown opens page 0.
        mViewPager.setCurrentItem(mIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPageSelected(int position) {
        // Storing the selection means a later rebuild or dialog call reuses the page the user last
        // chose.
        mIndex = position;
        if (position == 1) {
            EventReporter.MiscEvents.sendExample1001(getActivity());
        }
        if(position == 2){
            EventReporter.MiscEvents.sendVip1055(getActivity());
        }
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mViewPager
                .getAdapter();
        if(adapter!=null){
            // The page-open event is reported only when the page at this position is the
            // score-analysis fragment.
            Fragment fragment = adapter.getItem(position);
            if (fragment instanceof ExamScoreAnalysisFragment) {
                PageEvents.reportPageOpen(getActivity());
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void whenVipStateChangeUpdateViews() {
        if (examScoreAnalysisFragment != null) {
            examScoreAnalysisFragment.updateViews();
        }
    }
    /**
     * The flag is dropped if the score tab has not been built.
     */
    public void examScoreAnalysisFragmentSetSingleFlag(String flag) {
        if (examScoreAnalysisFragment != null) {
            examScoreAnalysisFragment.setSingedFlag(flag);
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onLoadConfigSuccess() {
        // The count must come before initViews, for the same titles-array sizing reason as in
        // childChanged. The prompt is hidden only after the pager exists.
        initShowCount();
        initViews();
        mPromptView.hidePrompt();
    }

    @Override
    public void onLoadConfigFailed() {
        String text;
        int iconId;
        // Both branches use the same icon; only the message differs, depending on whether a
        // network is available.
        if(OSUtils.isNetworkAvailable(getContext())){
            iconId = R.drawable.excepion_network_error;
            text = "智学小子正忙，请稍后重试~";
        }else{
            iconId = R.drawable.excepion_network_error;
            text = getResources().getString(R.string.exception_network_error);
        }
        mPromptView.showTextWithButton(text, iconId, "重新加载", this );
    }

    @Override
    public void promptClick() {
        // Retrying with no network shows a toast and leaves the error prompt in place.
        if(OSUtils.isNetworkAvailable(getContext())){
            initConfig();
        }else{
            CustomToast.showToast(getContext(), "网络不可用", Toast.LENGTH_SHORT);
        }
    }
}
