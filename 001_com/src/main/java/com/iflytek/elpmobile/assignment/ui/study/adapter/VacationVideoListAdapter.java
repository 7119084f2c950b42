/*
 * Feeds a list of vacation video entries. An entry of type "free" is drawn as a thumbnail with an
 * overlay layer, and any other entry is drawn as its paper name. getView reuses rows through
 * VideoListViewHolder, and bindView switches the row's visible parts according to the entry type.
 * getVideoPackage gives null for a null list or an out-of-range position. setSelectedPosition only
 * records selectedIndex.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoListInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.ArrayList;

public class VacationVideoListAdapter extends BaseAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	private int selectedIndex = 0;
	
	private ArrayList<VacationVideoListInfo> videoList = null;
	
	public Object getItem(int position) {
		return getVideoPackage(position);
	}

	public VacationVideoListAdapter(Context context,ArrayList<VacationVideoListInfo> videoList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.videoList = videoList;
	}
	
	public int getCount() {
		return videoList != null ? videoList.size() : 0;
	}

	public VacationVideoListInfo getVideoPackage(int position) {
		// Returns null instead of throwing when the list is null or the position is at or past its
		// size.
		return videoList != null && videoList.size() > position ? videoList.get(position) : null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		VideoListViewHolder holder;
		
		if (convertView == null) {
			holder = new VideoListViewHolder();
			convertView = this.inflater.inflate(R.layout.assignment_adapter_vacation_listview_item, null);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.img_videopackage);
			holder.title = (TextView)convertView.findViewById(R.id.txt_videopackage);
			holder.freeLayer = (RelativeLayout) convertView.findViewById(R.id.layout_free);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (VideoListViewHolder)convertView.getTag();
		}
		
		bindView(position, holder);
		
		return convertView;
	}
	
	private void bindView(int position,VideoListViewHolder holder){
		VacationVideoListInfo info = getVideoPackage(position);
		// Each branch sets the visibility of both the title and the overlay, so a reused row does
		// not keep the layout of its previous entry. Free entries load their video's thumbnail
		// through ImageLoader2, with the default video picture as the display option.
		if(info.getType().equals("free")){
			holder.title.setVisibility(View.GONE);
			holder.freeLayer.setVisibility(View.VISIBLE);
			ImageLoader2.displayImage(info.getVideoInfo().getThumbnail(), holder.thumbnail,
					ImageLoader2.createDisplayOptions(R.drawable.assignment_bg_default_video));
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.freeLayer.setVisibility(View.GONE);
			holder.title.setText(videoList.get(position).getPaperName());
		}
	}
	public void setSelectedPosition(int selectedPosition) {
		this.selectedIndex =  selectedPosition;
	}
	public static class VideoListViewHolder {
		ImageView thumbnail;
		TextView title;
		RelativeLayout freeLayer;
		int position;
	}
}
