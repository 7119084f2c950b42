/*
 * Home-screen grid of app menu tiles, five per row. The base constructor triggers a cache read and
 * refreshData forces a network fetch. Both paths end in parseMenus, which decodes the JSON list
 * with Gson, stores fresh responses under a per-user key and caps the grid at ten tiles, the last
 * being More. showMenus builds the adapter and click listener on first use and only swaps data
 * afterwards. Clicks go to the exam report plugin, the discovery screen, a web page or a named
 * plugin.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.EventTracker;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppServices;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.adapter.MenuAdapter;
import com.iflytek.elpmobile.smartlearning.ui.navigation.activity.DiscoveryActivity;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;
import com.iflytek.elpmobile.framework.service.report.ExamReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMenusView extends HomeHeaderBaseView {

    private String menuKeyPrefix = "";
    private static final String EMPTY_KEY_PREFIX = "";
    private static final String EMPTY_KEY_SUFFIX = "";
    /**
     * With the five-column grid this fills exactly two rows; a longer list shows nine tiles plus
     * More.
     */
    private static final int MAX_VISIBLE_MENUS = 10;
    private RecyclerView menuRecyclerView;
    private MenuAdapter menuAdapter;
    /**
     * Replaced by parseMenus on each load. The click listener reads this field at click time, so
     * More passes the latest full list.
     */
    private List<Menu> menus = new ArrayList<>();
    private static final String TAG = "AppMenusView";

    public AppMenusView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.head_home_menu_layout, this);
        menuRecyclerView = (RecyclerView) findViewById(R.id.app_recycelerview);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        menuRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override

    public void loadCachedData() {
        // Runs from the base constructor, before this class's field initializers have run.
        loadMenus(true);
    }
    @Override
    public void refreshData() {
        loadMenus(false);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private void loadMenus(boolean getCache) {

        if (UserManager.getInstance().isParent()) {
            menuKeyPrefix = EMPTY_KEY_PREFIX;
        } else {
            menuKeyPrefix = EMPTY_KEY_PREFIX;
        }
        // The cache is read only when asked for; an empty or missing entry falls through to the
        // network request.
        if (getCache) {
            // A user with an organization is keyed by student id, otherwise by parent id when
            // parent info exists, else by the bare prefix. parseMenus builds the same key when
            // storing, so reads and writes must stay in step.
            String key = EMPTY_KEY_PREFIX;
            if(UserManager.getInstance().isHasOrg()){
                key = menuKeyPrefix + UserManager.getInstance().getStudentUserId();
            }else if(UserManager.getInstance().getParentInfo()!=null){
                key =menuKeyPrefix+ UserManager.getInstance().getParentInfo().getId();
            }

            String cachedMenuList = CacheManager.getInstance(getContext()).get(key);
            if (!TextUtils.isEmpty(cachedMenuList)) {
                parseMenus(cachedMenuList, true);
                return;
            }
        }
        AppServices.getInstance().getApi().requestMenus(context, menuKeyPrefix, new NetworkCallbacks.RequestCallback() {
            @Override
            public void onFailed(int errorcode, String error) {
                Logger.e(TAG, "errorCode : " + errorcode + ", error : " + error);
                // A failed request clears the list and shows an empty grid rather than keeping the
                // older tiles.
                parseMenus(null, false);
            }

            @Override
            public void onSuccess(Object o) {
                // A null success payload leaves the current tiles untouched.
                if (o != null) {
                    parseMenus(o.toString(), false);
                }
            }
        });
    }

    private void parseMenus(String menuList, boolean getCache) {
        // The null check covers the call made during construction, when the initializer for menus
        // has not run yet.
        if (menus != null) {
            menus.clear();
        }
        if (!TextUtils.isEmpty(menuList)) {
            try {
                Gson gson = new Gson();
                // Gson returns null for a JSON null, which falls into the empty branch below. If
                // parsing throws, menus keeps the cleared list and nothing is cached.
                menus = gson.fromJson(menuList, new TypeToken<List<Menu>>() {
                }.getType());
                if (!getCache) {
                    String key = EMPTY_KEY_PREFIX;
                    if(UserManager.getInstance().isHasOrg()){
                        key = menuKeyPrefix + UserManager.getInstance().getStudentUserId();
                    }else if(UserManager.getInstance().getParentInfo()!=null){
                        key =menuKeyPrefix+ UserManager.getInstance().getParentInfo().getId();
                    }
                    // Runs only for network responses, and only after Gson parsed the text without
                    // throwing. A cache hit is never written back, and malformed text is never
                    // cached.
                    CacheManager.getInstance(getContext()).put(key, menuList, 86400);
                }
            } catch (Exception e) {
                if (e != null) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }

        // An empty or null result still goes to showMenus, so the adapter reflects the cleared
        // state.
        if (menus == null || menus.size() == 0) {
            showMenus(menus);
            return;
        }

        if (menus.size() > MAX_VISIBLE_MENUS) {
            List<Menu> mainMenus = new ArrayList<>();
            // Example: 14 menus give indices 0 to 8, which is nine cloned tiles, and the More tile
            // makes ten. All 14 stay in menus for the discovery screen.
            List<Menu> subList = menus.subList(0, MAX_VISIBLE_MENUS - 1);
            for (Menu menu : subList) {
                mainMenus.add(menu.clone());
            }
            // The More tile is recognized only by this id, which the click handler checks.
            Menu subMenu = new Menu();
            subMenu.id = R.string.main_nav_more;
            subMenu.name = EMPTY_KEY_SUFFIX;
            subMenu.title = EMPTY_KEY_SUFFIX;
            subMenu.defaultIcon = R.drawable.ic_more_menu;
            mainMenus.add(subMenu);
            showMenus(mainMenus);
        } else {
            showMenus(menus);
        }
    }

    private List<Menu> createDefaultMenus() {
        List<Menu> defaultMenus = new ArrayList<>();
        Menu menu = new Menu();
        menu.id = R.string.main_nav_exam_report;
        menu.name = EMPTY_KEY_SUFFIX;
        menu.title = EMPTY_KEY_SUFFIX;
        menu.defaultIcon = R.drawable.ic_exam_report;
        menu.otherInfo = EMPTY_KEY_SUFFIX;
        defaultMenus.add(menu);
        return defaultMenus;
    }

    public void showMenus(final List<Menu> list) {

        // The adapter and its listener are created once. Later calls only replace the data, so the
        // listener installed here handles every later list.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(getContext(), list);
            menuRecyclerView.setAdapter(menuAdapter);
            menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position, Menu menu) {
                    if (menu != null) {
                        Map<String, String> value = new HashMap<>();
                        value.put(EMPTY_KEY_PREFIX, String.valueOf(menu.id));
                        // Exam report tiles carry their module in tag. The report opens through a
                        // plugin looked up by id and class, and nothing opens if that plugin is
                        // absent.
                        if (menu.id == R.string.main_nav_exam_report) {
                            //考试报告需要添加module参数!
                            if (!TextUtils.isEmpty(menu.tag)) {
                                value.put("appModule", menu.tag);
                            }
                            ExamReportService reportService = PlugInLauncher.getInstance().getPlugin(4, ExamReportService.class);
                            if (reportService != null) {
                                reportService.openReport(context);
                            }
                        } else if (menu.id == R.string.main_nav_more) {
                            // Passes the field, not the trimmed list on screen, so the discovery
                            // screen gets every menu.
                            DiscoveryActivity.launch(context, menus);
                        } else {
                            // Other tiles need otherInfo JSON; without it a click only records the
                            // tracking event.
                            if (!TextUtils.isEmpty(menu.otherInfo)) {
                                try {
                                    JSONObject otherInfoObject = new JSONObject(menu.otherInfo);
                                    String param = otherInfoObject.optString("productParams");
                                    String openMode = otherInfoObject.optString("openMode");
                                    //外链跳转
                                    if ("web".equalsIgnoreCase(openMode)) {
                                        // An openMode of web opens linkUrl in a web page. Any
                                        // other mode asks PlugInLauncher to start the plugin named
                                        // by menu.name with productParams as a string, and a false
                                        // return shows the no-support toast.
                                        WebDetailActivity.launch(getContext(), menu.linkUrl, menu.title);
                                    } else if (!PlugInLauncher.getInstance().launch(getContext(), menu.name, param)) {
                                        CustomToast.show(getContext(), R.string.no_support, 0);
                                    }
                                    //类似考试报告        获取ProductPrams里的module字段并上传!
                                    JSONObject jsonObject = otherInfoObject.optJSONObject("productParams");
                                    // productParams is read again as an object so that its module
                                    // field can be added to the event. A string-valued
                                    // productParams yields null here and adds nothing.
                                    if (jsonObject != null && jsonObject.has("module")) {
                                        value.put("appModule", jsonObject.optString("module",EMPTY_KEY_PREFIX));
                                    }
                                } catch (JSONException e) {
                                    // A malformed otherInfo skips navigation and the module field,
                                    // but the event below is still tracked.
                                    Logger.e(TAG, e.getMessage());
                                }
                            }
                        }

                        EventTracker.getInstance().trackEvent(LogModule.Module.HOME.name, "1002", value);
                    }
                }
            });
        } else {
            menuAdapter.updateData(list);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Delegates to the base dispatch of refresh, resume and pause.
        super.handleMessage(msg);
    }
}
