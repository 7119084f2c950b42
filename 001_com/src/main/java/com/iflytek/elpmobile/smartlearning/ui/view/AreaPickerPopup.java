/*
 * Shows a bottom-anchored popup with two lists: the user picks a province, then one of its cities,
 * and the choice is saved to the server. Construction inflates the views and fills the province
 * list from the local cache or from the network. Showing a province then loads its cities by the
 * same cache-or-network path, keyed by the province code. The indices selectedProvince and
 * selectedCity are shared between the click handlers and AreaAdapter, which highlights the row at
 * the current index. Saving writes the area into the user's tag info and notifies MainActivity and
 * PersonInfoActivity by message before the popup closes.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.PersonInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 一天的秒数 */
    public static final int ONE_DAY_SECONDS = 60 * 60 * 24;
    /** 半年的秒数 */
    public static final int HALF_YEAR_SECONDS = ONE_DAY_SECONDS * 180;

    /**
     * Province codes for which no city list is loaded: loadCities returns early for them, so
     * saving uses the province alone.
     */
    public static final String HONG_KONG_AREA_CODE = "810000";
    public static final String TAIWAN_AREA_CODE = "710000";
    public static final String MACAU_AREA_CODE = "820000";

    private Context context;
    private SevenAbovePopupWindow popupWindow;
    private AreaPickerListener listener;

    private ListView provinceList, cityList;
    private TextView cancelButton, saveButton;

    private ExceptionalSituationPromptView outerPromptView, innerPromptView;
    private LoadingDialog loadingDialog;
    /**
     * provinces is filled once during construction; cities is replaced for each province and
     * emptied in place when another province is picked.
     */
    private ArrayList<AreaInfo> provinces, cities;
    private NetworkManager networkManager;
    private AreaAdapter provinceAdapter, cityAdapter;
    /**
     * Cache store name. The province list is stored under provinceCacheKey, and each city list is
     * stored under its province's area code.
     */
    private final String areaCacheName = "area_cache", provinceCacheKey = "province_cache";
    /**
     * Positions in provinces and cities. AreaAdapter reads them to highlight rows, and onClick
     * reads them to build the saved area.
     */
    private int selectedProvince = 0, selectedCity = 0;


    /**
     * Builds the window and starts loading data at once, so the lists may already be filled or
     * still loading before showAtBottom is called.
     */
    public AreaPickerPopup(Context context, AreaPickerListener listener) {
        this.context = context;
        this.listener = listener;
        initPopup(context);
    }

    private void initPopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.select_area_popupwindow, null, false);
        // Full width, with height wrapping the content; showAtBottom places it at the bottom of
        // the parent's window.
        popupWindow = new SevenAbovePopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with focusable and outside-touchable, the empty background drawable lets a
        // touch outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the caller's window alpha on every dismissal path: cancel, a successful save,
        // an outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.setWindowAlpha(false);
                }
            }
        });

        bindViews(root);

        // Looked up from AppEngine by the byte id 1 and used for the province, city and save
        // requests in this class.
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // A non-empty cached JSON string skips the network request entirely; parse errors are only
        // logged.
        String cacheStr = CacheManager.get(context, areaCacheName).getAsString(provinceCacheKey);
        if (!TextUtils.isEmpty(cacheStr)) {
            try {
                provinces = new Gson().fromJson(cacheStr, new TypeToken<List<AreaInfo>>() {}.getType());
                showProvinces();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        } else {
            loadProvinces();
        }

    }

    /**
     * Asks the listener to dim first (true), then shows the popup at the bottom center of the
     * parent's window.
     */
    public void showAtBottom(View parent) {
        if (listener != null) {
            listener.setWindowAlpha(true);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Both buttons go to onClick and both lists go to onItemClick; each handler tells its sources
     * apart by view id.
     */
    private void bindViews(View root) {
        provinceList = (ListView) root.findViewById(R.id.list_province);
        cityList = (ListView) root.findViewById(R.id.list_city);
        cancelButton = (TextView) root.findViewById(R.id.btn_cancel);
        saveButton = (TextView) root.findViewById(R.id.btn_save);
        outerPromptView = (ExceptionalSituationPromptView) root.findViewById(R.id.prompt_view_out);
        innerPromptView = (ExceptionalSituationPromptView) root.findViewById(R.id.prompt_view_in);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        provinceList.setOnItemClickListener(this);
        cityList.setOnItemClickListener(this);
    }

    /**
     * Fetches the province list while the outer prompt shows a loading state over the popup. A
     * response that parses to a non-empty list is cached as the raw JSON string for half a year
     * and then shown. An empty or unparseable response, or a request failure, shows a retry button
     * that calls this method again.
     */
    private void loadProvinces() {
        outerPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取区域信息");
        networkManager.getProvinces(context, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                outerPromptView.hidePrompt();

                Gson gson = new Gson();
                String dataStr = (String) data;
                try {
                    provinces = gson.fromJson(dataStr, new TypeToken<List<AreaInfo>>() {}.getType());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Only a non-empty result is cached, so a bad response is requested again next
                // time instead of being served from the cache.
                if (!CollectionUtils.isEmpty(provinces)) {
                    CacheManager.get(context, areaCacheName).put(provinceCacheKey, dataStr, HALF_YEAR_SECONDS);
                    showProvinces();
                } else {
                    outerPromptView.showTextWithButton("区域信息获取失败，请重试", 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            loadProvinces();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                outerPromptView.showTextWithButton("区域信息获取失败，请重试", 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadProvinces();
                    }
                });
            }
        });
    }

    /**
     * Creates the province adapter on first use and hands it the list, then loads the cities of
     * the first province, matching the initial selectedProvince of 0.
     */
    private void showProvinces() {
        if (provinceAdapter == null) {
            provinceAdapter = new AreaAdapter(context, true);
            provinceList.setAdapter(provinceAdapter);

        }
        provinceAdapter.setAreas(provinces);

        // 加载第一个省的城市列表
        loadCities(provinces.get(0).getAreaCode());
    }

    /**
     * Resets the city side before loading: the list and inner prompt are hidden, the old cities
     * are emptied and the city index goes back to 0. For the three special codes it stops there,
     * leaving cities empty so that saving takes the province-only branch. Otherwise a cached list
     * keyed by provinceId is shown without a request, and a missing one is fetched and cached the
     * same way as provinces.
     */
    private void loadCities(String provinceId) {
        cityList.setVisibility(View.GONE);
        innerPromptView.hidePrompt();
        if (cities != null) {
            // Empties the existing list object in place; the city adapter holds this same
            // reference, so its data is emptied too.
            cities.clear();
        }
        selectedCity = 0;

        if (TAIWAN_AREA_CODE.equals(provinceId)
                || HONG_KONG_AREA_CODE.equals(provinceId)
                || MACAU_AREA_CODE.equals(provinceId)) {
            return;

        } else {
            String cacheStr = CacheManager.get(context, areaCacheName).getAsString(provinceId);
            if (!TextUtils.isEmpty(cacheStr)) {
                try {
                    cities = new Gson().fromJson(cacheStr, new TypeToken<List<AreaInfo>>() {}.getType());
                    showCities();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // The city list becomes visible only when the cached list is non-empty.
                if (!CollectionUtils.isEmpty(cities)) {
                    cityList.setVisibility(View.VISIBLE);
                    showCities();
                }

            } else {
                innerPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取区域信息");
                // provinceId is captured by the callbacks, because the user may pick another
                // province before the reply arrives.
                networkManager.getAreas(context, provinceId, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Drops a reply for a province that is no longer selected, so a slow
                        // response cannot overwrite the current province's cities. For example,
                        // tapping province A and then B quickly sends two requests; A's reply
                        // finds B selected and returns.
                        if (!provinceId.equals(provinces.get(selectedProvince).getAreaCode())) {
                            return;
                        }
                        innerPromptView.hidePrompt();

                        Gson gson = new Gson();
                        String dataStr = (String) data;
                        try {
                            cities = gson.fromJson(dataStr, new TypeToken<List<AreaInfo>>() {}.getType());
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        // Only a non-empty list is shown and cached under provinceId for half a
                        // year; an empty reply leaves the city list hidden.
                        if (!CollectionUtils.isEmpty(cities)) {
                            cityList.setVisibility(View.VISIBLE);
                            CacheManager.get(context, areaCacheName).put(provinceId, dataStr, HALF_YEAR_SECONDS);
                            showCities();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Uses the same stale-reply check as onSuccess, so a failure for a
                        // province that is no longer selected shows no retry prompt.
                        if (!provinceId.equals(provinces.get(selectedProvince).getAreaCode())) {
                            return;
                        }
                        innerPromptView.showTextWithButton("区域信息获取失败，请重试", 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadCities(provinceId);
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Creates the city adapter lazily, then points it at the current cities list, which also
     * refreshes the rows.
     */
    private void showCities() {
        if (cityAdapter == null) {
            cityAdapter = new AreaAdapter(context, false);
            cityList.setAdapter(cityAdapter);
        }

        cityAdapter.setAreas(cities);
    }

    /**
     * Sends areaCode to the server while a loading dialog shows. On success, it stores the name,
     * province id and city id in the user's tag info when that exists. It then posts message 10003
     * to MainActivity and PersonInfoActivity and dismisses the popup, which restores the window
     * alpha. On failure, it toasts the server message and keeps the popup open.
     */
    private void saveArea(String areaCode, final String areaName, final String provinceId, final String cityId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show("正在保存区域信息");
        networkManager.addOrUpdateUserArea(context, areaCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                if (UserManager.getInstance().getTagInfo() != null) {
                    UserManager.getInstance().getTagInfo().setAreaName(areaName);
                    UserManager.getInstance().getTagInfo().setProvinceId(provinceId);
                    // An empty cityId clears the previously stored cityId.
                    UserManager.getInstance().getTagInfo().setCityId(cityId);
                }

                Message msg = Message.obtain();
                msg.what = 10003;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                AppEngine.getInstance().getFrameworkManager().sendMessage(PersonInfoActivity.class, msg);

                popupWindow.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingDialog.dismiss();
                CustomToast.showToast(context, msg, 1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                popupWindow.dismiss();
                break;
            }
            case R.id.btn_save: {
                String areaName;
                String provinceId;
                String cityId;
                String areaCode;

                // There is nothing to save while provinces are not loaded.
                if (CollectionUtils.isEmpty(provinces)) {
                    break;
                }

                if (CollectionUtils.isEmpty(cities)) { // 不显示城市列表的情况，一般是台湾、香港和澳门
                    // Province-only save: areaCode and provinceId both take the province's area
                    // id, and cityId is empty.
                    areaName = provinces.get(selectedProvince).getAreaName();
                    provinceId = provinces.get(selectedProvince).getAreaId();
                    areaCode = provinces.get(selectedProvince).getAreaId();
                    cityId = "";
                } else {
                    // The saved name joins the province and city names with no separator, and the
                    // city's area id is sent as areaCode.
                    areaName = provinces.get(selectedProvince).getAreaName() + cities.get(selectedCity).getAreaName();
                    provinceId = provinces.get(selectedProvince).getAreaId();
                    cityId = cities.get(selectedCity).getAreaId();
                    areaCode = cityId;
                }
                saveArea(areaCode, areaName, provinceId, cityId);
                break;
            }
        }
    }

    /**
     * A province tap resets the city index and loads that province's cities; a city tap only moves
     * the highlight. Both refresh their adapter so that getView repaints the highlighted row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_province: {
                selectedProvince = position;
                selectedCity = 0;
                provinceAdapter.notifyDataSetChanged();
                loadCities(provinces.get(selectedProvince).getAreaCode());
                break;
            }
            case R.id.list_city: {
                selectedCity = position;
                cityAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Serves either list: isProvince decides whether getView compares each row position with
     * selectedProvince or with selectedCity.
     */
    private class AreaAdapter extends BaseAdapter {

        private List<AreaInfo> areas;
        private LayoutInflater inflater;
        private boolean isProvince;

        public AreaAdapter(Context context, boolean isProvince) {
            inflater = LayoutInflater.from(context);
            this.isProvince = isProvince;
        }

        @Override
        public int getCount() {
            return areas == null ? 0 : areas.size();
        }

        /**
         * Keeps the given list by reference and redraws.
         */
        public void setAreas(List<AreaInfo> areas) {
            this.areas = areas;
            notifyDataSetChanged();
        }

        /**
         * Returns null before any list is set; otherwise List.get's bounds check applies.
         */
        public AreaInfo getAreaAt(int position) {
            return areas == null ? null : areas.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getAreaAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaViewHolder holder;
            // Inflates a row only when no view is recycled; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new AreaViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_area_name);
                convertView.setTag(holder);
            } else {
                holder = (AreaViewHolder) convertView.getTag();
            }

            AreaInfo area = areas.get(position);
            holder.nameView.setText(area.getAreaName());

            // The selected row gets the highlight color and the text_choose_pre background, and
            // every other row gets the normal pair. Because both cases are set, a recycled row
            // never keeps a stale highlight.
            if (isProvince) {
                if (position == selectedProvince) {
                    holder.nameView.setTextColor(Color.parseColor("#3fc1c6"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_pre);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#212426"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_nor);
                }
            } else {
                if (position == selectedCity) {
                    holder.nameView.setTextColor(Color.parseColor("#3fc1c6"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_pre);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#212426"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_nor);
                }
            }

            return convertView;
        }
    }

    private class AreaViewHolder {
        TextView nameView;
    }

    /**
     * Called with true just before the popup is shown and with false when it is dismissed.
     */
    public interface AreaPickerListener {
        void setWindowAlpha(boolean isAlpha);
    }
}
