/*
 * Shows the icon menus in a RecyclerView laid out as a single-row grid and routes each tap to a
 * web page or a product launch. setMenus sets the column count to the number of menus and then
 * calls bindAdapter. On the first call, bindAdapter creates the adapter and its click listener. On
 * later calls it only pushes the new list. A tap is logged first and then routed. A JSON internal
 * link decides between opening the external link in a web page and starting a product through
 * PlugManager. A menu with no internal link falls back to its external link.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.mine.MineIconMenusViewMvpContract;
import com.iflytek.elpmobile.smartlearning.ui.mine.presenter.MineIconMenusPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.mine.model.MineSectionModelInfo;
import com.iflytek.elpmobile.smartlearning.ui.mine.model.MineSectionAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineIconMenusView extends MvpLinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    /** 菜单列表 */
    private List<MineSectionModelInfo> menuInfos;
    /**
     * Stays null until the first bindAdapter call, and that null check is how bindAdapter tells a
     * first bind from an update.
     */
    private MineSectionAdapter adapter;

    public MineIconMenusView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MineIconMenusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MineIconMenusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public MineIconMenusViewMvpContract.MineIconMenusPresenter newPresenter(){
        return new MineIconMenusPresenterImpl();
    }

    /** 初始化View */
    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.layout_mine_icon_menu_view,this);
        recyclerView = (RecyclerView)findViewById(R.id.app_recycelerview);
        // Declares that content changes do not change the RecyclerView's own size, which lets it
        // skip re-measuring on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /** RecycleView设置菜单数据 */
    public void setMenus(List<MineSectionModelInfo> menus){
        this.menuInfos = menus;
        // The span count equals the menu count, so every item fits in one row; for example, 4
        // menus give 4 columns. A null or empty list skips this step, because GridLayoutManager
        // rejects a span count below 1.
        if(!CollectionUtils.isEmpty(menuInfos)){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), menuInfos.size()));
        }
        bindAdapter();
    }

    /** 开始绑定数据 */
    public void bindAdapter() {
        // The click listener is attached only here, once. Later updates reuse it.
        if(adapter == null){
            adapter = new MineSectionAdapter(getContext(),menuInfos);
            recyclerView.setAdapter(adapter);

            adapter.setItemClickListener(new MineSectionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, MineSectionModelInfo menuInfo) {
                    Map<String, String> map = new HashMap<>();
                    map.put("tagName", menuInfo.getTitle());
                    // Each tap is reported under the APPMINE module with event code "1004", tagged
                    // with the menu title.
                    LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1004", map);
                    if(menuInfo != null){
                        // The internal link is expected to be a JSON object string. If it fails to
                        // parse, the stack trace is printed and nothing is opened.
                        if(!TextUtils.isEmpty(menuInfo.getInternalLink())){
                            try {
                                //开始解析内链数据
                                JSONObject interLink = new JSONObject(menuInfo.getInternalLink());

                                //内链参数
                                String productParams = interLink.optString("productParams");
                                //web打开方式且有外链时打开外链
                                if("web".equalsIgnoreCase(interLink.optString("openMode")) && !TextUtils.isEmpty(menuInfo.getExternalLink())){
                                    // The "web" open mode combined with a non-empty external link
                                    // opens that link in an authenticated web page titled with the
                                    // menu title.
                                    WebDetailActivity.startWithAuth(getContext(),menuInfo.getExternalLink(),menuInfo.getTitle());
                                } else if(!PlugManager.getInstance().startProduct(getContext(), menuInfo.getName(),
                                        productParams)){
                                    // startProduct returned false, so the user sees the no_support
                                    // toast instead of a launch.
                                    CustomToast.showToast(getContext(), R.string.no_support,
                                            0);
                                }

                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            //如果没有内链，但有外链
                        }else if(!TextUtils.isEmpty(menuInfo.getExternalLink())){
                            // No internal link but an external link is present, so it opens in the
                            // authenticated web page. A menu with neither link does nothing.
                            WebDetailActivity.startWithAuth(getContext(),menuInfo.getExternalLink(),menuInfo.getTitle());
                        }
                    }
                }
            });
        }else {
            // Later calls keep the existing adapter and listener and only pass the new list.
            adapter.updateSections(menuInfos);
        }
    }


}
