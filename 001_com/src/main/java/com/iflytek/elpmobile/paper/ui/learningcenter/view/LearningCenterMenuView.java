/*
 * Shows a server-configured menu section: a header with a title, a subtitle and a "more" link,
 * above a two-column grid of menu items filled by a MenuAdapter. The owner passes a
 * ServerConfigMenu through setConfig and may register a LayoutInflateCallback. Both must be set
 * before the view is attached, because bindMenu runs only from onAttachedToWindow and reads them
 * there. bindMenu either shows the section and reports SUCCESSED, or hides it and reports EMPTY
 * when the config has no sub-items.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.MenuAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LayoutInflateCallback;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;

public class LearningCenterMenuView extends LinearLayout implements IServerConfigView {

    private RecyclerView menuRecycler;
    private GridLayoutManager gridLayoutManager;
    private MenuAdapter menuAdapter;

    /**
     * Read only by bindMenu on attach. Replacing it afterwards has no effect on screen until the
     * view is attached again.
     */
    private ServerConfigMenu config;
    private LayoutInflateCallback layoutInflateCallback;
    private TextView mainTitle;
    private TextView mainTitleDescription;
    private TextView subTitle;
    private TextView moreDetail;
    private View headerView;

    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public LearningCenterMenuView(Context context) {
        this(context, null);
    }

    public LearningCenterMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearningCenterMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Views and the adapter are created here, so menuAdapter already exists whenever bindMenu
        // later runs.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        bindMenu();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // attachToRoot is true, so the layout's children are added to this vertical LinearLayout
        // and the returned root is this view itself.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_learning_center_menu, this, true);

        // find views.
        headerView = root.findViewById(R.id.rl_common_head);
        mainTitle = (TextView) root.findViewById(R.id.main_title);
        mainTitleDescription = (TextView) root.findViewById(R.id.main_title_description);
        subTitle = (TextView) root.findViewById(R.id.sub_title);
        moreDetail = (TextView) root.findViewById(R.id.more_detail);
        menuRecycler = (RecyclerView) root.findViewById(R.id.recyceler_view_menu);

        // Fixed size lets adapter changes skip re-measuring the recycler, and disabling nested
        // scrolling keeps the grid from taking scroll gestures away from an enclosing scroll
        // parent.
        menuRecycler.setHasFixedSize(true);
        menuRecycler.setNestedScrollingEnabled(false);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // With 2 spans, an item of view type 0 takes one cell and any other type takes the whole
        // row. For example, types 0, 0, 1 give one row of two cells, then one full-width row. The
        // null check covers lookups made before menuAdapter is assigned below.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 非普通类型的条目占满整行
                return menuAdapter != null && menuAdapter.getItemViewType(position) != 0 ? 2 : 1;
            }
        });

        menuRecycler.setLayoutManager(gridLayoutManager);

        menuAdapter = new MenuAdapter();
        menuRecycler.setAdapter(menuAdapter);
    }

    @Override
    public void setConfig(ServerConfigMenu config) {
        this.config = config;
    }



    /**
     * 绑定menu
     */
    private void bindMenu() {

        // The section counts as empty when the config, its sub-list or the list's items are
        // missing. In that case the whole view becomes GONE and EMPTY is reported.
        if (config != null && config.getSubList() != null && config.getSubList().size() != 0) {
            setVisibility(View.VISIBLE);

            if (layoutInflateCallback != null) {
                layoutInflateCallback.onLoadStateChanged(LearningCenterMenuView.class, ViewLoadState.SUCCESSED);
            }

            if (config.isShowHeader()) {

                headerView.setVisibility(VISIBLE);

                String mainTitleStr = config.getName();

                // An empty name leaves whatever text main_title already had, whereas an empty
                // subtitle or more-link text hides that view.
                if (!TextUtils.isEmpty(mainTitleStr)) {
                    mainTitle.setText(mainTitleStr);
                }

                String subTitleStr = config.getTitle();

                if (!TextUtils.isEmpty(subTitleStr)) {
                    subTitle.setVisibility(VISIBLE);
                    subTitle.setText(subTitleStr);
                } else {
                    subTitle.setVisibility(GONE);
                }

                String moreDetailStr = config.getMoreTitle();

                if (!TextUtils.isEmpty(moreDetailStr)) {
                    moreDetail.setVisibility(VISIBLE);
                    moreDetail.setText(moreDetailStr);

                    // The listener reads config when the click happens. Only status 1 opens the
                    // target through gotoActivity; any other value shows a toast saying the
                    // feature is not supported.
                    moreDetail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (config.getStatus() == 1) {
                                config.gotoActivity(v.getContext());
                            } else {
                                CustomToast.show(v.getContext(), "暂不支持此功能", 2000);
                            }
                        }
                    });
                } else {
                    moreDetail.setVisibility(GONE);
                }

            } else {
                headerView.setVisibility(GONE);
            }

            if (menuAdapter != null) {
                // The adapter gets the whole config, including its sub-list, after the header has
                // been filled.
                menuAdapter.setMenuConfig(config);
            }
        } else {
            setVisibility(View.GONE);

            if (layoutInflateCallback != null) {
                layoutInflateCallback.onLoadStateChanged(LearningCenterMenuView.class, ViewLoadState.EMPTY);
            }
        }
    }



    @Override
    public void setOnLayoutInflateCallback(LayoutInflateCallback layoutInflateCallback) {
        this.layoutInflateCallback = layoutInflateCallback;
    }


}
