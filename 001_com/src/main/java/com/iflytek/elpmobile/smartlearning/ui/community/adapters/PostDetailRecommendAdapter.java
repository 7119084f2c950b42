/*
 * Shows recommended threads as rows with a relative time, an optional title and a dashed separator
 * between rows. getView fills the shared holder field and bindItem reads it. A tap on a row's
 * layout sends analytics event "1021" with the thread's board and post ids, then opens the
 * thread's detail screen.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostDetailRecommendAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
	private PostDetailRecommendViewHolder holder;

	/**
	 * Keeps the caller's list reference, so changes to it show after notifyDataSetChanged.
	 */
	public PostDetailRecommendAdapter(Context context, List<ThreadInfo> list) {
		this.threads = list;
		this.context = context;
	}

	public int getCount() {
		return threads.size();
	}

	public Object getItem(int position) {
		return threads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The click listener is set once when the row is inflated; bindItem then keeps the layout
		// tag pointing at the current ThreadInfo.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.post_detail_recommend_item, null);
			holder = new PostDetailRecommendViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.post_detail_item_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.post_detail_item_name);
			holder.dashline = convertView.findViewById(R.id.post_detail_item_dashline);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.post_detail_layout);
			holder.layout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (PostDetailRecommendViewHolder) convertView.getTag();
		}
		holder.position = position;
		bindItem(position);
		return convertView;
	}

	/**
	 * Null entries bind nothing and leave the recycled row as it was.
	 */
	private void bindItem(int position) {
		ThreadInfo info = threads.get(position);
		if (info != null) {
			try {
				// The creation time is formatted relative to AppInfo.getCurrTime(); a formatting
				// exception is printed and the title is still bound.
				holder.timeText.setText(DateTimeUtils.formatTimeRelativeTo(
						AppInfo.getCurrTime(), info.createTime));
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			// An empty title hides the title view instead of leaving blank space.
			if (!TextUtils.isEmpty(info.title)) {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(info.title);
			} else {
				holder.titleText.setVisibility(View.GONE);
			}

			holder.layout.setTag(info);
			// With 3 items, rows 0 and 1 show the dashed line and row 2, the last, hides it.
			if (position != threads.size() - 1) {
				holder.dashline.setVisibility(View.VISIBLE);
			} else {
				holder.dashline.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the ThreadInfo stored by bindItem. Both ids are turned into strings by
		// concatenating them with "".
		ThreadInfo threadInfo = (ThreadInfo) v.getTag();
		switch (v.getId()) {
			case R.id.post_detail_layout:
				Map<String, String> map = new HashMap<String, String>();
				map.put("boardID", threadInfo.cagelogId + "");
				map.put("postID", threadInfo.id + "");
				LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
						"1021", map);

				PostDetailActivty.start(context, threadInfo);
				break;

			default:
				break;
		}
	}

	class PostDetailRecommendViewHolder {
		public TextView titleText;
		public TextView timeText;

		public View dashline;
		public RelativeLayout layout;
		public int position;

	}

}
