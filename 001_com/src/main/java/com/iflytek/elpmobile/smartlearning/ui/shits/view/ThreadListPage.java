package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.RingType;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;
import com.iflytek.elpmobile.smartlearning.ui.shits.ThreadDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.ThreadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of one circle of the talk bar (playground, grade, class, mine), newest first, a page
 * at a time: pull down to reload, "load more" for the next page; a tap opens the post.
 */
public class ThreadListPage extends ListPage {

    private static final int PAGE_SIZE = 20;

    private final SpitslotFragment fragment;
    private RingType ringType;
    private final List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
    private final ThreadAdapter threadAdapter = new ThreadAdapter();
    private int pageIndex;
    private boolean loaded;
    private boolean loading;

    public ThreadListPage(Context context, SpitslotFragment fragment, RingType ringType) {
        super(context);
        this.fragment = fragment;
        this.ringType = ringType;
        TextView more = new TextView(context);
        more.setText("加载更多");
        more.setGravity(Gravity.CENTER);
        more.setTextColor(Color.parseColor("#999999"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        more.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request(pageIndex + 1);
            }
        });
        loadMoreView = more;
        listView.addFooterView(more, null, false);
        adapter = threadAdapter;
        updateAdapter();
    }

    public void setRingType(RingType ringType) {
        this.ringType = ringType;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Whether a page is being loaded. */
    public boolean isLoading() {
        return loading;
    }

    /** Loads the first page. */
    public void loadData() {
        loaded = true;
        request(1);
    }

    /** A post was just sent to this circle: the list is loaded again, so it shows. */
    public void addThread(String threadId) {
        request(1);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        request(1);
    }

    @Override
    public void onLoadMore(DropdownFreshView view) {
        request(pageIndex + 1);
    }

    private void request(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.getThreadList(UserInfo.getInstanceToken(), ringType == null ? "" : ringType.name(), page, PAGE_SIZE,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        loading = false;
                        List<ThreadInfo> received = parse(String.valueOf(result));
                        if (page == 1) {
                            threads.clear();
                        }
                        threads.addAll(received);
                        pageIndex = page;
                        loadMoreView.setVisibility(received.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
                        noDataLayout.setVisibility(threads.isEmpty() ? View.VISIBLE : View.GONE);
                        threadAdapter.notifyDataSetChanged();
                        freshView.completeHeaderRefresh();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        loading = false;
                        freshView.completeHeaderRefresh();
                        noDataLayout.setVisibility(threads.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private static List<ThreadInfo> parse(String text) {
        try {
            String trimmed = text.trim();
            JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed)
                    : new JSONObject(trimmed).optJSONArray("threads");
            if (array == null) {
                return new ArrayList<ThreadInfo>();
            }
            List<ThreadInfo> list = new Gson().fromJson(array.toString(), new TypeToken<List<ThreadInfo>>() {
            }.getType());
            return list == null ? new ArrayList<ThreadInfo>() : list;
        } catch (Exception e) {
            return new ArrayList<ThreadInfo>();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - listView.getHeaderViewsCount();
        if (index < 0 || index >= threads.size()) {
            return;
        }
        Intent intent = new Intent(context, ThreadDetailActivity.class);
        intent.putExtra("threadInfo", threads.get(index));
        context.startActivity(intent);
    }

    /** One row a post: poster, text, time, and its praise and reply counts. */
    private final class ThreadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return threads.size();
        }

        @Override
        public Object getItem(int position) {
            return threads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            TextView[] views;
            if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView[]) {
                row = (LinearLayout) convertView;
                views = (TextView[]) convertView.getTag();
            } else {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                views = new TextView[]{new TextView(context), new TextView(context), new TextView(context)};
                views[0].setTextColor(Color.parseColor("#5acab6"));
                views[1].setTextColor(Color.parseColor("#333333"));
                views[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                views[2].setTextColor(Color.parseColor("#999999"));
                views[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                for (TextView view : views) {
                    row.addView(view);
                }
                row.setTag(views);
            }
            ThreadInfo thread = threads.get(position);
            views[0].setText(thread.isHidden ? "匿名" : thread.threadPosterNick);
            views[1].setText(thread.threadTextContent);
            views[2].setText(DateFormat.format("MM-dd HH:mm", thread.createTime) + "   赞 " + thread.praiseNum
                    + "   回复 " + thread.replyNum);
            return row;
        }
    }
}
