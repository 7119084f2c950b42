/*
 * Builds a bottom navigation bar from a fixed home tab, one tab per Menu, and a fixed "me" tab,
 * then tracks which tab is selected. The constructor parses each menu's otherInfo JSON into a
 * TabItemInfo, and initTabs creates one BottomTabItemView per item in the container. Selected and
 * normal icons live in two maps keyed by tab index. Home and "me" use local drawables. Menu icons
 * are loaded asynchronously in loadTabIcons, and each finished load stores its drawable and
 * repaints every tab. Clicks and selectTab both go through applySelection and then notify the
 * listener with the tab's index and tag.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomTabController implements View.OnClickListener{

    private LinearLayout container;
    private OnTabSelectedListener listener;
    /**
     * Parallel to tabItems: tabViews[i] displays tabItems.get(i), so one index addresses the item,
     * its view and its drawables.
     */
    private BottomTabItemView[] tabViews;

    /**
     * Starts at 0 (the home tab) in initTabs and changes only in applySelection.
     */
    private int selectedIndex;

    private List<TabItemInfo> tabItems;
    /**
     * Maps a tab index to its selected-state icon. A null entry means no icon yet, and the
     * painting code then leaves the current icon in place.
     */
    private Map<Integer, Drawable> selectedDrawables;
    private Map<Integer, Drawable> normalDrawables;

    private Context context;
    private List<Menu> menus = new ArrayList<>();

    /**
     * With null menus the constructor returns right after creating the maps, leaving tabItems and
     * tabViews null. getTabCount then returns 0 and getSelectedTitle returns null.
     */
    public BottomTabController(Context context, View container, List<Menu> menus){
        selectedDrawables = new HashMap<>();
        normalDrawables = new HashMap<>();
        if (menus == null) {
            return;
        }

        this.menus = menus;
        this.context = context;
        this.container = (LinearLayout)container;
        // Clears the container so that building a new controller on the same container does not
        // stack tabs.
        this.container.removeAllViews();

        int index = 0;
        TabItemInfo itemInfo;
        tabItems = new ArrayList<>();
        selectedDrawables.put(index, this.context.getResources().getDrawable(R.drawable.tab_home_pre));
        normalDrawables.put(index, this.context.getResources().getDrawable(R.drawable.tab_home_nor));
        // The home tab starts with its selected icon because selectedIndex starts at 0. The "me"
        // tab further down starts with its normal icon.
        itemInfo = new TabItemInfo(this.context.getResources().getDrawable(R.drawable.tab_home_pre), "", false, "TAB_TAG_FOR_MNAV", index);
        tabItems.add(itemInfo);

        index++;
        for (Menu menu : menus) {
            // Null placeholders for this menu tab until loadIcon stores the downloaded bitmaps.
            selectedDrawables.put(index, null);
            normalDrawables.put(index, null);

            itemInfo = null;
            boolean showDot = false;
            String tag = "";

            try {
                JSONObject otherInfo = new JSONObject(menu.otherInfo);
                if(otherInfo != null){
                    // The tag defaults to "" and is taken from otherInfo.module, and
                    // productParams.module overrides it when present. For example,
                    // {"module":"a","productParams":{"module":"b"}} gives tag "b".
                    if(otherInfo.has("module")){
                        tag = otherInfo.optString("module");
                    }
                    if(otherInfo.has("isNew")){
                        showDot = otherInfo.optBoolean("isNew");
                    }
                    if(otherInfo.has("productParams")){
                        JSONObject productParams = otherInfo.optJSONObject("productParams");
                        if(productParams != null){
                            if(productParams.has("module")){
                                tag = productParams.optString("module");
                            }
                        }
                    }
                }
                // An "rq_forum" menu is dropped on the ZhiKe and HG channels. Otherwise it is
                // renamed to TAB_TAG_FOR_INTERACTION, which is the tag setInteractionBadge looks
                // for.
                if("rq_forum".equals(tag)){
                    if(AppInfo.isZhiKeChannel()||AppInfo.isHGChannel()){
                        // continue also skips index++, so the next menu takes this index and
                        // overwrites the null placeholders. loadTabIcons skips the same menus in
                        // the same way, which keeps icon indexes aligned with tab indexes.
                        continue;
                    }else{
                        tag = "TAB_TAG_FOR_INTERACTION";
                    }
                }
                itemInfo = new TabItemInfo(null, menu.title, showDot, tag, index);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            tabItems.add(itemInfo);
            index++;
        }
        // After the loop, index is one past the last menu tab, so "me" is always the last tab.
        selectedDrawables.put(index, this.context.getResources().getDrawable(R.drawable.tab_me_pre));
        normalDrawables.put(index, this.context.getResources().getDrawable(R.drawable.tab_me_nor));
        itemInfo = new TabItemInfo(this.context.getResources().getDrawable(R.drawable.tab_me_nor), "", false, "TAB_TAG_FOR_ME", index);
        tabItems.add(itemInfo);
        // initTabs must run before loadTabIcons, because the load callbacks repaint tabViews.
        initTabs();

        loadTabIcons();
    }

    /**
     * Starts at index 1 because index 0 is the home tab. It repeats the constructor's tag parsing
     * so that it skips exactly the same rq_forum menus and stays aligned.
     */
    private void loadTabIcons() {
        int index = 1;
        for (Menu menu : menus) {
            try {
                JSONObject icon = new JSONObject(menu.icon);
                JSONObject otherInfo = new JSONObject(menu.otherInfo);
                String tag = "";
                if(otherInfo != null){
                    if(otherInfo.has("module")){
                        tag = otherInfo.optString("module");
                    }
                    if(otherInfo.has("productParams")){
                        JSONObject productParams = otherInfo.optJSONObject("productParams");
                        if(productParams != null){
                            if(productParams.has("module")){
                                tag = productParams.optString("module");
                            }
                        }
                    }
                }
                if("rq_forum".equals(tag)){
                    if(AppInfo.isZhiKeChannel()||AppInfo.isHGChannel()){
                        continue;
                    }
                }
                String baseUrl = "";
                // Each icon URL is baseUrl joined directly to the "normal" or "selected" value,
                // with no separator added. Without a baseUrl, the raw value is used on its own.
                if (icon != null && icon.has("baseUrl")) {
                    baseUrl = icon.optString("baseUrl");
                }

                if (icon != null && icon.has("normal")) {
                    String normal = baseUrl + "" + icon.optString("normal");
                    loadIcon(normal, normalDrawables, index);
                }

                if (icon != null && icon.has("selected")) {
                    String selected = baseUrl + "" + icon.optString("selected");
                    loadIcon(selected, selectedDrawables, index);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            index++;
        }
    }

    /**
     * Finished loads write into the given map at the given index and then repaint all tabs, so the
     * icon of the selected tab switches as soon as its image arrives. Failed and cancelled loads
     * leave the null entry, so the tab keeps whatever icon it already had.
     */
    private void loadIcon(String url, final Map<Integer, Drawable> target, final int index) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable drawable = new BitmapDrawable(loadedImage);
                target.put(index, drawable);
                refreshTabColors();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public String getSelectedTitle(){
        if(tabItems == null){
            return null;
        }
        // The home and "me" tabs have empty titles, so this returns "" when either of them is
        // selected.
        return tabItems.get(getSelectedIndex()).title;
    }

    public int getTabCount() {
        return tabItems == null ? 0 : tabItems.size();
    }

    private void initTabs(){
        // A weight of 1.0 gives every tab an equal share of the container's width. The same params
        // object is shared by all tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        selectedIndex = 0;
        int itemSize = tabItems.size();
        tabViews = new BottomTabItemView[itemSize];

        for(int i = 0; i < itemSize; ++i){
            tabViews[i] = new BottomTabItemView(context);
            tabViews[i].setTitle(tabItems.get(i).title);
            tabViews[i].setIconDrawable(tabItems.get(i).icon);
            tabViews[i].setLayoutParams(layoutParams);
            // The view's tag holds its TabItemInfo, and onClick reads the index and tag back from
            // it.
            tabViews[i].setTag(tabItems.get(i));
            tabViews[i].setOnClickListener(this);
            // Items whose otherInfo had isNew=true start with their corner mark visible.
            if (tabItems.get(i).showDot) {
                tabViews[i].setCornerMarkVisibility(View.VISIBLE);
            }
            container.addView(tabViews[i]);
        }
    }

    /**
     * 设置第一个标题为空的Tab是否显示小红点
     * @param show 是否显示
     */
    public void setBadgeVisible(boolean show){
        for (BottomTabItemView tabItemView : tabViews) {
            // The home tab is always index 0 with an empty title, so the first match is the home
            // tab, and break stops at it.
            if (TextUtils.equals(tabItemView.getTitle(), "")) {
                if (show) {

                    TextView cornerMark = tabItemView.getCornerMarkView();
                    ViewGroup.LayoutParams layoutParams = cornerMark.getLayoutParams();
                    // When shown, the mark is resized to a px15 square with the red-point
                    // background and no text. Hiding only changes visibility and keeps that size.
                    layoutParams.height = layoutParams.width = (int) context.getResources().getDimension(R.dimen.px15);
                    cornerMark.setLayoutParams(layoutParams);
                    tabItemView.setCornerMark("", R.drawable.bg_red_point);

                }
                tabItemView.setCornerMarkVisibility(show ? View.VISIBLE : View.GONE);
                break;

            }
        }
    }

    /**
     * 设置互动Tab是否显示小红点；角标已显示且不是小红点时不做改动
     */
    public void setInteractionBadge(boolean show){
        for (int i = 0; i < tabViews.length; i++) {
            TabItemInfo tabItemInfo = tabItems.get(i);
            if ("TAB_TAG_FOR_INTERACTION".equals(tabItemInfo.tag)) {
                // A visible mark that was not set by showRedDot is left alone, so a text badge is
                // never hidden or replaced here. Only the first interaction tab is handled.
                if (tabViews[i].isCornerMarkVisible() && !tabViews[i].isDotShown()) {

                } else {
                    if (show) {
                        TextView cornerMark = tabViews[i].getCornerMarkView();
                        ViewGroup.LayoutParams layoutParams = cornerMark.getLayoutParams();
                        layoutParams.height = layoutParams.width = (int) context.getResources().getDimension(R.dimen.px15);
                        cornerMark.setLayoutParams(layoutParams);
                        tabViews[i].showRedDot();
                    }
                    tabViews[i].setCornerMarkVisibility(show ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }

    private void applySelection(int index){
        // Selecting the tab that is already selected does nothing here, although onClick and
        // selectTab still notify the listener.
        if(selectedIndex != index){
            updateTabState(false, selectedIndex);
            updateTabState(true, index);
            selectedIndex = index;
        }
    }

    private void updateTabState(Boolean selected, int index){
        // The title colour is always updated, but the icon changes only when a drawable for that
        // state exists. This keeps the initial home and "me" icons until real ones are available.
        Drawable drawable = normalDrawables.get(index);
        int titleColor = R.color.color_262729;
        if(selected){
            drawable = selectedDrawables.get(index);
            titleColor = R.color.color_05c1ae;
        }

        BottomTabItemView tabItemView = tabViews[index];
        tabItemView.setTitleColor(context.getResources().getColor(titleColor));
        if (drawable != null) {
            tabItemView.setIconDrawable(drawable);
        }
    }

    /**
     * Repaints every tab from the current selection and the drawable maps. loadIcon calls it after
     * each image arrives. Null drawables are ignored by setIconDrawable.
     */
    private void refreshTabColors() {
        int length = tabViews.length;
        BottomTabItemView tabItemView;
        Drawable drawable;

        int colorId;
        for (int i = 0; i < length; i++) {
            tabItemView = tabViews[i];
            if (selectedIndex == i) {
                drawable = selectedDrawables.get(i);
                colorId = R.color.color_05c1ae;
            } else {
                drawable = normalDrawables.get(i);
                colorId = R.color.color_262729;
            }
            tabItemView.setTitleColor(context.getResources().getColor(colorId));
            tabItemView.setIconDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set to this tab's TabItemInfo in initTabs.
        TabItemInfo tab = (TabItemInfo)v.getTag();
        if(tab != null){
            applySelection(tab.index);
            if(listener != null){
                listener.onTabSelected(tab.index, tab.tag);
            }
        }
    }

    /**
     *
     * 切换TAB导航
     * @param selectedIndex int
     */
    public void selectTab(int selectedIndex){
        // selectedIndex must be between 0 and getTabCount()-1. An out-of-range value throws from
        // tabViews or tabItems.
        applySelection(selectedIndex);
        if(listener != null){
            listener.onTabSelected(selectedIndex, tabItems.get(selectedIndex).tag);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l){
        listener = l;
    }

    /**
     * index is the tab's position in tabViews and in both drawable maps. icon only sets the first
     * image shown.
     */
    public class TabItemInfo {
        public Drawable icon;
        public String title;
        public boolean showDot;
        public int index;
        public String tag;

        public TabItemInfo(Drawable icon, String title, boolean showDot, String tag, int index) {
            this.icon = icon;
            this.title = title;
            this.showDot = showDot;
            this.tag = tag;
            this.index = index;
        }
    }


    /**
     * Receives the tab index and the tag parsed in the constructor, such as "TAB_TAG_FOR_MNAV",
     * "TAB_TAG_FOR_ME", "TAB_TAG_FOR_INTERACTION" or a menu's module.
     */
    public interface OnTabSelectedListener {
        /**
         * Tab切换监听
         * @param index 选中的index
         * @param tag tab tag 用于标示Tab
         */
        public void onTabSelected(int index, String tag);

    }
}
