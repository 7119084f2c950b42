/*
 * Lets the user drill down from province to city to district and sends the chosen ids and names as
 * a DeliveryInfo to AddressActivity and MyAddressEditActivity. Each level's list is read from
 * UserCacheUtils when present, keyed by "province_info" for provinces and by the parent area code
 * below that; otherwise it is fetched through NetworkManager and the JSON response is cached under
 * the same key. One AreaInfoListAdapter is reused for all levels: its data is swapped and
 * currentLevel records which list (provinces, cities or districts) the row positions index into.
 * Back presses step up one level by restoring the kept lists without reloading them. Selection
 * ends early at province level for three fixed area codes, and at city level when the district
 * list is empty.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.AreaInfoListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseLoadingActivity {
    /**
     * deliveryInfo is created before anything can be clicked, so every click handler can fill it
     * in. currentLevel stays null until provinces are shown, and clicks at a null level do
     * nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pocket_activity_select_address);
        deliveryInfo = new DeliveryInfo();
        initViews();
        String provinceInfo = UserCacheUtils.getString("province_info");
        if (!TextUtils.isEmpty(provinceInfo)) {
            try {
                Gson gson = new Gson();
                // A parse failure is only printed; the list stays empty and currentLevel stays
                // null.
                provinces = gson.fromJson(provinceInfo, new TypeToken<List<AreaInfo>>() {
                }.getType());
                adapter = new AreaInfoListAdapter(this, provinces);
                listView.setAdapter(adapter);
                listView.setSelection(0);
                currentLevel = AreaLevel.PROVINCE;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // No cached provinces: show the page spinner and fetch them; loadProvinces stops the
            // spinner on both success and failure.
            showPageLoading();
            loadProvinces();
        }
    }

    private HeadView headView;
    private ListView listView;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectAddressActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        listView = (ListView) findViewById(R.id.lv_list);
        headView.setTitle("选择地区");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View v1, View v2) {

            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });
        // Clicks less than 1000 ms after the last accepted one are dropped. For example, a tap at
        // 5400 after one accepted at 5000 gives 400 and is ignored. Each accepted tap stores its
        // pick into deliveryInfo and the matching name field before moving on.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    if (currentLevel == AreaLevel.PROVINCE) {
                        AreaInfo areaInfo = provinces.get(position);
                        deliveryInfo.setProvinceName(areaInfo.getAreaName());
                        deliveryInfo.setProvinceId(areaInfo.getAreaId());
                        provinceName = areaInfo.getAreaName();
                        // These three province codes have no city step: the result is sent with
                        // only the province filled in and the screen closes.
                        if (areaInfo.getAreaCode().equals(twAreaCode) ||
                                areaInfo.getAreaCode().equals(hkAreaCode) || areaInfo.getAreaCode().equals(macauAreaCode)) {
                            sendAddressResult();
                            finish();
                        } else {
                            // Other provinces load their cities; currentLevel changes only once
                            // that list is actually shown.
                            loadAreaList(areaInfo.getAreaCode(), AreaLevel.CITY);
                        }
                    } else if (currentLevel == AreaLevel.CITY) {
                        AreaInfo areaInfo = cities.get(position);
                        deliveryInfo.setCityId(areaInfo.getAreaId());
                        deliveryInfo.setCityName(areaInfo.getAreaName());
                        cityName = areaInfo.getAreaName();
                        loadAreaList(areaInfo.getAreaCode(), AreaLevel.DISTRICT);
                    } else if (currentLevel == AreaLevel.DISTRICT) {
                        AreaInfo areaInfo = districts.get(position);
                        deliveryInfo.setDistrictName(areaInfo.getAreaName());
                        deliveryInfo.setDistrictId(areaInfo.getAreaId());
                        // District is the deepest level, so a district pick always ends the
                        // selection.
                        districtName = areaInfo.getAreaName();
                        //最后一个目录
                        String area = provinceName + " " + cityName + " " + districtName;
                        sendAddressResult();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Records areaCode as the latest request so a late network reply for another code is
     * discarded. A cache hit parses and shows the list at once. A cache miss leaves currentLevel
     * unchanged and defers to loadAreasByCode, which infers the target level from it.
     */
    private void loadAreaList(String areaCode, AreaLevel areaLevel) {
        pendingAreaCode = areaCode;
        String areaInfoStr = UserCacheUtils.getString(areaCode);
        if (!TextUtils.isEmpty(areaInfoStr)) {
            try {
                Gson gson = new Gson();
                if (areaLevel == AreaLevel.CITY) {
                    cities = gson.fromJson(areaInfoStr, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    adapter.setData(cities);
                } else {
                    districts = gson.fromJson(areaInfoStr, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    // An empty or missing district list means the chosen city is the last level,
                    // so the result is sent with city as the deepest field.
                    if (districts != null && districts.size() > 0) {
                        adapter.setData(districts);
                    } else {
                        sendAddressResult();
                        finish();
                    }
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
                // Set only after the list is swapped, so row positions always index the list that
                // matches currentLevel.
                currentLevel = areaLevel;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            loadAreasByCode(areaCode);
        }
    }


    /**
     * Names of the current picks; the same values also go into deliveryInfo.
     */
    private String provinceName;
    private String cityName;
    private String districtName;

    /**
     * Both recipient classes receive the same Message instance carrying deliveryInfo with the what
     * code 20007. Fields of levels not reached are left as DeliveryInfo's defaults.
     */
    private void sendAddressResult() {
        Message message = new Message();
        message.what = 20007;
        message.obj = deliveryInfo;
        AppEngine.getInstance().getCoreManager().sendMessage(AddressActivity.class, message);
        AppEngine.getInstance().getCoreManager().sendMessage(MyAddressEditActivity.class, message);
    }

    /**
     * Moves up one level, reusing the list already held for the parent level instead of loading it
     * again. The default back handling runs when currentLevel is still null (provinces not yet
     * shown) or at PROVINCE.
     */
    @Override
    public void onBackPressed() {
        if (currentLevel == null) {
            super.onBackPressed();
        }
        if (currentLevel == AreaLevel.PROVINCE) {
            super.onBackPressed();
        } else if (currentLevel == AreaLevel.CITY) {
            adapter.setData(provinces);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            currentLevel = AreaLevel.PROVINCE;
        } else if (currentLevel == AreaLevel.DISTRICT) {
            // Leaving districts restores the cities list; cities still holds the list shown before
            // the district pick.
            currentLevel = AreaLevel.CITY;
            adapter.setData(cities);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    /**
     * Lists kept per level so back navigation can show them again; the list in use is chosen by
     * currentLevel.
     */
    private ArrayList<AreaInfo> provinces;
    private ArrayList<AreaInfo> cities;
    private ArrayList<AreaInfo> districts;
    private DeliveryInfo deliveryInfo;
    private AreaInfoListAdapter adapter;
    private AreaLevel currentLevel;
    /**
     * Area code of the most recent loadAreaList call, compared against each network reply in
     * loadAreasByCode.
     */
    private String pendingAreaCode;
    private NetworkManager networkManager;
    /**
     * Province codes that end the selection without a city step.
     */
    public static final String hkAreaCode = "810000";
    public static final String twAreaCode = "710000";
    public static final String macauAreaCode = "820000";

    /**
     * On success the raw JSON string is parsed, shown and cached under "province_info", so the
     * next onCreate takes the cache path. The cache write comes after parsing, so a reply that
     * fails to parse is not stored. On failure the server message is shown in a toast.
     */
    private void loadProvinces() {
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.loadProvinces(this, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                stopPageLoading();
                Gson gson = new Gson();
                String provinceInfo = (String) result;
                try {
                    provinces = gson.fromJson(provinceInfo, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    adapter = new AreaInfoListAdapter(SelectAddressActivity.this, provinces);
                    listView.setAdapter(adapter);
                    listView.setSelection(0);
                    currentLevel = AreaLevel.PROVINCE;
                    UserCacheUtils.putStringWithExpire("province_info", provinceInfo, 15552000);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                stopPageLoading();
                CustomToast.showToast(SelectAddressActivity.this, errMsg, 1);
            }
        });
    }

    /**
     * Retry from the loading page fetches provinces again.
     */
    @Override
    public void onTryRefreshAgain() {
        loadProvinces();
    }

    /**
     * Network fallback for loadAreaList. The level is inferred from currentLevel rather than
     * passed in; a response that arrives after currentLevel or the requested code has changed is
     * not applied.
     */
    private void loadAreasByCode(final String code) {
        // The level at request time; the callback compares it with currentLevel to detect that the
        // user has since moved.
        final AreaLevel requestLevel = currentLevel;
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // Area lookups use the local spinner rather than the full-page one used for provinces.
        showLocalLoading(null);
        networkManager.loadAreas(this, code, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                stopLocalLoading();
                // For example, a city is picked (request made at CITY) and the user backs out to
                // PROVINCE before the reply arrives: the levels differ and the reply is dropped.
                // Picking a second city more than 1000 ms later changes pendingAreaCode, so the
                // first city's reply is dropped too.
                if (currentLevel != requestLevel || !code.equals(pendingAreaCode)) {
                    return;
                }
                Gson gson = new Gson();
                String areaInfo = (String) result;
                try {
                    //根据当前级别转换成相应的实体
                    if (currentLevel == AreaLevel.PROVINCE) {
                        cities = gson.fromJson(areaInfo, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        adapter.setData(cities);
                        currentLevel = AreaLevel.CITY;
                    } else if (currentLevel == AreaLevel.CITY) {
                        districts = gson.fromJson(areaInfo, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        if (districts != null && districts.size() > 0) {
                            adapter.setData(districts);
                            currentLevel = AreaLevel.DISTRICT;
                        } else {
                            String area = provinceName + " " + cityName;
                            sendAddressResult();
                            finish();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    // The reply is cached under its area code, so loadAreaList finds it next time
                    // without a request.
                    UserCacheUtils.putStringWithExpire(code, areaInfo, 15552000);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                stopLocalLoading();
                CustomToast.showToast(SelectAddressActivity.this, errMsg, 1);
            }
        });
    }

    /**
     * Which list the shared adapter is showing, from the top level down.
     */
    private enum AreaLevel {
        PROVINCE,
        CITY,
        DISTRICT
    }

    /**
     * Starts at 0, so the first tap always passes the 1000 ms check.
     */
    private long lastClickTime = 0;
}
