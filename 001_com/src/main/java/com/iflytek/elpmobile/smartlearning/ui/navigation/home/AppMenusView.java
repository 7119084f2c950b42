/*
 * Shows a home-screen section of up to ten app entry tiles in a five-column grid, and moves any
 * overflow to DiscoveryActivity. initData loads menus once and prefers a per-user cached JSON
 * copy, while onRefresh skips the cache and asks the network manager. parseMenus turns the JSON
 * into the shared menus list and caches fresh network data. When there are too many menus, it
 * trims the display list to nine tiles plus a "more" tile. showMenus feeds MenuAdapter and routes
 * each tap to the exam report plugin page, DiscoveryActivity, a web page or a plugin product,
 * reporting it as HOME event 1002.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.home;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.activity.DiscoveryActivity;
import com.iflytek.elpmobile.smartlearning.ui.navigation.adapter.MenuAdapter;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMenusView extends BaseHomeView{

    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    private final String tag = "AppMenusView";
    /**
     * Displayed tile limit. Above it, nine menus plus a "more" tile are shown, ten in all.
     */
    private final int maxItems = 10;//最大显示数量

    /**
     * Full parsed menu list; the "more" tile hands all of it to DiscoveryActivity, not just the
     * nine that are shown.
     */
    private ArrayList<Menu> menus;

    private final String parentCacheKey = "PAR_APP_MNU";
    private final String studentCacheKey = "STU_APP_MNU";

    /**
     * Role-specific prefix chosen in loadMenus; it is also passed to requestAppMenus.
     */
    private String cacheKey = studentCacheKey;

    public AppMenusView(Context context,String parentPage) {
        super(context,parentPage);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.head_home_menu_layout, this);
        recyclerView = (RecyclerView)findViewById(R.id.app_recycelerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void initData() {
        // Created before the first load so that parseMenus has a list to clear.
        menus = new ArrayList<Menu>();
        loadMenus(true);
    }

    @Override
    public void onRefresh() {
        loadMenus(false);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * isFirst true lets the persisted cache satisfy the load; refreshes always go to the network.
     */
    private void loadMenus(boolean isFirst){
        if (UserManager.getInstance().isParent()) {
            cacheKey = parentCacheKey;
        } else {
            cacheKey = studentCacheKey;
        }

        if (isFirst) {
            // The cache key is the role prefix plus the student user id when the user has an org,
            // else plus the parent id; for example, the student prefix and id 42 give
            // STU_APP_MNU42. parseMenus rebuilds the same expression when writing.
            final String key = UserManager.getInstance().isHasOrg() ? cacheKey + UserManager.getInstance().getStudentUserId() :
                UserManager.getInstance().getParentInfo() != null ? cacheKey + UserManager.getInstance().getParentInfo().getId() : "";
            String data = CacheManager.get(getContext()).getAsString(key);
            if (!TextUtils.isEmpty(data)) {
                // Cached JSON is shown without any network request.
                parseMenus(data,true);
                return;
            }
        }

        AppEngine.getInstance().getNetworkManager().requestAppMenus(mContext, cacheKey, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onFailed(int mark, String error) {
                Logger.e(tag, "errorCode : " + mark + ", error : " + error);
                // A failed request clears the list and shows an empty grid.
                parseMenus(null,false);
            }

            @Override
            public void onSuccess(Object result) {
                // A null result leaves the current tiles untouched.
                if(result != null) {
                    parseMenus(result.toString(),false);
                }
            }
        });
    }



    private void parseMenus(String result,boolean isCache) {
        // The list is cleared first, so an empty result or a failed parse ends in an empty grid
        // rather than stale menus.
        if(menus != null) menus.clear();
        if(!TextUtils.isEmpty(result)) {
            try {
                // Gson builds the list of Menu from the JSON array. Any exception, such as one
                // from malformed JSON, is logged and leaves the cleared list in place.
                menus =  (ArrayList<Menu>) new Gson().fromJson(result, new TypeToken<List<Menu>>(){}.getType());

                // Only network data is written back, under the per-user key with a lifetime
                // argument of 24 × 3600 = 86400. Data read from the cache is not rewritten.
                if (!isCache) {//本地缓存
                    final String key = UserManager.getInstance().isHasOrg() ? cacheKey + UserManager.getInstance().getStudentUserId() :
                            UserManager.getInstance().getParentInfo() != null ? cacheKey + UserManager.getInstance().getParentInfo().getId() : "";
                    CacheManager.get(getContext()).put(key, result, 24 * 3600);
                }

            } catch (Exception e) {
                if(e != null)
                Logger.e(tag,e.getMessage());
            }
        }

        // A null or empty list goes straight to showMenus, which then shows no tiles.
        if(menus == null || menus.size() ==0) {
            showMenus(menus);
            return;
        }
        // Example: 14 menus give copies of the first nine plus the "more" tile. Exactly ten menus
        // are shown unchanged.
        if(menus.size() > maxItems) {
            List<Menu> tmp = new ArrayList<Menu>();
            for(Menu menu : menus.subList(0,9)) {
                // Copies are shown, so the displayed list does not share Menu objects with the
                // full list kept in menus.
                tmp.add(menu.clone());
            }
            // Synthetic tile. Its id is the main_nav_more string resource id, which the click
            // handler matches to open DiscoveryActivity.
            Menu morm = new Menu();
            morm.id = R.string.main_nav_more;
            morm.name = "rq";
            morm.title = "更多";
            morm.defaultIcon = R.drawable.ic_more_menu;

            tmp.add(morm);
            showMenus(tmp);
        }else {
            showMenus(menus);
        }

    }

    private List<Menu> defaultMenus(){
        List<Menu> tmp = new ArrayList<Menu>();
        Menu menu = new Menu();
        menu.id = R.string.main_nav_exam_report;
        menu.name = "zxb";
        menu.title = "成绩报告";
        menu.defaultIcon = R.drawable.ic_exam_report;
        menu.otherInfo = "{\"isNew\":false,\"productParams\":{\"module\":\"zxb_entry_report\"}}";

        tmp.add(menu);

        return tmp;
    }

    /**
     * Unlike DiscoveryActivity.showMenus, this also hands an empty or null list to the adapter.
     * The first call creates the adapter and its listener; later calls swap the list and redraw.
     */
    public void showMenus(List<Menu> menus) {
        if(adapter == null) {
            adapter = new MenuAdapter(getContext(),menus);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Menu menu) {
                    if(menu == null) return;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", String.valueOf(menu.id));
                    // Exam report opens the page of plugin 4 through PluginPageLauncher and
                    // records menu.tag as appModule.
                    if (menu.id == R.string.main_nav_exam_report) {// 成绩报告
                        if (!TextUtils.isEmpty(menu.tag)) {
                            map.put("appModule", menu.tag);
                        }
                        PluginPageLauncher plug = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
                        if (plug != null) {
                            plug.hidePage(mContext);
                        }
                    }else if(menu.id == R.string.main_nav_more) {
                        //打开更多页面
                        DiscoveryActivity.start(mContext, AppMenusView.this.menus);
                    }else {
                        if(!TextUtils.isEmpty(menu.otherInfo)) {
                            try {
                                // otherInfo is handled as in DiscoveryActivity. openMode web opens
                                // linkUrl; otherwise the plugin product named by menu.name
                                // receives productParams as JSON text. productParams.module
                                // becomes appModule.
                                JSONObject jsonObject = new JSONObject(menu.otherInfo);
                                String productParams = jsonObject.optString("productParams");
                                if("web".equalsIgnoreCase(jsonObject.optString("openMode"))) {
                                    WebDetailActivity.startWithAuth(getContext(), menu.linkUrl, menu.title);
                                }else {
                                    if (!PlugManager.getInstance().startProduct(getContext(), menu.name,productParams)) {
                                        CustomToast.showToast(getContext(), R.string.no_support, Toast.LENGTH_SHORT);
                                    }
                                }

                                JSONObject params = jsonObject.optJSONObject("productParams");
                                if (params != null && params.has("module")) {
                                    map.put("appModule", params.optString("module", ""));
                                }

                            } catch (JSONException e) {
                                // Bad otherInfo is only logged, and the tap is still reported.
                                Logger.e(tag,e.getMessage());
                            }
                        }

                    }
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1002", map);
                }
            });
        }else {
            adapter.setMenus(menus);
            adapter.notifyDataSetChanged();
        }
    }

}
