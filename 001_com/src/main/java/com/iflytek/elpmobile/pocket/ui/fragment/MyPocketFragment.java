/*
 * Shows the student's pocket courses in a pull-to-refresh ListView, ten per page. Pulling the
 * header resets pageIndex to 1 and reloads. Pulling the footer advances pageIndex unless
 * pageIndex*PAGE_SIZE already reaches totalCount. Each request records the page it asked for and
 * drops any response whose page no longer matches pageIndex. Page 1 replaces the contents of the
 * shared courses list that the adapter reads, and later pages append to it. An empty or failed
 * first page clears the list, hides the refresh view and sets the empty-view text, while a failed
 * later page rolls pageIndex back.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.adapter.MyPocketAdapter;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPocketFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {
    private static final String TAG = "MyPocketFragment";
    private View rootView;
    private DropdownFreshView freshView;
    private ListView listView;
    private View emptyView;
    private TextView emptyText;
    private MyPocketAdapter adapter;
    /**
     * Handed to the adapter and changed only in place, so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private ArrayList<PocketCourse> courses;

    private String studentId;

    /**
     * 1-based page of the latest request; callbacks compare it with their own page to drop stale
     * responses.
     */
    private int pageIndex = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Total reported by the last parsed response; the footer handler uses it to decide whether
     * more pages exist.
     */
    private int totalCount = 0;

    private NetworkManager networkManager;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_pocket, null);
        // Order matters: initData needs the views found here and starts the first load, and
        // listeners are bound afterwards.
        initViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {

    }

    private void initViews() {
        freshView = (DropdownFreshView) rootView.findViewById(R.id.dfv_fresh);
        listView = (ListView) rootView.findViewById(R.id.lv_package);
        emptyView = rootView.findViewById(R.id.none_list_layout);
        emptyText = (TextView)emptyView.findViewById(R.id.txt_nodata);
        // Hidden until showCourses receives a non-empty page.
        freshView.setVisibility(View.GONE);
    }

    private void initData() {
        // The ListView shows this view while the adapter is absent or empty.
        listView.setEmptyView(emptyView);
        studentId = UserManager.getInstance().getStudentInfo().getId();
        courses = new ArrayList<>();
        networkManager = AppEngine.getInstance().getNetworkManager();
        freshView.showHeaderRefreshing();
        loadCourses();
    }

    private void bindListeners() {
        freshView.setFooterRefreshListener(this);
        freshView.setHeaderRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CustomToast.showToastRes(mContext, R.string.str_my_pocket_go_to_web, 1);
            }
        });
    }

    private void loadCourses() {
        // Snapshot of the requested page. For example, if page 2 is in flight and a header refresh
        // sets pageIndex to 1, the page 2 response is ignored.
        final int requestPage = pageIndex;
        networkManager.loadMyCourses(studentId, pageIndex, PAGE_SIZE, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean b, String s) {
                // After token access is granted, the request repeats with the current pageIndex.
                if (b) {
                    loadCourses();
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (requestPage != pageIndex) {
                    return;
                }
                // Both are completed because either the header or the footer may have triggered
                // this load.
                freshView.completeFooterRefresh();
                freshView.completeHeaderRefresh();
                List<PocketCourse> courses = null;
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String coursesJson = jsonObject.getString("list");
                    // Read after "list", so totalCount changes only if that key was present.
                    totalCount = jsonObject.getInt("totalCount");
                    courses = gson.fromJson(coursesJson, new TypeToken<List<PocketCourse>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                    // Either parse failure is handled like an empty response.
                    courses = null;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    courses = null;
                }
                // Shown only when the list has items and the total is positive.
                if (courses != null && courses.size() > 0 && totalCount > 0) {
                    showCourses(courses);
                } else {
                    // An empty later page changes nothing, and pageIndex stays at the advanced
                    // value.
                    if (pageIndex == 1) {
                        // The adapter exists whenever courses has items, because only showCourses
                        // fills the list and it creates the adapter first.
                        if (MyPocketFragment.this.courses != null && MyPocketFragment.this.courses.size() > 0) {
                            MyPocketFragment.this.courses.clear();
                            adapter.notifyDataSetChanged();
                        }
                        freshView.setVisibility(View.GONE);
                        emptyText.setText(R.string.str_my_pocket_none_list);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (requestPage != pageIndex) {
                    return;
                }
                freshView.completeFooterRefresh();
                freshView.completeHeaderRefresh();
                if (pageIndex == 1) {
                    if (MyPocketFragment.this.courses != null && MyPocketFragment.this.courses.size() > 0) {
                        MyPocketFragment.this.courses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    freshView.setVisibility(View.GONE);
                    emptyText.setText(R.string.str_my_pocket_net_error);
                } else {
                    // Rolled back so the next footer pull requests the same page again.
                    pageIndex--;
                }
            }
        });
    }

    private void showCourses(List<PocketCourse> courses) {
        if (freshView.getVisibility() == View.GONE) {
            freshView.setVisibility(View.VISIBLE);
        }

        // Created on the first non-empty page and bound to the shared list field.
        if (adapter == null) {
            adapter = new MyPocketAdapter(mContext);
            adapter.setCourses(this.courses);
            listView.setAdapter(adapter);
        }

        if (courses != null && courses.size() > 0) {
            // Page 1 clears the old items; the scroll to the top is posted so it runs after the
            // list has applied the data change.
            if (pageIndex == 1) {
                this.courses.clear();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
            }
            this.courses.addAll(courses);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        pageIndex = 1;
        loadCourses();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // For example, pageIndex 2 with totalCount 20 gives 20 >= 20, so no more pages; with
        // totalCount 25, page 3 is requested.
        if (pageIndex * PAGE_SIZE >= totalCount) {
            CustomToast.showToast(mContext, "没有更多内容了", 3000);
            freshView.completeFooterRefresh();
            freshView.completeHeaderRefresh();
        } else {
            pageIndex++;
            loadCourses();
        }

    }

    /**
     * Any message triggers a full reload from page 1.
     */
    public void handleMessage(Message msg) {
        onHeaderRefresh(freshView);
    }
}
