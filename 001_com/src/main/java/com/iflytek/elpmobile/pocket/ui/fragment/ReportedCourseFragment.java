/*
 * Reads four arguments into a ReportedCourseView and, on the first load, logs one of three list
 * events chosen by type_key; message 3004 refreshes the view.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.ReportedCourseView;

/**
 * Hosts a ReportedCourseView configured from arguments. Data loads at most once per view: either
 * on first visibility, or at once when position_type is 0.
 */
public class ReportedCourseFragment extends BaseFragment {
    private ReportedCourseView courseView = null;
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Asks for a load whenever the fragment becomes visible; loadData itself limits this to
        // the first time per view.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        courseView = new ReportedCourseView(getActivity());
        // Reset for each new view, so a recreated view loads again.
        firstLoad = true;
        courseView.setFromOtherModule(getArguments().getBoolean("from_other"));
        courseView.setFinish(!getArguments().getBoolean("is_attend"));
        courseView.setCourseType(getArguments().getInt("type_key"));
        int queryStatus = getArguments().getInt("position_type");
        // The view receives position_type minus one, so position 0 becomes -1; that same position
        // 0 also loads at once without waiting for visibility.
        courseView.setQueryStatus(queryStatus - 1);

        if (queryStatus == 0) {
            loadData();
        }

        return courseView;
    }

    private void loadData() {
        // A visible hint that arrives before onCreateView does nothing here; the load then waits
        // for position 0 or a later visible hint.
        if (firstLoad && courseView != null) {
            firstLoad = false;
            courseView.loadingData();

            // 埋点
            int currentType = getArguments().getInt("type_key");
            // type_key 0, 1 and 2 each log a different event; any other value logs nothing.
            if (currentType == 0) {
                EmbedLogReporter.logWdkcListShow();
            } else if (1 == currentType) {
                EmbedLogReporter.logWdkcListClick();
            } else if (2 == currentType) {
                EmbedLogReporter.logWdkcFilter();
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Refreshes only once the view exists, then passes the message on to the base class.
        if (msg.what == 3004 && courseView != null) {
            courseView.refresh();
        }
        return super.onMessage(msg);
    }
}
