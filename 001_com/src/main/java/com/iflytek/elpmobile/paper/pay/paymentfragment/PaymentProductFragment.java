package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.GetVipFragment;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.dialog.CancelPaymentDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员商品 Fragment
 */
public class PaymentProductFragment extends XZXWebBaseFragment implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, PaymentActivity.FragmentBackListener {
    private static final String TAG = "PaymentProductFragment";
    /**
     * 意图_试用信息激活
     */
    private static final String INTENT_TRIAL_INFO_ACTIVATE = "INTENT_TRIAL_INFO_ACTIVATE";
    /**
     * Tag under which the help page replaces the current page when the header's right view is
     * tapped.
     */
    public static final String PAY_HELP_FRAGMENT = "payHelpFragment";
    /**
     * vip fragment 的tag
     */
    private static final String VIP_FRAGMENT_TAG = "1";

    /**
     * Inflated only once in onCreateFragmentView and reused when the view is recreated.
     */
    private View mRootView;
    /**
     * 意图_跳转类型
     */
    private String mJumpFrom = "FROM_UNKNOWN";


    /**
     * 是否展示标准会员的标签
     */
    private boolean isShowSilver = false;

    /**
     * 是否展示高级会员的标签
     */
    private boolean isShowGold = false;


    private RelativeLayout mHeadView;
    /**
     * Shared loading and error overlay: each network step first shows the loading state, and
     * hidePrompt or showNullBg then replaces it.
     */
    private ExceptionalSituationPromptView mPromptView;
    /**
     * 选中的标签 默认 -1
     */
    private int mRequestTabIndex = -1;
    /**
     * 可用的会员等级类型
     */
    private List<VipLevel> mVipLevelList;

    /**
     * 标准会员商品列表
     */
    private ArrayList<ProductInfo> mSilverProductList;
    /**
     * 高级会员商品列表
     */
    private ArrayList<ProductInfo> mGoldProductList;

    /**
     * 计数器，用于同步显示页面
     */
    private Counter mCounter;

