/*
 * Shows one exam's report as a pager of per-subject pages under a collapsible header that holds a
 * title bar, an optional ad banner and a subject menu. The exam comes from the launching intent in
 * initData, which fills the header, computes the optional highlighted subject and builds the
 * pager; onCreate then starts an async request for the 3+X config, whose reply decides whether the
 * 3+X button appears on the first page. Scroll callbacks slide or animate the header, tracked by
 * mHeadAnimState. Parent signing runs from a confirm dialog through onActivityResult to the data
 * provider, whose callbacks update the sign icon and broadcast a message.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.statistics.EventLogs;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.TextStyleUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.MyAlertDialog;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamDataProvider;
import com.iflytek.elpmobile.paper.ui.exam.widget.MaskDialogView;
import com.iflytek.elpmobile.paper.utils.ImageUtils;
import com.iflytek.elpmobile.paper.utils.ZjfInstaller;
import com.iflytek.elpmobile.paper.widget.ExamViewPager;
import com.iflytek.elpmobile.paper.widget.FreeOffscreenPageLimitViewPager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.statistics.StatTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, banner-click, scroll, subject-change and data-provider listener, so most
 * of its behaviour is driven by callbacks rather than direct calls.
 */
public class ExamActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdBannerView.BannerClickListener, ExamScrollView.IScrollListener,
        OnExamReportSubjectChangeListener, ExamDataProvider.IQueryExamDataListener {

    static private final String TAG = "ExamActivity";

    private static final String EXAM_ID = "exam_id";

    /**
     * Request code for the signing confirm dialog; onActivityResult only sends a signature for
     * this code with RESULT_OK.
     */
    private static final int REQUEST_CODE_SIGN = 1;

    /**
     * States of the header slide animation: idle, sliding back in, or sliding out. They stop
     * onScrollChanged from restarting an animation that is already running in the same direction.
     */
    private static final int ANIM_IDLE = 0;
    private static final int ANIM_SHOWING = 1;
    private static final int ANIM_HINDING = 2;
    /**
     * Minimum scroll step, in pixels converted from 10dp, that must pass before the header is
     * animated once the page has scrolled beyond the header's collapsible height.
     */
    private static final int MIN_SCROLL = TextStyleUtils.dip2px(10.0F);

    private ExamScrollView mScrollView;
    private LinearLayout mHeadLayout;
    private SubjectMenuList mSubjectMenuView;
    private ExamViewPager mViewPager;
    private AdBannerView mAdBannerView;
    private ImageView mSign;
    private WholeExamInfo mExamInfo;
    private ExamDataProvider mDataProvider;
    private LinearLayout mLl3xBtn;
    private Button mBtn3x;
    private Context mContext;
    private MaskDialogView maskDialogView;
    /**
     * 3+X and ranking flags filled from the server config in get3PlusX; until that reply arrives
     * all stay false, so the 3+X button stays hidden.
     */
    private boolean mIsThreePlusX = false;
    private boolean mIsSchoolDeptRank = false;
    private boolean mIsSchoolRank = false;
    private boolean mIsSchoolElectiveRank = false;
    private boolean mIsUnionRank = false;
    /**
     * Default elective type; overwritten by the config reply, where optString yields an empty
     * string when the key is missing.
     */
    private String mDeptName = "Arts";
    /**
     * Index of the selected pager page; show3X uses it so the 3+X button is only shown on page 0.
     */
    private int mPosition = 0;

    /**
     * Page index of the highlighted subject, or -1 when there is none; set by
     * calculateHighestSubject and read by the menu, the adapter and the VIP dialog.
     */
    private int mHighestSubjectIndex;
    private String mHighestSubjectName;
    private boolean mIsGuideParent;

    /**
     * Current header animation state, reset to ANIM_IDLE by mHeadAnimListener when an animation
     * ends or is cancelled.
     */
    private int mHeadAnimState = ANIM_IDLE;

    private boolean isFromHomework = false;

    /**
     * Static so code outside this activity can read it; overwritten in initData each time an exam
     * page is created.
     */
    public static String sMathId = "";

    /**
     * Keeps the menu, the 3+X button and the header in step with the page the user lands on.
     */
    private FreeOffscreenPageLimitViewPager.PageChangeListener mPageChangeListener
            = new FreeOffscreenPageLimitViewPager.PageChangeListener() {

        @Override
        public void onPageSelected(int i) {
            // mPosition must be stored before show3X, which reads it to decide the button's
            // visibility.
            mPosition = i;
            show3X();
            mSubjectMenuView.setSelected(i);
            // Each page starts at the top with the header fully shown, so scroll and header offset
            // from the previous page do not carry over.
            mScrollView.scrollTo(0, 0);
            mHeadLayout.setTranslationY(0);
            // Logs an event only when the highlighted subject's page is reached; with no
            // highlighted subject the index is -1 and never matches.
            if (i == mHighestSubjectIndex) {
                EventLogs.PageEvents.onHighestSubjectSelected(ExamActivity.this, mHighestSubjectName);
            }
        }

        @Override
        public void onPageScrolled(final int i, final float v, final int i1) {

        }

        @Override
        public void onPageScrollStateChanged(final int i) {
            // Asks parents not to intercept touches only while the reported scroll state is 1, and
            // releases them on any other state.
            mViewPager.requestDisallowInterceptTouchEvent(i == 1);
        }
    };

    @Override
    public void onCreateActivity(final Bundle bundle) {
        mContext = this;
        setContentView(R.layout.paper_layout_fragment_exam);
        mHeadLayout = (LinearLayout) findViewById(R.id.exam_head_layout);
        mScrollView = (ExamScrollView) findViewById(R.id.exam_scroll_view);
        mScrollView.setScrollListener(this);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSubjectMenuView = (SubjectMenuList) findViewById(R.id.exam_subject_menu);
        mViewPager = (ExamViewPager) findViewById(R.id.exam_viewpager);
        // An offscreen limit of 0 is passed to the custom pager type.
        mViewPager.setOffscreenPageLimit(0);
        mAdBannerView = (AdBannerView) findViewById(R.id.exam_banner_view);
        mAdBannerView.setVisibility(View.GONE);
        mLl3xBtn = (LinearLayout) findViewById(R.id.ll_x3_btn);
        mLl3xBtn.setVisibility(View.GONE);
        mLl3xBtn.setOnClickListener(this);
        mBtn3x = (Button) findViewById(R.id.btn_x3_btn);
        mBtn3x.setOnClickListener(this);
        mSign = (ImageView) findViewById(R.id.exam_sign);
        mSign.setOnClickListener(this);
        // initData must run first: it loads mExamInfo from the intent, which the export check and
        // get3PlusX below both read.
        initData();
        if (mExamInfo.isShowExportOfflineReport()) {
            this.initMaskDialog();
            StatTracker.ExportTracker.onExportEntryShown(this);
        }
        // Started after the views exist, because its reply toggles the 3+X button through show3X.
        this.get3PlusX();
    }

    /**
     * 初始化遮罩
     */
    private void initMaskDialog() {
        // Shows the guide overlay only once per user: the flag key is suffixed with the user id
        // and is set right after showing.
        try {
            String uid = CommonUserInfo.getInstance().getUserId();
            boolean isShowMaskNewPaperExport = PreferenceUtils.getBoolean("NEW_PAPER_MASK_EXPORT_REPORT" + uid, false);
            if (!isShowMaskNewPaperExport) {
                this.maskDialogView = new MaskDialogView(this);
                this.maskDialogView.setImg(R.drawable.paper_mask_bg_arrow, R.drawable.paper_mask_bg_middle,
                        R.drawable.paper_icon_quetion_have_kown,
                        !AppInfo.isZhiKeChannel() && this.isShowOnlineService());
                this.maskDialogView.setCancelListener(new MaskDialogView.CancelButtonListener() {
                    @Override
                    public void clickCancel() {
                        maskDialogView.dismiss();
                    }
                });
                this.maskDialogView.show();
                PreferenceUtils.putValue("NEW_PAPER_MASK_EXPORT_REPORT" + uid, true);
            }
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Requests the 3+X config for this exam and stores its flags. Students send an empty student
     * id; other roles send the current child's id, or null when no parent info exists.
     */
    private void get3PlusX() {

        String currStudentId = "";
        if (UserManager.getInstance().getRole() != UserManager.RoleType.STUDENT) {
            if (UserManager.getInstance().getParentInfo() == null) {
                currStudentId = null;
            } else {
                currStudentId = UserManager.getInstance().getParentInfo().getCurrChildId();
            }
        }

        ExamEngine.getInstance().getRequestHelper().getThreePlusXConfig(this, currStudentId,
                mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            JSONObject jsonObject = new JSONObject((String) o);
                            // The flags sit in a nested object; if it is missing, getJSONObject
                            // throws and every flag keeps its previous value.
                            jsonObject = jsonObject.getJSONObject("examThreePlusXConfig");
                            mIsThreePlusX = jsonObject.optBoolean("threePlusX");
                            mIsSchoolElectiveRank = jsonObject.optBoolean("schoolElectiveRank");
                            mIsSchoolDeptRank = jsonObject.optBoolean("schoolDeptRank");
                            // Grade and union ranking need both the server flag and the exam's
                            // forbid flags to allow them, e.g. schoolRank true with grade rank
                            // forbidden gives false.
                            mIsSchoolRank = jsonObject.optBoolean("schoolRank") && !mExamInfo.getForbidFlags().isForbid_Grade_Rank();
                            mIsUnionRank = jsonObject.optBoolean("unionExam") && !mExamInfo.getForbidFlags().isForbid_Union_Rank();
                            mDeptName = jsonObject.optString("electiveType");
                            // Re-evaluated here because the reply can arrive after the user
                            // already left page 0.
                            show3X();
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                    }

                    // On failure nothing changes, so the 3+X button stays hidden.
                    @Override
                    public void onFailed(int i, String s) {

                    }
                });

    }

    /**
     * Returns the subject code of the first subject whose name equals either of the two literals,
     * or an empty string when none matches or no exam is loaded.
     */
    private String getMathId() {
        if (this.mExamInfo != null) {
            List<SingleSubjectExamInfo> infos = this.mExamInfo.getSubjectScores();
            for (SingleSubjectExamInfo item : infos) {
                if ("数学".equals(item.getSubjectName()) || "数学2".equals(item.getSubjectName())) {
                    return item.getSubjectCode();
                }
            }
        }
        return "";
    }

    /**
     * Returns the intent extra key, not an exam id, so other screens can read the id that this
     * activity puts under that key.
     */
    public static String getExtraExamId() {
        return EXAM_ID;
    }

    /**
     * Reads the intent extras, starts the banner and marking-trace queries, wires the header
     * buttons, then builds the subject menu and the pager.
     */
    private void initData() {
        mIsGuideParent = this.getIntent().getBooleanExtra("isGuideParent", false);
        isFromHomework = this.getIntent().getBooleanExtra("isFromHomework", false);
        mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        // Computed before the pager and its fragments are created.
        ExamActivity.sMathId = this.getMathId();
        mDataProvider = new ExamDataProvider(this);
        mDataProvider.setQueryExamtDataListener(this);
        // Asynchronous; on success onQueryBannerSuccess shows the banner and widens the pager
        // padding.
        mDataProvider.getBannerList("EXAM");


        mDataProvider.getMarkingTracePrix();
        TextView textView = (TextView) findViewById(R.id.head_title);
        textView.setText(mExamInfo != null ? mExamInfo.getExamName() : "");
        ImageView rightExportImage = (ImageView) findViewById(R.id.head_right_img_two);
        final ImageView rightServiceImage = (ImageView) findViewById(R.id.head_right_img);
        findViewById(R.id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ExamActivity.this.finish();
            }
        });

        // Passes only the exam id to the export screen, under the same key getExtraExamId returns.
        rightExportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StatTracker.ExportTracker.onExportClick(ExamActivity.this);
                Intent intent = new Intent(ExamActivity.this, ExportReportActivity.class);
                intent.putExtra(EXAM_ID, mExamInfo.getExamId());
                ExamActivity.this.startActivity(intent);
            }
        });

        // Initialises the customer-service SDK on every tap, then starts a session with the
        // configured first message and skill set.
        rightServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StatTracker.ShareTracker.onOnlineServiceClick(mContext);
                SobotApiHelper.initSdk(mContext);
                SobotApiHelper fSobotApiHelper = new SobotApiHelper(mContext);
                fSobotApiHelper.prepare().firstConfig(UserConfig.getInstance().getSobotFirstConfig())
                        .skillSet(UserConfig.getInstance().getSkillSetId(), null).start();
            }
        });

        boolean showService = !AppInfo.isZhiKeChannel() && isShowOnlineService();
        rightExportImage.setVisibility(this.mExamInfo.isShowExportOfflineReport() ? View.VISIBLE : View.GONE);
        rightServiceImage.setVisibility(showService ? View.VISIBLE : View.GONE);
        Logger.e("屏蔽試卷導出", "isShowExportOfflineReport=" + this.mExamInfo.isShowExportOfflineReport());
        // The sign icon is shown only to parents and only while the exam is not yet signed;
        // onSignSuccess hides it.
        mSign.setVisibility(UserManager.getInstance().isParent() && !mExamInfo.isSinged() ? View.VISIBLE : View.GONE);
        // Order matters: the menu, the adapter and the VIP dialog all read mHighestSubjectIndex,
        // so it must be computed first.
        calculateHighestSubject();
        initNavigateView();
        initViewPager();
        showHasSingleSubjectExperienceVIPDialog();
    }

    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    /**
     * Sets the highlighted subject only for users who are neither VIP nor in parent-guide mode.
     * Example: highest subject code "B" with subjects A, B, C gives index 1 and B's name; no
     * match, a null code, or a VIP user gives -1 and null. A failed VIP lookup counts as non-VIP.
     */
    private void calculateHighestSubject() {
        boolean isVip = false;
        try {
            isVip = CommonUserInfo.getInstance().isVip();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (!isVip && !this.mIsGuideParent) {
            String highestSubjectCode = mExamInfo.getHighestSubject();
            if (highestSubjectCode != null) {
                List<SingleSubjectExamInfo> subjectExamInfos = mExamInfo.getSubjectScores();
                for (int i = 0; i < subjectExamInfos.size(); i++) {
                    if (highestSubjectCode.equals(subjectExamInfos.get(i).getSubjectCode())) {
                        mHighestSubjectIndex = i;
                        mHighestSubjectName = subjectExamInfos.get(i).getSubjectName();
                        return;
                    }
                }
            }
        }
        mHighestSubjectIndex = -1;
        mHighestSubjectName = null;
    }

    private void initNavigateView() {
        List<SingleSubjectExamInfo> subjectExamInfos = mExamInfo.getSubjectScores();
        // With no subjects the menu is hidden and its listener is never set; the pager padding
        // then keeps its layout value.
        if (subjectExamInfos == null || subjectExamInfos.size() < 1) {
            mSubjectMenuView.setVisibility(View.GONE);
            return;
        }

        mSubjectMenuView.setVisibility(View.VISIBLE);
        mSubjectMenuView.setContent(subjectExamInfos, mHighestSubjectIndex);
        mSubjectMenuView.setOnItemClickListener(new SubjectMenuList.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Tapping the current subject does nothing, so the page is not reset.
                if (mViewPager.getCurrentItem() == position) {
                    return;
                }
                try {
                    mViewPager.setCurrentItem(position, true);
                } catch (BadParcelableException e) {
                    ExamActivity.this.finish();
                    return;
                }
                mSubjectMenuView.setSelected(position);
            }
        });
        // The first subject starts selected to match the pager's initial page; padding is
        // recalculated once the menu is visible.
        mSubjectMenuView.setSelected(0);
        updateViewpagerPadding();
    }

    /**
     * Jumps to the first subject whose name equals the given one; an unknown name leaves the page
     * unchanged.
     */
    @Override
    public void onSubjectChange(String subjectName) {
        List<SingleSubjectExamInfo> subjectExamInfos = mExamInfo.getSubjectScores();
        for (int i = 0; i < subjectExamInfos.size(); i++) {
            if (subjectExamInfos.get(i).getSubjectName().equals(subjectName)) {
                mViewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    /**
     * The adapter gets this activity as its subject-change listener, plus the highlighted index
     * and the homework flag.
     */
    private void initViewPager() {
        ExamPageAdapter adapter = new ExamPageAdapter(getSupportFragmentManager(),
                this, mExamInfo, mExamInfo.getSubjectScores(), mIsGuideParent,
                this, mHighestSubjectIndex, isFromHomework);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Shown at most once on the device: the preference key is global, not per user, and is set
     * right after showing. It needs a highlighted subject, so VIP and parent-guide users never see
     * it.
     */
    private void showHasSingleSubjectExperienceVIPDialog() {
        boolean shown = PreferenceUtils.getBoolean("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", false);
        if (!shown && mHighestSubjectIndex != -1) {
            HasSingleSubjectExperienceVIPDialog.showDialog(ExamActivity.this, mHighestSubjectName,
                    new HasSingleSubjectExperienceVIPDialog.ISingleSubjectExperienceVIPListener() {
                        @Override
                        public void onSubjectClick(String subjectCode) {
                            // The dialog's subject code is ignored; it always jumps to the stored
                            // highlighted page.
                            mViewPager.setCurrentItem(mHighestSubjectIndex, true);
                            mSubjectMenuView.setSelected(mHighestSubjectIndex);
                        }
                    });
            PreferenceUtils.putValue("KEY_HAS_SHOW_SINGLE_SUBJECT_VIP_DIALOG", true);
        }
    }

    /**
     * The button needs both the first page and a positive 3+X config; any other page or a false
     * flag hides it.
     */
    private void show3X() {
        if (mPosition == 0 && mIsThreePlusX) {
            mLl3xBtn.setVisibility(View.VISIBLE);
        } else {
            mLl3xBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        if (v == mSign) {
            startActivityForResult(new Intent(this, MyAlertDialog.class), REQUEST_CODE_SIGN);
        } else if (v == mLl3xBtn) {
            EventLogs.ButtonEvents.onThreePlusXClick(this);
            Intent intent = new Intent(ExamActivity.this, ThreePlusXActivity.class);
            // Class ranking is allowed when the exam does not forbid it; the other rank flags come
            // from the config reply.
            intent.putExtra("mIsClassRank", !mExamInfo.getForbidFlags().isForbid_Class_Rank());
            intent.putExtra("mIsSchoolElectiveRank", mIsSchoolElectiveRank);
            intent.putExtra("mIsSchoolDeptRank", mIsSchoolDeptRank);
            intent.putExtra("mIsSchoolRank", mIsSchoolRank);
            intent.putExtra("mIsUnionRank", mIsUnionRank);
            intent.putExtra("mDeptName", mDeptName);
            intent.putExtra("mExamId", mExamInfo.getExamId());
            startActivity(intent);
        } else if (v == mBtn3x) {
            // The inner button forwards to the container's click, so both run the same 3+X branch
            // above.
            mLl3xBtn.performClick();
        }
    }

    /**
     * Shows and starts the banner, then recomputes the pager's top padding because the banner now
     * takes space.
     */
    @Override
    public void onQueryBannerSuccess(List<AdInfo> bannerInfoList) {
        mAdBannerView.setOnBannerClickListener((AdBannerView.BannerClickListener) this);
        mAdBannerView.setAdList(bannerInfoList);
        mAdBannerView.startAutoScroll();
        mAdBannerView.setVisibility(View.VISIBLE);
        updateViewpagerPadding();
    }

    @Override
    public void onQueryBannerFailed(int failedStatusCode, String errorInfo) {

    }

    /**
     * Marks the exam as signed locally so the icon stays hidden without reloading.
     */
    @Override
    public void onSignSuccess(final String reply) {
        CustomToast.show(this, "签字成功，老师已经接收到您的反馈！", Toast.LENGTH_SHORT);
        mExamInfo.setSinged(true);
        mSign.setVisibility(View.GONE);

        // notify listeners that the parent signature was submitted
        Message msg = new Message();
        msg.what = 35;
        msg.obj = reply;
        ((MessageManager) ExamEngine.getInstance().getManager((byte) 0)).sendMessage(msg);
    }

    @Override
    public void onSignFailed(final String action, final int errorID, final String errorInfo) {
        // One specific server message is shown as it is; every other error goes through showError
        // with its error id.
        if ("不能重复签字".equals(errorInfo)) {
            CustomToast.show(this, errorInfo, 2000);
        } else {
            CustomToast.showError(this, errorID, errorInfo, 2000);
        }
    }

    /**
     * Routes a banner tap by priority: an inner link is launched by the plug activator, else an
     * external link opens a web page, else other info is used as an activity class name.
     */
    @Override
    public void onBannerClick(int i, final AdInfo bannerInfo) {

        String type = bannerInfo.getType();
        if ((type != null) && type
                .equals(AdInfo.AdInfoType.BKReport.getType())) {//件事物报告需要将link替换
            EventLogs.ReportEvents.onPrepareExamBannerClick(this);
            String link = "com.iflytek.elpmobile.paper.ui.prepareexam.PrepareExamReportActivity";
            bannerInfo.setInnerLinkUri(link);
        }
        final String externalLink = bannerInfo.getExternalLinkUri();
        final String internalLink = bannerInfo.getInnerLinkUri();
        final String others = bannerInfo.getOtherInfo();

        if (!TextUtils.isEmpty(internalLink)) {
            PlugActivator.getInstance().launch(this, internalLink);
        } else if (!TextUtils.isEmpty(externalLink)) {
            // External links whose extra info contains the install marker open in the paper web
            // page with a source tag; any exception from that launch is discarded.
            if (!TextUtils.isEmpty(others) && others.contains("installZJFApp")) {
                try {
                    PaperWebDetailActivity.launch(mContext, externalLink, bannerInfo.getTitle(), "report_banner");
                } catch (Exception e) {
                }
            } else {
                startWebActivity(bannerInfo.getTitle(), externalLink);
            }
        } else if (!TextUtils.isEmpty(others)) {
            startActivity(others);
        }
    }

    /**
     * Starts an activity by class name inside this package; a bad or missing class is logged
     * instead of crashing.
     */
    public void startActivity(String className) {
        try {
            Intent intent = new Intent();
            intent.setClassName(this, className);
            startActivity(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Empty or null URLs are ignored.
     */
    public void startWebActivity(String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.launch(this, url, title);
        }
    }

    /**
     * Launches the installed app with the stored student number and password; otherwise, if the
     * APK is bundled as an asset, copies and installs it on a background thread.
     */
    public void installZJFApp() {
        if (ZjfInstaller.isInstalled(mContext)) {
            String user = PreferenceUtils.getString("key_StudentNumber", "");
            String pwd = PreferenceUtils.getString("key_StudentPwd", "");
            ZjfInstaller.launch(mContext, user, pwd);
        } else {
            if (ZjfInstaller.hasAsset(mContext, "ZhiJiaoFu.apk")) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ZjfInstaller installer = ZjfInstaller.getInstance();
                        boolean canCopy;
                        // Check and set the copying flag under the installer's lock, so two taps
                        // cannot copy the asset at once; only the thread that set the flag does
                        // the copy.
                        synchronized (installer) {
                            canCopy = !installer.isCopying();
                            if (canCopy) {
                                installer.setCopying(true);
                            }
                        }
                        if (canCopy) {
                            String copyZjfFilePath = installer.copyAsset(mContext, "ZhiJiaoFu.apk", "zjfApk", "ZhiJiaoFu.apk");
                            // An empty path means the copy failed; the flag is cleared so a later
                            // tap can retry.
                            if ("".equals(copyZjfFilePath)) {
                                installer.setCopying(false);
                            } else {
                                if (!ZjfInstaller.canInstallSilently()) {
                                    ZjfInstaller.install(mContext, copyZjfFilePath);
                                } else {
                                    // Uses silent install where the installer reports it is
                                    // possible, else the normal install flow; the flag is cleared
                                    // after either.
                                    ZjfInstaller.installSilently(mContext, copyZjfFilePath, false);
                                }
                                installer.setCopying(false);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Sends the signature only for the sign request with RESULT_OK and a non-null result; the
     * comment text comes from the "edittext" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SIGN && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String markWords = data.getStringExtra("edittext");
            mDataProvider.sign(mExamInfo.getExamId(), markWords);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onScrollChanged(int l, int t, int ol, int ot) {
        int bound = mHeadLayout.getHeight() - mSubjectMenuView.getHeight();
        if (t < bound) {
            if (mScrollView.isScrollingUp()) {
                mHeadLayout.setTranslationY(-t);
            } else if (mScrollView.isScrollingDown()) {
                if (mHeadLayout.getTranslationY() < -t) {
                    if (mHeadAnimState != ANIM_SHOWING) {
                        mHeadLayout.setTranslationY(-t);
                    }
                }

            }
        } else {
            if (mScrollView.isScrollingUp(MIN_SCROLL)) {
                // Skips starting an animation when the header is already at the target or already
                // sliding out.
                if (mHeadLayout.getTranslationY() != -bound && mHeadAnimState != ANIM_HINDING) {
                    mHeadAnimState = ANIM_HINDING;
                    mHeadLayout.animate().translationY(-bound)
                            .setDuration(getDuration(mHeadLayout, -bound))
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(mHeadAnimListener);
                }
            } else if (mScrollView.isScrollingDown(MIN_SCROLL)) {
                if (mHeadLayout.getTranslationY() != 0 && mHeadAnimState != ANIM_SHOWING) {
                    mHeadAnimState = ANIM_SHOWING;
                    mHeadLayout.animate().translationY(0)
                            .setDuration(getDuration(mHeadLayout, 0))
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(mHeadAnimListener);
                }
            }
        }
    }

    /**
     * Scales duration by distance left: height 300, at -150 heading to 0 gives 150/300*500 = 250
     * ms; a full height takes 500 ms, and a view without height yet uses 500 ms.
     */
    private int getDuration(View view, int targetTranslation) {
        int height = view.getHeight();
        return height > 0 ? (int) (Math.abs(targetTranslation - view.getTranslationY()) / height * 500.0f) : 500;
    }

    /**
     * Resetting to idle on both end and cancel lets onScrollChanged start the next animation even
     * after an interrupted one.
     */
    private Animator.AnimatorListener mHeadAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mHeadAnimState = ANIM_IDLE;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mHeadAnimState = ANIM_IDLE;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public boolean onMessage(final Message message) {
        // Returns true only for the close request so it counts as handled; any other message id
        // returns false.
        switch (message.what) {
            // request to close this page
            case 34: {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels requests tagged with this activity's hash code, detaches from the data provider and
     * releases the banner.
     */
    @Override
    public void onDestroyActivity() {
        ExamEngine.getInstance().getRequestHelper().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
        mDataProvider.clearQueryExamReportDataListener();
        if (mAdBannerView != null) {
            mAdBannerView.release();
        }
        if (this.maskDialogView != null) {
            this.removeDialog(R.id.mask_dialog_for_exam_report);
        }
        ExamEngine.getInstance().getRequestHelper().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Pauses analytics and banner auto-scroll; onResumeActivity restarts both.
     */
    @Override
    public void onPauseActivity() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        if (mAdBannerView != null) {
            mAdBannerView.pauseAutoScroll();
        }
    }

    @Override
    public void onResumeActivity() {
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        if (mAdBannerView != null) {
            mAdBannerView.resumeAutoScroll();
        }
    }

    @Override
    public void onFragmentMessage(final int what, final Object... objects) {

    }

    /**
     * Top padding is the base header height plus the menu and banner heights when each is visible,
     * so page content starts below the header. Both places that change visibility call this again.
     */
    private void updateViewpagerPadding() {
        int top = getResources().getDimensionPixelOffset(R.dimen.px28)
                + getResources().getDimensionPixelOffset(R.dimen.px96);

        if (mSubjectMenuView.getVisibility() == View.VISIBLE) {
            top += getResources().getDimensionPixelOffset(R.dimen.px78);
        }

        if (mAdBannerView.getVisibility() == View.VISIBLE) {
            top += getResources().getDimensionPixelOffset(R.dimen.px200);
        }
        mViewPager.setPadding(0, top, 0, 0);
    }

    /**
     * Saves a bitmap to a file off the UI thread, recycles it, then shares that file to QQ on the
     * UI thread; execute must be given at least one bitmap.
     */
    class Task extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap b = params[0];
            byte[] bs = ImageUtils.toByteArray(b);
            String path = ImageUtils.saveToFile(bs);
            // Recycled after it is written, so the caller must not use the bitmap once the task
            // has started.
            b.recycle();
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ShareParams p = new ShareParams(ExamActivity.this);
            p.setImageFile(new File(s));
            p.setText("来自智学的大图分享");
            UmengShareHelpler.getInstance().share(ExamActivity.this, UmengShareHelpler.ShareType.QQ, p);
        }
    }
}
