/*
 * Shows a full-screen grid of every app entry menu, and is opened from the home screen's "more"
 * tile. start puts the menu list into the launching Intent. onCreate reads it back in loadMenus,
 * sets up the header and a five-column RecyclerView, and then showMenus hands the list to a
 * MenuAdapter. A tapped tile is dispatched by menu kind: the exam report plugin page, a web page,
 * or a plugin product. Each tap is reported as analytics event 1002 under the HOME module.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.adapter.MenuAdapter;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryActivity extends BaseActivity {

    /**
     * Intent extra key under which start stores the menu list and loadMenus reads it back.
     */
    public static final String KEY_MENUS = "key_menus";

    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    private List<Menu> menus;

    /**
     * The cast to Serializable throws ClassCastException unless the list implementation is
     * serializable, as ArrayList is. Its elements must be serializable too, or writing the extra
     * fails when the Intent is sent.
     */
    public static void start(Context context,List<Menu> menus) {
        Intent intent = new Intent(context, DiscoveryActivity.class);
        intent.putExtra(KEY_MENUS, (Serializable) menus);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_layout);
        loadMenus();
    }

    /**
     * Without the extra, the method returns before the header and grid are configured, so the
     * screen keeps only its bare layout.
     */
    private void loadMenus() {
        if(getIntent().hasExtra(KEY_MENUS)) {
            menus = (List<Menu>) getIntent().getSerializableExtra(KEY_MENUS);
        }else {
            return;
        }

        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.main_nav_more));
        headView.setRightVisibility(View.GONE);
        // Only the back (left) action is wired; the right view is hidden just above, so its
        // callback stays empty.
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v1, View v2) {

            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.app_recycelerview);
        recyclerView.setHasFixedSize(true);
        // Five columns, the same as the home grid in AppMenusView.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        showMenus(menus);
    }

    /**
     * Does nothing for a null or empty list. The first call creates the adapter and registers the
     * click listener. Later calls reuse that adapter, swap in the new list and redraw every item.
     */
    public void showMenus(List<Menu> menus) {
        if(menus != null && menus.size() > 0) {
            if(adapter == null) {
                adapter = new MenuAdapter(this,menus);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, Menu menu) {
                        if(menu == null) return;
                        // Analytics payload: always the menu id, plus appModule when the menu
                        // names one.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", String.valueOf(menu.id));
                        // Menu ids are string resource ids. The exam report entry opens the page
                        // of plugin 4 through its PluginPageLauncher and reports menu.tag as
                        // appModule.
                        if (menu.id == R.string.main_nav_exam_report) {// 成绩报告
                            if (!TextUtils.isEmpty(menu.tag)) {
                                map.put("appModule", menu.tag);
                            }
                            PluginPageLauncher plug = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
                            if (plug != null) {
                                plug.hidePage(DiscoveryActivity.this);
                            }
                        } else {//其它功能，直接读取配模块
                            if(!TextUtils.isEmpty(menu.otherInfo)) {
                                try {
                                    // otherInfo is a JSON object. openMode "web" opens linkUrl in
                                    // an authenticated web page. Any other value, including a
                                    // missing key, starts the plugin product named by menu.name.
                                    // optString turns a nested productParams object into its JSON
                                    // text, which is what startProduct receives.
                                    JSONObject jsonObject = new JSONObject(menu.otherInfo);
                                    String productParams = jsonObject.optString("productParams");
                                    if("web".equalsIgnoreCase(jsonObject.optString("openMode"))) {
                                        WebDetailActivity.startWithAuth(DiscoveryActivity.this, menu.linkUrl, menu.title);
                                    }else {
                                        // A false result from startProduct shows the no_support
                                        // toast.
                                        if (!PlugManager.getInstance().startProduct(DiscoveryActivity.this, menu.name,productParams)) {
                                            CustomToast.showToast(DiscoveryActivity.this, R.string.no_support, Toast.LENGTH_SHORT);
                                        }
                                    }

                                    // The same productParams is read as an object here, and its
                                    // module field becomes appModule; for example
                                    // {"productParams":{"module":"m1"}} adds appModule=m1.
                                    JSONObject params = jsonObject.optJSONObject("productParams");
                                    if (params != null && params.has("module")) {
                                        map.put("appModule", params.optString("module", ""));
                                    }

                                } catch (JSONException e) {
                                    // Malformed otherInfo is only logged; nothing is opened, but
                                    // the tap is still reported below.
                                    Logger.e("DiscoveryActivity",e.getMessage());
                                }
                            }

                        }
                        // Runs for every non-null menu tap, whichever branch was taken.
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1002", map);

                    }
                });
            }else {
                adapter.setMenus(menus);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /** Opens the screen with all menus (see start). */
    public static void launch(Context context, List<Menu> menus) {
        start(context, menus);
    }
}
