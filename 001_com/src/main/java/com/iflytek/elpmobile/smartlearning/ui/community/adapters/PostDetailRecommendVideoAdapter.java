/*
 * Shows recommended video courses as rows with subject, course name, a date range followed by the
 * grade and a dashed separator between rows. getView fills the shared holder field before bindItem
 * reads it. A tap on a row's layout passes the item's click value to PlugManager to launch the
 * matching product.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.VideoRecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class PostDetailRecommendVideoAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	private List<VideoRecommendInfo> videos = new ArrayList<VideoRecommendInfo>();
	private PostDetailRecommendVideoViewHolder holder;

	/**
	 * Keeps the caller's list reference, so changes to it show after notifyDataSetChanged.
	 */
	public PostDetailRecommendVideoAdapter(Context context, List<VideoRecommendInfo> list) {
		this.videos = list;
		this.context = context;
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The click listener is attached once at inflation; bindItem refreshes the layout tag for
		// each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.post_detail_recommend_video_item, null);
			holder = new PostDetailRecommendVideoViewHolder();
			holder.subjectText = (TextView) convertView.findViewById(R.id.txt_subject_name);
			holder.courseText = (TextView) convertView.findViewById(R.id.txt_course_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.dashline = convertView.findViewById(R.id.post_detail_item_dashline);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.post_detail_layout);
			holder.layout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (PostDetailRecommendVideoViewHolder) convertView.getTag();
		}
		holder.position = position;
		bindItem(position);
		return convertView;
	}

	/**
	 * Items without a course are skipped entirely, so all course fields below can be read without
	 * further null checks.
	 */
	private void bindItem(int position) {
		VideoRecommendInfo video = videos.get(position);
		if (video != null && video.getCourse() != null) {
			// An empty subject name hides the subject view.
			if (!TextUtils.isEmpty(video.getCourse().getSubjectName())) {
				holder.subjectText.setVisibility(View.VISIBLE);
				holder.subjectText.setText(video.getCourse().getSubjectName());
			} else {
				holder.subjectText.setVisibility(View.GONE);
			}
			holder.courseText.setText(video.getCourse().getName());
			holder.layout.setTag(video);

			// The time line is the formatted begin and end range, two spaces, then the grade name.
			holder.timeText.setText(DateTimeUtils.formatDateRange(video.getCourse()
					.getBeginTime(), video.getCourse().getEndTime())
					+ "  "
					+ video.getCourse().getGradeName());

			// Every row except the last shows the dashed separator; with one item the only row
			// hides it.
			if (position != videos.size() - 1) {
				holder.dashline.setVisibility(View.VISIBLE);
			} else {
				holder.dashline.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the VideoRecommendInfo stored by bindItem; its getClickValue result is what
		// PlugManager receives.
		VideoRecommendInfo threadInfo = (VideoRecommendInfo) v.getTag();
		switch (v.getId()) {
			case R.id.post_detail_layout:
				PlugManager.getInstance().launchProduct(context, threadInfo.getClickValue());
				break;

			default:
				break;
		}
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById; position is updated on every
	 * getView call.
	 */
	class PostDetailRecommendVideoViewHolder {
		public TextView subjectText;
		public TextView courseText;
		public TextView timeText;

		public View dashline;
		public LinearLayout layout;
		public int position;

	}

}
