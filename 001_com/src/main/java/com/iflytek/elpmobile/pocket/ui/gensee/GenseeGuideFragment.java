/*
 * Shows a loading screen with a spinning icon and a message chosen by whether the session is live
 * or a playback, plus a toolbar over the same view. The live flag comes in through the arguments
 * and is read when the view is inflated. The animation runs only while the fragment is resumed,
 * and the toolbar's automatic hiding is cancelled when the fragment is destroyed.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.ToolbarController;
import com.iflytek.elpmobile.pocket.ui.widget.BaseLoadingIconAnimationView;
import com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview.AutoScrollHelper;
import com.iflytek.elpmobile.pocket.ui.widget.autoscrolllistview.AutoScrollListAdapter;

public class GenseeGuideFragment extends BaseFragment {

    private BaseLoadingIconAnimationView loadingView;
    private ListView listView;
    private AutoScrollHelper autoScrollHelper;
    private AutoScrollListAdapter autoScrollAdapter;
    private ToolbarController toolbar;
    private boolean isLive=false;
    public static final String IS_LIVE_KEY="is_live";

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Must run before onCreateView, which reads isLive to pick the loading text; a missing key
        // leaves it false, giving the playback text.
        isLive=args.getBoolean(IS_LIVE_KEY,false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_pocket_my_gensee_guide_layout,null);
        loadingView= (BaseLoadingIconAnimationView) rootView.findViewById(R.id.v_loading);
        int resId=isLive? R.string.str_p_live_pro_txt:R.string.str_p_play_back_pro_txt;
        loadingView.setTextLoadText(resId);
        toolbar=new ToolbarController((Activity) mContext,rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the animation only runs while the fragment is
        // visible.
        loadingView.startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingView.stopAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar is null if onCreateView never ran.
        if (toolbar!=null){
            toolbar.cancelAutoHide();
        }
    }
}
