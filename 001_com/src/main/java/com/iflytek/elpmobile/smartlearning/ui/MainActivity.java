package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.listener.DismissListener;
import com.iflytek.elpmobile.smartlearning.model.MessageInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;
import com.iflytek.elpmobile.smartlearning.ui.fragment.VideoLengthTask;
import com.iflytek.elpmobile.smartlearning.ui.navigation.BottomTabController;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.HomeFragment;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.BaseUCenterFragment;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.ParentUCenterFragment;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment.StudentUCenterFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The main screen: a page per bottom tab. The first tab is the home page, the last one the user
 * centre; between them one tab per menu the server lists for the bottom bar (the forum module
 * opens the interaction page, a menu with a web address opens that page). Messages that other
 * screens send here (through the framework's message dispatcher, or the older screens' message
 * engine under the home id) are handed to the pages they concern.
 */
public class MainActivity extends BaseFragmentActivity implements BottomTabController.OnTabSelectedListener,
        HomeFragment.OnRefreshListener, DismissListener, VideoLengthTask {

    private static final String TAG = "MainActivity";

    private static final String TAB_HOME = "TAB_TAG_FOR_MNAV";
    private static final String TAB_INTERACTION = "TAB_TAG_FOR_INTERACTION";
    private static final String TAB_ME = "TAB_TAG_FOR_ME";

    private BottomTabController tabController;
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private final List<String> tags = new ArrayList<String>();
    private HomeFragment homeFragment;
    private Fragment meFragment;
    private int currentIndex = -1;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tabs);
        mBackToExit = true;
        ((MessageEngine) EngineManager.getInstance().getEngine((byte) 0)).addListener(this);
        loadTabs();
        openRequestedActivity(getIntent());
        // A push message that came while the app could not show it is opened now.
        String pendingPush = com.iflytek.elpmobile.smartlearning.jpush.JPushConnector.getInstance().takePushMessage();
        if (pendingPush != null) {
            com.iflytek.elpmobile.smartlearning.jpush.PushRouter.routePushJson(this, pendingPush);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openRequestedActivity(intent);
    }

    /**
     * Screens that start the main screen may name, under ACTIVITY_NAME, the screen to open on top
     * of it (for instance the target of a notification).
     */
    private void openRequestedActivity(Intent intent) {
        String className = intent == null ? null : intent.getStringExtra("ACTIVITY_NAME");
        if (TextUtils.isEmpty(className)) {
            return;
        }
        intent.removeExtra("ACTIVITY_NAME");
        try {
            Intent target = new Intent();
            target.setClassName(this, className);
            startActivity(target);
        } catch (Exception e) {
            Logger.e(TAG, "cannot open " + className + ": " + e);
        }
    }

    private void loadTabs() {
        String tag = UserManager.getInstance().isParent() ? "PARENT_TAB" : "STUDENT_TAB";
        AppEngine.getInstance().getNetworkManager().getMenuList(this, tag, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                List<Menu> menus = null;
                try {
                    menus = new Gson().fromJson(String.valueOf(result), new TypeToken<List<Menu>>() {
                    }.getType());
                } catch (Exception e) {
                    Logger.e(TAG, "bad menu list: " + e);
                }
                setupTabs(menus);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                setupTabs(null);
            }
        });
    }

    private void setupTabs(List<Menu> menus) {
        if (isFinishing() || tabController != null) {
            return;
        }
        if (menus == null) {
            menus = new ArrayList<Menu>();
        }
        tabController = new BottomTabController(this, findViewById(R.id.main_bottom_tabs), menus);
        tabController.setOnTabSelectedListener(this);

        homeFragment = new HomeFragment();
        homeFragment.setListener(this);
        addPage(homeFragment, TAB_HOME);
        for (Menu menu : menus) {
            String module = moduleOf(menu);
            if ("rq_forum".equals(module)) {
                // the bar leaves the forum out on these channels, see BottomTabController
                if (!AppInfo.isZhiKeChannel() && !AppInfo.isHGChannel()) {
                    addPage(new SpitslotFragment(), TAB_INTERACTION);
                }
            } else {
                addPage(WebEntryFragment.newInstance(menu.linkUrl), module);
            }
        }
        meFragment = UserManager.getInstance().isParent() ? new ParentUCenterFragment() : new StudentUCenterFragment();
        addPage(meFragment, TAB_ME);
        tabController.selectTab(0);
    }

    private void addPage(Fragment page, String tag) {
        pages.add(page);
        tags.add(tag);
    }

    private static String moduleOf(Menu menu) {
        try {
            JSONObject otherInfo = new JSONObject(menu.otherInfo);
            String module = otherInfo.optString("module");
            JSONObject productParams = otherInfo.optJSONObject("productParams");
            if (productParams != null && productParams.has("module")) {
                module = productParams.optString("module");
            }
            return module;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onTabSelected(int index, String tag) {
        if (index < 0 || index >= pages.size() || index == currentIndex) {
            return;
        }
        Fragment page = pages.get(index);
        if (!page.isAdded()) {
            // a page is added hidden, then shown: a web page loads its address when it is shown
            getSupportFragmentManager().beginTransaction().add(R.id.main_tab_content, page, String.valueOf(index))
                    .hide(page).commitNowAllowingStateLoss();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(pages.get(currentIndex));
        }
        transaction.show(page).commitNowAllowingStateLoss();
        currentIndex = index;
        if (page instanceof SpitslotFragment) {
            ((SpitslotFragment) page).ReloadData(); // loads the shown circle once
        } else if (page == meFragment) {
            refreshMessageDot();
        }
    }

    /** The user centre's message icon shows a red point while a message is new (the list goes on to the news screen). */
    private void refreshMessageDot() {
        AppEngine.getInstance().getNetworkManager().getMyHasNewMessages(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    ArrayList<MessageInfo> messages = new Gson().fromJson(String.valueOf(result),
                            new TypeToken<ArrayList<MessageInfo>>() {
                            }.getType());
                    boolean hasNew = false;
                    for (MessageInfo message : messages) {
                        hasNew |= message.isHasNewMessage();
                    }
                    if (meFragment.getView() != null) {
                        ((BaseUCenterFragment) meFragment).setMessageDot(hasNew, messages);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "bad message list: " + e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
            }
        });
    }

    private void selectTab(String tag) {
        int index = tags.indexOf(tag);
        if (index >= 0) {
            tabController.selectTab(index);
        }
    }

    @Override
    public void onRefresh() {
        // pulling the home page down also refreshes the user centre (sign state, menus)
        passToMe(Message.obtain(null, 30));
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 22:
                // logged out
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("showType", 0);
                startActivity(intent);
                finish();
                return true;
            case 30:
            case 31:
            case 32:
            case 10004:
                // child bound or switched, role changed: reload home and the user centre
                passToHome(msg);
                passToMe(msg);
                return true;
            case 34:
            case 20000:
            case 20002:
                passToHome(msg);
                return true;
            case 3:
                // a post was sent (ShitsActivity): the talk bar loads its shown circle again
                for (Fragment page : pages) {
                    if (page instanceof SpitslotFragment && page.isAdded()) {
                        ((SpitslotFragment) page).refreshThread();
                    }
                }
                return true;
            case 55:
                // the news screen closed: its messages may have been read
                refreshMessageDot();
                return true;
            case 33:
            case 10001:
            case 10002:
            case 10003:
            case 10006:
            case 10007:
            case 10009:
                passToMe(msg);
                return true;
            case 1000:
                // the forum list was refreshed: its badge shows only while arg1 says there is news
                if (tabController != null) {
                    tabController.setInteractionBadge(msg.arg1 != 0);
                }
                return true;
            case 3003:
                // "more hot threads" on the home page
                if (tabController != null) {
                    selectTab(TAB_INTERACTION);
                }
                return true;
            default:
                return false;
        }
    }

    private void passToHome(Message msg) {
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.dispatchMessage(msg);
        }
    }

    private void passToMe(Message msg) {
        if (meFragment == null || !meFragment.isAdded()) {
            return;
        }
        if (meFragment instanceof StudentUCenterFragment) {
            ((StudentUCenterFragment) meFragment).handleMessage(msg);
        } else if (meFragment instanceof ParentUCenterFragment) {
            ((ParentUCenterFragment) meFragment).handleMessage(msg);
        }
    }

    /**
     * The older screens address the main screen by the home id.
     */
    @Override
    public byte activityId() {
        return BaseActivity.HOME_ID;
    }

    @Override
    public void onFragmentMessage(int msg, Object... param) {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        ((MessageEngine) EngineManager.getInstance().getEngine((byte) 0)).removeListener(this);
    }

    @Override
    public void onBackPressed() {
        if (currentIndex > 0 && tabController != null) {
            // back goes to the home tab first
            tabController.selectTab(0);
            return;
        }
        super.onBackPressed();
    }

    /** The talk bar list scrolls: the bottom tabs get out of the way. */
    @Override
    public void onScrollStart() {
        android.view.View tabs = findViewById(R.id.main_bottom_tabs);
        if (tabs != null) {
            tabs.setVisibility(android.view.View.GONE);
        }
    }

    /** The talk bar list stopped: the bottom tabs come back. */
    @Override
    public void onScrollStop() {
        android.view.View tabs = findViewById(R.id.main_bottom_tabs);
        if (tabs != null) {
            tabs.setVisibility(android.view.View.VISIBLE);
        }
    }
}
