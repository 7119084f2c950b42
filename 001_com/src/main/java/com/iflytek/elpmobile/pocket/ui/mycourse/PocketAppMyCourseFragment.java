/*
 * Variant of the my-course screen with its own layout holding a collapsing app bar; the course
 * title shows only while the bar is fully collapsed. Loading, paging and the report-then-list flow
 * are inherited unchanged.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.appbar.AppBarOffsetChangedListener;
import com.iflytek.elpmobile.pocket.R;

public class PocketAppMyCourseFragment extends MyCourseMvpFragment {

    private TextView titleView;
    private AppBarLayout appBarLayout;
    /**
     * Main-thread handler used to post title visibility changes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static PocketAppMyCourseFragment newPocketInstance() {
        return new PocketAppMyCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must still contain every id the parent's initViews and
        // getPageLoadingContainer look up.
        return inflater.inflate(R.layout.fragment_pocket_app_my_course_list, null, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = (TextView)findViewById(R.id.tv_course_title);
        // INVISIBLE keeps the title's space, so the layout does not shift when it appears.
        titleView.setVisibility(View.INVISIBLE);
        appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetChangedListener() {
            @Override
            public void appBarOffsetChanged(final AppBarLayout appBarLayout, final AppBarStatus status) {
                // The change runs later on the main thread instead of inside the offset callback;
                // any status other than COLLAPSED hides the title.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(status == AppBarStatus.COLLAPSED){
                            titleView.setVisibility(View.VISIBLE);
                        }else{
                            titleView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }

}
