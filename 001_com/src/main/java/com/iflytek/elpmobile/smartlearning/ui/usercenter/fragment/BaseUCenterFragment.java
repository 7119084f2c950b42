/*
 * Builds the shared "mine" screen for parent and student user centers. It inflates one layout once
 * and reuses it, fills the top bar from the user manager, and asks the server for the sign-in
 * state and for a menu configuration. The configuration response has three optional parts keyed by
 * role: an icon strip appended to the top layout, a banner, and a grouped list of menu rows. Menu
 * taps are routed to a web page, a plugin product or the mall screen. Subclasses supply the top
 * bar setup, the avatar and message handling, and menusLoaded keeps loadMenus from reloading until
 * a caller resets it.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.FadingScrollView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.model.MessageInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.ListViewCanInScrollView;
import com.iflytek.elpmobile.smartlearning.ui.base.MainHeadView;
import com.iflytek.elpmobile.smartlearning.ui.mall.view.ZhiMallActivity;
import com.iflytek.elpmobile.smartlearning.ui.mine.model.MineSectionModelInfo;
import com.iflytek.elpmobile.smartlearning.ui.mine.view.MineBannerView;
import com.iflytek.elpmobile.smartlearning.ui.mine.view.MineIconMenusView;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;
import com.iflytek.elpmobile.smartlearning.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.adapter.UCenterMenuAdapter;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.model.UCenterMenuInfo;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.widget.UCenterTopBar;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.widget.UserInfoPopWindow;
import com.youzan.androidsdkx5.YouzanPreloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base UCenterFragment
 */
public abstract class BaseUCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener, MainHeadView.OnHeadClickListener {

    /**
     * Keys sent to and read back from the section config request. The PAR_ set is used for parents
     * and the STU_ set otherwise, and each set names an icon section, a banner and a menu section.
     */
    private static final String parIconSectionKey = "PAR_MINE_ICONSECTION";
    private static final String stuIconSectionKey = "STU_MINE_ICONSECTION";
    private static final String parBannerKey = "PAR_MINE_BANNER";
    private static final String stuBannerKey = "STU_MINE_BANNER";
    private static final String parSectionKey = "PAR_MINE_SECTION";
    private static final String stuSectionKey = "STU_MINE_SECTION";

    protected UCenterTopBar topBar;
    private MainHeadView headView;
    private FadingScrollView scrollView;

    private ListViewCanInScrollView menuList;
    private LinearLayout topLayout;

    protected UCenterMenuAdapter menuAdapter;
    protected List<UCenterMenuInfo> menuInfos = new ArrayList<UCenterMenuInfo>();

    private ExceptionalSituationPromptView promptView;
    private MineBannerView bannerView;

    /**
     * Inflated once and kept when the view is created again, so views, adapter and listeners
     * survive. onCreateFragmentView detaches it from any old parent before returning it.
     */
    private View rootView;

    private UserInfoPopWindow popWindow;
    /**
     * Scroll offsets captured on pause or hide and replayed on resume or show. Both start at 0,
     * the top of the page.
     */
    private int savedScrollY = 0;
    private int savedScrollX = 0;

    /**
     * True once a config response has reached parseMenus. While it is set, loadMenus does nothing,
     * so callers reset it to false to force a reload, and parseMenus clears it again on a parse
     * error.
     */
    protected boolean menusLoaded = false;