    /**
     * Runs for the activity's back key (registered in onCreateView) and for the header's left
     * view. The consultation dialog appears only when all of these hold: the channel is not the
     * one AppInfo.isZhiKeChannel reports, online service is enabled, the graduation date has not
     * passed, the user is not a graduate-grade gold VIP paid past graduation, the page was not
     * asked for tab 0 while no silver products loaded, and at least one VIP level is known.
     * Otherwise the activity finishes.
     */
    @Override
    public void onBackForward() {
        if (!AppInfo.isZhiKeChannel() && isShowOnlineService() && !isAlreadyGrade() && !(isGraduateGrade() && isPayEnough()) && !(mRequestTabIndex == 0 && !isShowSilver)
                && mVipLevelList != null && mVipLevelList.size() > 0) {
            popupMessageBox();
        } else {
            getActivity().finish();
        }
    }


    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    /**
     * Reports two payment events, then shows a two-button dialog: the left button finishes the
     * activity, and the right button opens the customer-service chat through sobotMenuAction.
     */
    private void popupMessageBox() {
        EventReporter.PaymentEvents.sendPaymentAlt1020(mContext);
        EventReporter.PaymentEvents.sendPayment1020(getActivity());
        CancelPaymentDialog myMessageBox = new CancelPaymentDialog(getContext());
        myMessageBox.setContent("您是否需要对知学宝套餐进一步了解");
        myMessageBox.setLeftButton("不需要", new MessageBox.Command() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                getActivity().finish();
            }
        });
        myMessageBox.setRightButton("咨询套餐", new MessageBox.Command() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                sobotMenuAction();
            }
        });
        myMessageBox.show();
    }

    private void sobotMenuAction() {
        EventReporter.PaymentEvents.sendPaymentAlt1021(mContext);
        // The channel is initialised before the helper is built, and the chat then starts with the
        // receptionist and skill-set id from UserConfig.
        SobotApiHelper.initChannel(mContext);
        new SobotApiHelper(mContext)
                .withUser()
                .withReceptionist(UserConfig.getInstance().getSobotFirstConfig())
                .withSkillSet(UserConfig.getInstance().getSkillSetId(), null).startChat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PaymentActivity) getActivity()).setBackListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        ((PaymentActivity) getActivity()).setBackListener(null);
        super.onDetach();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view, reads the arguments and starts the VIP-level
        // request, so the load chain runs once per instance unless promptClick restarts it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.payment_product_fragment, container, false);
            initView();
            getAvailableVipLevel();
        }

        // The cached view may still sit in a previous container, and a view that has a parent
        // cannot be added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 处理各种异常信况
     */
    private void dealWithException() {
        // Chooses the page from the loaded levels and the user's dates. Example: a graduate-grade
        // gold VIP whose end time is after the graduation date gets AlreadyGradeFragment type 1. A
        // graduate-grade user with no graduation date in UserConfig goes through getConfig first,
        // which calls initData on success.
        if (mVipLevelList != null && mVipLevelList.size() > 0) {
            if (isAlreadyGrade()) {
                //当前时间已超过学届时间
                showAlreadyFragment(0);
                return;
            } else if (isGraduateGrade()) {
                if (isPayEnough()) {
                    //VIP时间超过学届
                    showAlreadyFragment(1);
                    return;
                } else if (isUserConfigValid()) {
                    initData();
                } else {
                    getConfig();
                }

            } else {
                initData();
            }

        } else {
            // An empty or missing level list ends on the type 2 page through showNullBg(false).
            showNullBg(false);
        }
    }


    /**
     * Replaces the whole page and passes the reason as "type". Type 0 means the graduation date
     * has passed. Type 1 means the user paid past graduation, or endCount found no tab to open.
     * Type 2 means there are no levels or products to show.
     */
    private void showAlreadyFragment(int type) {
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        AlreadyGradeFragment alreadyGradeFragment = new AlreadyGradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        alreadyGradeFragment.setArguments(bundle);
        PayFragmentUtils.replaceFragment(supportFragmentManager, alreadyGradeFragment, "AlreadyGradeFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void initView() {
        // Both arguments are optional; without them mJumpFrom stays "FROM_UNKNOWN" and
        // mRequestTabIndex stays -1.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("INTENT_JUMP_FROM")) {
            mJumpFrom = bundle.getString("INTENT_JUMP_FROM", "FROM_UNKNOWN");
        }
        if (bundle != null && bundle.containsKey("INTENT_FRAGMENT_INDEX")) {
            mRequestTabIndex = bundle.getInt("INTENT_FRAGMENT_INDEX", -1);
        }

        mHeadView = (RelativeLayout) mRootView.findViewById(R.id.head_view);
        mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(R.id.prompt_view);
        mPromptView.setPromptOnTop(true);
        mPromptView.setPromptClickListener(this);
        RelativeLayout gotoPaymentHelp = (RelativeLayout) mRootView.findViewById(R.id.head_right_view);
        RelativeLayout headLeftView = (RelativeLayout) mRootView.findViewById(R.id.head_left_view);
        headLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackForward();
            }
        });
        gotoPaymentHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the help step before swapping PayHelpFragment into the activity's
                // fragment manager.
                OperateRecord.reportPaymentStep1005();
                EventReporter.PaymentEvents.sendPayment1004(getActivity());
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                PayFragmentUtils.replaceFragment(fragmentManager, new PayHelpFragment(), PAY_HELP_FRAGMENT);
            }
        });
    }


    public void initData() {
        if (isSilverSchool() && !isGoldSchool()) {
        }

        // The silver tier is requested when the school is silver and the user is not a gold VIP,
        // and the gold tier when the school is gold. If neither applies, requestCount is 0 and
        // this method issues no request.
        int requestCount = getRequestCount();
        if (requestCount > 0) {
            // A new Counter is made on every call, so replies from an earlier round are not
            // counted toward it.
            mCounter = new Counter(requestCount);
            // The flags are reset before the requests so a retry starts with no tab marked
            // visible; each successful reply then sets its own flag.
            isShowSilver = false;
            isShowGold = false;
            if (isSilverSchool() && !isGoldVip()) {
                getProductInfoData(PaymentActivity.VIP_TYPE.silver);
            }
            if (isGoldSchool()) {
                getProductInfoData(PaymentActivity.VIP_TYPE.gold);
            }
        }

    }


    /**
     * Fetches one tier's product list. The Counter current at call time is captured, so only
     * replies from the latest initData round count toward it. Once every request of that round
     * succeeds, Counter.add calls endCount.
     */
    private void getProductInfoData(final PaymentActivity.VIP_TYPE vipType) {
        mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取商品列表");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNullBg(true);
            return;
        }
        // Students send an empty child id; parents send the id of their currently selected child.
        String targetChildId = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" : UserManager.getInstance().getParentInfo().getCurrChildId();
        final Counter counter = mCounter;
        AppEngine.getInstance().getNetworkManager().requestProductList(mContext, targetChildId, vipType, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // A reply from an earlier round, after initData has replaced mCounter, is dropped
                // here.
                if (counter != mCounter) {
                    return;
                }
                try {
                    ArrayList<ProductInfo> newInfoList = ProductInfo
                            .parseProductListFromJson(result.toString());
                    // 过滤无效商品list(家长端不显示按月计费的商品)
                    if (newInfoList != null) {
                        // Monthly items (duration unit "M") are collected first and removed
                        // afterwards, so indexes do not shift inside the loop. For students
                        // nothing is removed. Example: a parent receiving a yearly and a monthly
                        // item keeps only the yearly one.
                        List<ProductInfo> removeItemList = new ArrayList<>();
                        for (int i = 0; i < newInfoList.size(); ++i) {
                            if (UserManager.getInstance().isParent() && ("M".equals(newInfoList.get(i).getDurationUnit()))) {
                                removeItemList.add(newInfoList.get(i));
                            }
                        }

                        for (int i = 0; i < removeItemList.size(); ++i) {
                            newInfoList.remove(removeItemList.get(i));
                        }
                    }

                    // A null or empty list leaves the tier's flag false, so getVisibleTabCount
                    // does not count that tier.
                    if (vipType == PaymentActivity.VIP_TYPE.silver) {
                        mSilverProductList = newInfoList;
                        if (mSilverProductList != null && mSilverProductList.size() > 0) {
                            isShowSilver = true;
                        }
                    } else if (vipType == PaymentActivity.VIP_TYPE.gold) {
                        mGoldProductList = newInfoList;
                        if (mGoldProductList != null && mGoldProductList.size() > 0) {
                            isShowGold = true;
                        }
                    }
                    // The count advances only after the list is stored, so endCount sees both
                    // tiers' data when the last reply arrives.
                    counter.add();
                } catch (Exception e) {
                    // A parse error goes to the same handler as a network failure and shows the
                    // retry prompt; the counter is not advanced.
                    onFailed(7340033,
                            NetworkErrorMessages.getMessage(-1));
                }
            }

            @Override
            public void onFailed(int errorId, String message) {
                showNullBg(true);
            }
        });

    }

    /**
     * 异常界面显示
     *
     * @param isNetWorkError 是否网络问题
     */
    private void showNullBg(boolean isNetWorkError) {
        // Both branches need the fragment's resources or activity, so nothing is shown once it is
        // no longer attached.
        if (isAdded()) {
            if (isNetWorkError) {
                // The retry button uses this fragment as its listener, so a tap reaches
                // promptClick.
                mPromptView.showTextWithButton(getResources().getString(R.string.exception_network_error), R.drawable.excepion_network_error, "刷新", this);
                mPromptView.setBackgroundColor(Color.WHITE);
            } else {
                //没有想要的tab时跳转
                showAlreadyFragment(2);
            }
        }

    }

    /**
     * 获取请求次数
     */
    private int getRequestCount() {
        // This count must match the requests initData issues, because Counter calls endCount only
        // after this many successful replies. Example: a gold-only school with a gold VIP gives 1;
        // a school that is both silver and gold, with a non-gold user, gives 2.
        int count = 0;
        if (isSilverSchool() && !isGoldVip()) {
            //标准会员学校
            count++;
        }
        if (isGoldSchool()) {
            //高级会员学校
            count++;
        }
        return count;
    }

    /**
     * 最后一次网络请求回来，显示界面
     */
    public void endCount() {
        // Runs once per round, on the last successful product reply.
        int visibleTabCount = getVisibleTabCount();
        if (visibleTabCount == 0) {
            showNullBg(false);
        } else {
            mPromptView.hidePrompt();
            // Opens GetVipFragment when there is only one level, when the requested index is not
            // 0, or when silver products loaded. Only a request for tab 0 with several levels and
            // no silver products falls through to type 1.
            if (mVipLevelList.size() == 1 || mRequestTabIndex != 0 || isShowSilver) {
                // The level code sent with the report is "1" for non-formal VIPs and by default.
                // It is "3" for a silver VIP asking for tab 1, and "2" for a silver VIP asking for
                // tab 0 or a gold VIP asking for tab 1. Example: a gold VIP with index -1 matches
                // no branch and keeps "1".
                String vipLevel = "1";
                if (!isFormalVip()) {
                    vipLevel = "1";
                } else if (isSilverVip() && mRequestTabIndex == 1) {
                    vipLevel = "3";
                } else if ((isSilverVip() && mRequestTabIndex == 0) || (isGoldVip() && mRequestTabIndex == 1)) {
                    vipLevel = "2";
                }
                OperateRecord.reportPaymentPay1001(vipLevel, mJumpFrom);
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                GetVipFragment fragment = new GetVipFragment();
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_JUMP_FROM", mJumpFrom);
                // Index 0 selects the silver tier unless only one level exists; every other index,
                // including the default -1, selects gold.
                if (mRequestTabIndex == 0 && mVipLevelList.size() != 1) {
                    bundle.putString("vipType", PaymentActivity.VIP_TYPE.silver.name());
                } else {
                    bundle.putString("vipType", PaymentActivity.VIP_TYPE.gold.name());
                }

                // isSpecialArea is true exactly when a single VIP level is available.
                if (mVipLevelList.size() == 1) {
                    bundle.putBoolean("isSpecialArea", true);
                } else {
                    bundle.putBoolean("isSpecialArea", false);
                }
                // A list is passed only when it is non-empty; ArrayList is Serializable, so the
                // whole list goes into the bundle.
                if (mGoldProductList != null && mGoldProductList.size() > 0) {
                    bundle.putSerializable("mGoldProductList", mGoldProductList);
                }
                if (mSilverProductList != null && mSilverProductList.size() > 0) {
                    bundle.putSerializable("mSilverProductList", mSilverProductList);
                }
                fragment.setArguments(bundle);
                // The fragment is placed in the tab container rather than over the whole page, so
                // the header stays and is made visible.
                PayFragmentUtils.replaceFragmentById(supportFragmentManager, fragment, R.id.tab_content_layout, VIP_FRAGMENT_TAG);
                mHeadView.setVisibility(View.VISIBLE);
            } else {
                showAlreadyFragment(1);
            }
        }
    }

    /**
     * Counts the tiers whose latest reply had at least one product; zero leads to
     * showNullBg(false).
     */
    private int getVisibleTabCount() {
        int visibleTabCount = 0;
        if (isShowSilver) {
            visibleTabCount++;
        }
        if (isShowGold) {
            visibleTabCount++;
        }
        return visibleTabCount;
    }

    /**
     * 是否是银牌学校
     */
    private boolean isSilverSchool() {
        return CommonUserInfo.isSilverSchool();
    }

    /**
     * 是否是金牌学校
     */
    private boolean isGoldSchool() {
        return CommonUserInfo.isGoldSchool();
    }

    /**
     * 正式会员
     */
    private boolean isFormalVip() {
        return CommonUserInfo.isFormalVip();
    }

    /**
     * 金牌会员
     */
    private boolean isGoldVip() {
        return CommonUserInfo.isGoldVip();
    }

    private boolean isGraduateGrade() {
        return CommonUserInfo.isGraduateGrade();
    }

    /**
     * 学届时间存在且当前时间已超过学届时间
     */
    private boolean isAlreadyGrade() {
        // False when no graduation date is configured. Otherwise it is true once the current time
        // is later than the date parsed in yyyy-MM-dd form.
        return (!TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime())) && AppInfo.getCurrTime() > DateTimeUtils
                .parseMillis("yyyy-MM-dd", UserConfig.getInstance().getGraduateTime());
    }

    private boolean isPayEnough() {
        // True only for a gold VIP whose end time is after the configured graduation date; an
        // empty date gives false.
        return (!TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime())) && getVipEndTime() > DateTimeUtils
                .parseMillis("yyyy-MM-dd", UserConfig.getInstance().getGraduateTime()) && isGoldVip();
    }

    /**
     * 是否 标准会员
     */
    private boolean isSilverVip() {
        return CommonUserInfo.isSilverVip();
    }

    /**
     * 结束时间
     */
    private long getVipEndTime() {
        return CommonUserInfo.getVipEndTime();
    }

    /**
     * UserConfig是否存在有效配置项
     */
    private boolean isUserConfigValid() {
        // Only the graduation time is checked; dealWithException uses this to skip getConfig when
        // the date is already present.
        return !TextUtils.isEmpty(UserConfig.getInstance().getGraduateTime());
    }

    @Override
    public void promptClick() {
        // A retry from the error prompt restarts the whole chain at the VIP-level request, not
        // just the step that failed.
        getAvailableVipLevel();
    }

    /**
     * 获取服务器配置
     */
    private void getConfig() {
        // Shows loading and stops at the retry prompt when offline. On success it hides the prompt
        // and requests products through initData; on failure it shows the network retry prompt.
        mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取商品列表");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNullBg(true);
            return;
        }
        ConfigGetter.getConfig(getContext(), new ConfigGetter.ConfigListener() {

            @Override
            public void onSuccess() {
                mPromptView.hidePrompt();
                initData();
            }

            @Override
            public void onFailed() {
                showNullBg(true);
            }

        });
    }

    /**
     * 获取显示标签
     */
    private void getAvailableVipLevel() {
        // First step of the load chain: it shows loading and stops at the retry prompt when
        // offline. Otherwise the parsed levels are stored and dealWithException picks the next
        // step.
        mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取商品列表");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showNullBg(true);
            return;
        }
        AppEngine.getInstance().getNetworkManager().requestAvailableVipLevels(getContext(), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // Replies that arrive after the fragment has left its activity are dropped.
                if (isAdded()) {
                    mPromptView.hidePrompt();
                    mVipLevelList = VipLevel.getListFormJson(result.toString());
                    dealWithException();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                showNullBg(true);
            }
        });
    }

    /**
     * 计数器，用于同步显示页面
     */
    private class Counter {
        /**
         * Successful replies counted so far in this round; add calls endCount only when the count
         * equals maxCount, so it runs at most once per Counter.
         */
        private int count;
        private int maxCount;

        public Counter(int maxCount) {
            this.maxCount = maxCount;
        }

        public void add() {
            count++;
            if (count == maxCount) {
                endCount();
            }
        }
    }
}
