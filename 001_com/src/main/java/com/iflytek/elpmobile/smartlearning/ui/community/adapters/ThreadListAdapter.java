/*
 * Feeds a ListView with thread titles for one board. getView reuses rows through an ItemHolder
 * kept in each row's tag, and bindItem writes the title and stores the row's ThreadInfo on its
 * layout. The adapter itself is the click listener for every row. A tap reports a community
 * analytics event with the board and post ids, then opens PostDetailActivty for that thread.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreadListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The constructor replaces this with its argument, which must be non-null because getCount and
     * getItem call it directly.
     */
    private List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
    /**
     * bindItem writes through this shared field, so it must run only right after getView has
     * pointed it at the row being bound.
     */
    private ItemHolder holder;
    private Context context;
    private String boardId;

    public ThreadListAdapter(List<ThreadInfo> threads, Context context) {
        this.threads = threads;
        this.context = context;
    }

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
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.black_board_item, null);
            holder = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.detail_item_name);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
            // Only the detail_layout view is registered, so onClick receives only that id from
            // this adapter.
            holder.layout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.position = position;
        bindItem(position);
        return convertView;
    }

    private void bindItem(int position) {
        ThreadInfo thread = threads.get(position);
        // The text falls back in order: title, then mixContent.content, then the empty string. For
        // example, an empty title with content "hi" shows "hi".
        if (!TextUtils.isEmpty(thread.title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(thread.title);
        } else if (thread.mixContent != null && !TextUtils.isEmpty(thread.mixContent.content)) {
            holder.titleView.setText(thread.mixContent.content);
        } else {
            holder.titleView.setText("");
        }
        // Re-tagged on every bind, so a tap on a recycled row opens the thread it currently shows.
        holder.layout.setTag(thread);
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public void onClick(View view) {
        ThreadInfo thread = (ThreadInfo) view.getTag();
        switch (view.getId()) {
            case R.id.detail_layout:
                Map<String, String> data = new HashMap<String, String>();
                // The boardID key is sent only after setBoardId has been given a non-null id.
                // postID is always sent, and a null id becomes the string "null" through
                // concatenation.
                if (boardId != null) {
                    data.put("boardID", boardId + "");
                }

                data.put("postID", thread.id + "");
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1021", data);
                PostDetailActivty.start(context, thread);
                break;
        }
    }

    class ItemHolder {
        public TextView titleView;
        public RelativeLayout layout;
        public int position;
    }
}