    /**
     * Last message list handed over by setMessageDot and passed to NewsActivity when the message
     * icon is tapped. It is null until that call.
     */
    private ArrayList<MessageInfo> messages;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the views only on first creation; later calls reuse the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ucenter_fragment, container, false);
            initViews();
        }
        // A View can have only one parent, so the retained root is removed from the container it
        // was attached to before. Adding it to a new container while it still had a parent would
        // throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Order matters here. Views must be found before listeners are bound to them, and
     * refreshUserInfo then fills the top bar and starts the menu load, which uses topLayout,
     * bannerView and promptView.
     */
    private void initViews() {
        findViews();
        bindListeners();
        refreshUserInfo();
    }

    private void findViews() {
        headView = (MainHeadView) rootView.findViewById(R.id.head_view);
        headView.setLeftVisibility(View.GONE);
        headView.setCollectVisible(true);
        headView.setCollectIcon(R.drawable.ic_user_setting);
        headView.setMessageIcon(R.drawable.icon_news_center);
        headView.setOnHeadClickListener(this);

        topLayout = (LinearLayout) rootView.findViewById(R.id.layout_top);

        topBar = (UCenterTopBar) rootView.findViewById(R.id.ucenter_top_bar);

        bannerView = (MineBannerView) rootView.findViewById(R.id.mine_banner_view);

        menuList = (ListViewCanInScrollView) rootView.findViewById(R.id.ucenter_menu_list);

        scrollView = (FadingScrollView) rootView.findViewById(R.id.fading_scrollview);
        // The title background fades in or out as the page scrolls, over a height of px142.
        scrollView.setFadingView(rootView.findViewById(R.id.layout_title_bg));
        scrollView.setFadingHeight(getResources().getDimensionPixelSize(R.dimen.px142));

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setCustomBackgroundColor(getResources().getColor(R.color.white));

        // The subclass hook runs after topBar is found, and refreshSignState may later overwrite
        // any hint it sets once the server answers.
        setupTopBar();

        refreshSignState();
    }

    @Override
    public void onHeadClick(View view) {
        // The collect icon, which shows the settings drawable, opens settings. The message icon
        // opens the news screen with the stored messages. Each tap also reports an analytics
        // event.
        switch (view.getId()) {
            case R.id.head_collect:
                SettingActivity.start(getActivity());
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1016", null);
                break;
            case R.id.head_message:
                NewsActivity.start(getActivity(), messages);
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1001", null);
                break;
        }
    }

    /**
     * 设置消息点是否显示
     * @param isShow
     */
    public void setMessageDot(boolean isShow, ArrayList<MessageInfo> messageInfos) {
        // The list is stored even when isShow is false, so the news screen always gets the latest
        // list given here.
        messages = messageInfos;
        headView.showMessageDot(isShow);
    }

    /**
     * 刷新列表
     */
    protected void refreshMenuList() {
        // The first call creates the adapter over the shared menuInfos list, and later calls only
        // ask it to refresh. Callers therefore change menuInfos in place rather than replacing it.
        if (menuAdapter == null) {
            menuAdapter = new UCenterMenuAdapter(getContext(), menuInfos);
            menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.refresh();
        }
    }

    /**
     * 刷新用户信息
     */
    protected void refreshUserInfo() {
        topBar.setName(UserManager.getInstance().getName());

        // Uses the cached VIP info when present. Otherwise it hides the badge first and fetches
        // the VIP config, showing the badge only if the fetch succeeds and the info can then be
        // read.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            topBar.setVipVisible(UserConfig.getInstance().getVipInfo().isVIP());
        } else {
            topBar.setVipVisible(false);
            ConfigGetter.getVipConfig(getContext(), new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        topBar.setVipVisible(UserConfig.getInstance().getVipInfo().isVIP());
                    } catch (Exception e) {
                        ;
                    }
                }

                @Override
                public void onFailed() {
                    ;
                }
            });
        }

        // Falls back to the bundled user drawable when the subclass reports a null or empty avatar
        // URL.
        if (TextUtils.isEmpty(getAvatarUrl())) {
            topBar.setAvatarResource(R.drawable.user);
        } else {
            topBar.loadAvatar(getAvatarUrl());
        }

        refreshSchoolInfo();

        // Reset the guard so loadMenus below rebuilds the menus for the current user.
        menusLoaded = false;
        loadMenus();
    }

    /**
     * 刷新用户的学校和班级信息
     */
    protected void refreshSchoolInfo() {
        // Prefers the student's school name, class name and code. Without a school it shows the
        // tag info's area and grade with an empty third field, and with neither it clears the
        // details.
        ChildInfo currentChild = UserManager.getInstance().getStudentInfo();
        if (currentChild != null && currentChild.getUserInfo() != null && currentChild.getUserInfo().getSchool() != null) {
            topBar.setUserDetails(currentChild.getUserInfo().getSchool().getSchoolName(),
                    currentChild.getClassName(),
                    currentChild.getUserInfo().getCode());
        } else if (UserManager.getInstance().getTagInfo() != null) {
            topBar.setUserDetails(UserManager.getInstance().getTagInfo().getAreaName(),
                    UserManager.getInstance().getTagInfo().getGradeName(),
                    "");
        } else {
            topBar.clearDetails();
        }
    }

    //------------------- abstract methods ------------------------

    protected abstract boolean handleMessage(Message msg);

    /**
     * Called once from findViews, after topBar has been bound.
     */
    protected abstract void setupTopBar();

    protected abstract String getDisplayName();

    /**
     * A null or empty result means no avatar, and refreshUserInfo then shows the default drawable.
     */
    protected abstract String getAvatarUrl();

    //----------------  end abstract methods  ---------------------


    private void bindListeners() {
        // Taps on menu rows go to the subclass onItemClick.
        menuList.setOnItemClickListener(this);

        // Tapping the info area of the top bar performs a sign-in; the avatar tap does nothing.
        topBar.setTopBarListener(new UCenterTopBar.TopBarListener() {
            @Override
            public void onAvatarClick() {
            }

            @Override
            public void onInfoClick() {
                signIn();
            }
        });
    }


    /**
     * Sets the top bar hint from the boolean signed field of the returned JSON. A null response
     * leaves the hint unchanged, and a failure shows the server's message as a toast.
     */
    private void refreshSignState() {
        AppEngine.getInstance().getNetworkManager().getSignInState(getContext(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(final Object data) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (jsonObject.optBoolean("signed")) {
                            topBar.setHint("已签到");
                        } else {
                            topBar.setHint("签到赚积分");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(final int errorCode, final String errorMsg) {
                CustomToast.showToast(getContext(), errorMsg, 2000);
            }
        });
    }

    private void signIn() {
        AppEngine.getInstance().getNetworkManager().signIn(getContext(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(final Object data) {
                // Starts empty, so a response without a toast key still goes through the same
                // toast, hint and report calls.
                String toast = "";
                if (data != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data.toString());
                        if (jsonObject.has("toast")) {
                            toast = jsonObject.optString("toast");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CustomToast.showToast(getContext(), toast, Toast.LENGTH_SHORT);
                topBar.setHint("已签到");
                LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1014", null);
            }

            @Override
            public void onFailed(final int errorCode, final String errorMsg) {
                CustomToast.showToast(getContext(), errorMsg, 2000);
                // the server reports an already completed sign-in with this code
                if (errorCode == 79000) {
                    topBar.setHint("已签到");
                }
            }
        });
    }

    @Override
    public void onFragmentResume() {
        if (scrollView != null) {
            // The restore is posted to the view's queue so it runs after the pending layout pass,
            // when the content size is known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(savedScrollX, savedScrollY);
                }
            });
        }
    }

    @Override
    public void onFragmentPause() {
        if (scrollView != null) {
            savedScrollX = scrollView.getScrollX();
            savedScrollY = scrollView.getScrollY();
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    /**
     * Mirrors onFragmentPause and onFragmentResume for show and hide. Hiding saves the offsets,
     * and showing posts the restore.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (scrollView != null) {
            if (!hidden) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(savedScrollX, savedScrollY);
                    }
                });
            } else {
                savedScrollX = scrollView.getScrollX();
                savedScrollY = scrollView.getScrollY();
            }
        }
    }

    protected void loadMenus() {
        if (!menusLoaded) {
            // Resets the page before the request. The viewport is filled so the prompt covers the
            // screen, the list is emptied, the banner is hidden and the top area is set to its
            // short px238 height. Only the first child of topLayout is kept, so icon strips from
            // an earlier load are dropped.
            scrollView.setFillViewport(true);
            menuInfos.clear();
            refreshMenuList();
            bannerView.setVisibility(View.GONE);
            ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
            topLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.px238);
            topLayout.setLayoutParams(topLayoutParams);
            if (topLayout.getChildCount() > 1) {
                topLayout.removeViews(1, topLayout.getChildCount() - 1);
            }
            // Builds a bracketed, single-quoted list of the three role keys. For a parent this is
            // ['PAR_MINE_ICONSECTION','PAR_MINE_BANNER','PAR_MINE_SECTION'].
            String keys = UserManager.getInstance().isParent() ? "['" + parIconSectionKey + "','" + parBannerKey + "','" + parSectionKey + "']" : "['" + stuIconSectionKey + "','" + stuBannerKey + "','" + stuSectionKey + "']";

            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            AppEngine.getInstance().getNetworkManager().getMineSectionConfig(getContext(), keys,
                    new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(final Object object) {
                            promptView.hidePrompt();
                            scrollView.setFillViewport(false);
                            // The response can arrive after the fragment is detached, and the
                            // isAdded check skips parsing, which uses getContext and getResources,
                            // in that case. A null body leaves menusLoaded false, so the next call
                            // fetches again.
                            if (isAdded()) {
                                if (object != null) {
                                    final String data = object.toString();
                                    menusLoaded = true;
                                    parseMenus(data);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            if (isAdded()) {
                                ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
                                topLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.px238);
                                topLayout.setLayoutParams(topLayoutParams);
                            }
                            // The failure prompt offers a refresh button that calls loadMenus
                            // again. menusLoaded is still false at this point, so the request runs
                            // again.
                            scrollView.setFillViewport(true);
                            promptView.showTypeWithButton(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, "数据获取失败，请刷新重试", "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                                @Override
                                public void promptClick() {
                                    loadMenus();
                                }
                            });
                        }

                    });

        }
    }

    /**
     * Reads the three sections for the current role. Each section is parsed with Gson as a list of
     * MineSectionModelInfo, and each part is shown only when its list is not empty.
     */
    private void parseMenus(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String iconKey, bannerKey, sectionKey;
            if (UserManager.getInstance().isStudent()) {
                iconKey = stuIconSectionKey;
                bannerKey = stuBannerKey;
                sectionKey = stuSectionKey;
            } else {
                iconKey = parIconSectionKey;
                bannerKey = parBannerKey;
                sectionKey = parSectionKey;
            }
            // A missing key makes optString return an empty string, which Gson parses to null.
            List<MineSectionModelInfo> iconMenus = new Gson().fromJson(jsonObject.optString(iconKey), new TypeToken<List<MineSectionModelInfo>>() {
            }.getType());
            // When icons are present, the strip is added after the kept first child and the top
            // area grows to px418. Otherwise the top area stays at px238.
            if (!CollectionUtils.isEmpty(iconMenus)) {
                MineIconMenusView iconView = new MineIconMenusView(getContext());
                iconView.setMenus(iconMenus);
                topLayout.addView(iconView);
                ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
                topLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.px418);
                topLayout.setLayoutParams(topLayoutParams);
            } else {
                ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
                topLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.px238);
                topLayout.setLayoutParams(topLayoutParams);
            }
            List<MineSectionModelInfo> banners = new Gson().fromJson(jsonObject.optString(bannerKey), new TypeToken<List<MineSectionModelInfo>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(banners)) {
                bannerView.bindSections(banners, bannerKey);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
            List<MineSectionModelInfo> sectionMenus = new Gson().fromJson(jsonObject
                    .optString(sectionKey), new TypeToken<List<MineSectionModelInfo>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(sectionMenus)) {
                Menu menu;
                // Each config entry becomes a Menu wrapped in a UCenterMenuInfo row. The internal
                // link goes into otherInfo, which handleMenuClick later parses as JSON.
                for (int i = 0; i < sectionMenus.size(); i++) {
                    MineSectionModelInfo info = sectionMenus.get(i);
                    menu = new Menu();
                    menu.title = info.getTitle();
                    menu.icon = info.getIcon();
                    menu.linkUrl = info.getExternalLink();
                    menu.otherInfo = info.getInternalLink();
                    menu.desc = info.getDesc();
                    menu.name = info.getName();
                    MineSectionModelInfo nextInfo = null;
                    if (i != sectionMenus.size() - 1) {
                        nextInfo = sectionMenus.get(i + 1);
                    }
                    // External links that contain youzan are passed to YouzanPreloader.preloadHtml
                    // before any tap.
                    if (menu.linkUrl != null && menu.linkUrl.contains("youzan")) {
                        YouzanPreloader.preloadHtml(getContext(), menu.linkUrl);
                    }
                    UCenterMenuInfo menuInfo = new UCenterMenuInfo();
                    // A space separator is requested only when this row and the next both have a
                    // group and the groups differ. For example, groups A, A, B put the separator
                    // on the second row. The last row has no next group and is set to false, and a
                    // row with a null group keeps the adapter default.
                    String nextInfoGroup = nextInfo != null ? nextInfo.getGroup() : null;
                    String currInfoGroup = info.getGroup();
                    if (currInfoGroup != null) {
                        if (nextInfoGroup != null) {
                            if (!currInfoGroup.equals(nextInfoGroup)) {
                                menuInfo.setShowSpaceSeparator(true);
                            }
                        } else {
                            menuInfo.setShowSpaceSeparator(false);
                        }
                    }
                    menuInfo.setTitle(menu.title);
                    menuInfo.setPrompt(menu.desc);
                    menuInfo.setMenu(menu);
                    if (menuInfos != null) {
                        // Inserted at index i. loadMenus cleared menuInfos before the request, so
                        // positions follow the section order.
                        menuInfos.add(i, menuInfo);
                    }
                }
                // The list is refreshed once, after all rows are added.
                refreshMenuList();
            }
        } catch (Exception e) {
            // A parse failure clears menusLoaded so a later loadMenus call fetches again. Rows or
            // views added before the failure remain until that call resets them.
            e.printStackTrace();
            menusLoaded = false;
        }
    }

    /**
     * Logs the tap with the menu title and the current time, then routes it. A non-empty internal
     * link, parsed as JSON, takes precedence over the external link.
     */
    protected void handleMenuClick(Menu menu) {
        Map<String, String> infos = new HashMap<String, String>();
        infos.put("tagName", menu.title);
        infos.put("time", DateTimeUtils.formatMillisWithPattern(System.currentTimeMillis(), DateTimeUtils.DateFormater.SS.getValue()));

        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1006", infos);
        if (!TextUtils.isEmpty(menu.otherInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(menu.otherInfo);
                String pluginExtra = jsonObject.optString("productParams");
                // With openMode web, linkUrl opens in an authenticated web page. Any other mode
                // starts the plugin product named by menu.name, with the productParams string as
                // extra, and shows a not-supported toast when the plugin manager refuses.
                if ("web".equalsIgnoreCase(jsonObject.optString("openMode"))) {
                    JSONObject productParams = jsonObject.optJSONObject("productParams");
                    if (productParams != null) {
                        String title = productParams.optString("pageTitle");
                        String moudle = productParams.optString("module");
                        String func = productParams.optString("function");
                        // The invite-parents entry adds the parent's id as a userId query
                        // parameter and takes its title from pageTitle in productParams.
                        if ("rq_mine".equals(moudle) && "invite_parents".equals(func)) {
                            LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1003", null);
                            String uid = UserManager.getInstance().getParentInfo().getId();
                            WebDetailActivity.startWithAuth(getContext(), menu.linkUrl + "?userId=" + uid, title);
                        } else {
                            WebDetailActivity.startWithAuth(getContext(), menu.linkUrl, menu.title);
                        }
                    } else {
                        WebDetailActivity.startWithAuth(getContext(), menu.linkUrl, menu.title);
                    }
                } else {
                    if (!PlugManager.getInstance().startProduct(getContext(), menu.name, pluginExtra)) {
                        CustomToast.showToast(getContext(), R.string.no_support, Toast.LENGTH_SHORT);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON in the internal link is only logged, and nothing opens.
                Logger.e("ParentUCenterFragment", e.getMessage());
            }
        } else if (!TextUtils.isEmpty(menu.linkUrl)) {
            // Without an internal link, youzan URLs open in the mall activity and other URLs in
            // the web page. The title is passed as blank for one specific menu title.
            if (menu.linkUrl.contains("youzan")) {
                ZhiMallActivity.start(getContext(), menu.linkUrl, menu.title);
            } else {
                WebDetailActivity.startWithAuth(getContext(), menu.linkUrl, StringUtils.equalsText(menu.title, "客服帮助") ? "" : menu.title);
            }
        }
    }
}
