/*
 * Variant of PocketMainTabFragment with its own layout and a collapsing app bar whose title text
 * shows only while the bar is fully collapsed. Its factories build the same argument keys the
 * parent reads but return this subclass. The parent's onViewCreated still builds the header and
 * child pages, so this layout must also hold the views the parent looks up, such as fl_content.
 */
package com.iflytek.elpmobile.pocket.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.appbar.AppBarOffsetChangedListener;
import com.iflytek.elpmobile.pocket.R;

/**
 * 口袋App首页
 */

public class PocketAppMainFragment extends PocketMainTabFragment implements View.OnClickListener {

    private TextView titleView;

    private AppBarLayout appBarLayout;

    /**
     * Bound to the main looper so title visibility changes run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static PocketAppMainFragment newInstance2(boolean showBack) {
        PocketAppMainFragment fragment = new PocketAppMainFragment();
        Bundle arg = new Bundle();
        // Only show_back is set; the parent derives the main-tab flag from it, so
        // newInstance2(true) makes the main page count as shown.
        arg.putBoolean(showBackKey, showBack);
        fragment.setArguments(arg);
        return fragment;
    }

    public static PocketAppMainFragment newInstanceWithTab2(boolean showBack, boolean showMainTabShow) {
        Bundle args = new Bundle();
        args.putBoolean(showBackKey, showBack);
        // Same literal key the parent reads; with showBack false, newInstanceWithTab2(false, true)
        // still marks the main tab shown.
        args.putBoolean("showMainTabShow", showMainTabShow);
        PocketAppMainFragment fragment = new PocketAppMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PocketAppMainFragment newInstanceWithFrom2(boolean showBack, String from) {
        Bundle args = new Bundle();
        args.putBoolean(showBackKey, showBack);
        // A null or empty from is left out, so the parent passes nothing on to its main page.
        if (!TextUtils.isEmpty(from)) {
            args.putString("from", from);
        }
        PocketAppMainFragment fragment = new PocketAppMainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pocket_app_main, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are wired before the parent sets up its header and children on the same view.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.txt_head_title);

        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetChangedListener() {
            @Override
            public void appBarOffsetChanged(AppBarLayout appBarLayout, final AppBarStatus status) {
                // Posting moves the visibility change out of the offset callback into a later
                // main-thread pass.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == AppBarStatus.COLLAPSED) {
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            // Every status other than COLLAPSED hides the title with INVISIBLE,
                            // which keeps its layout space.
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
