/*
 * Lists video packages with a name, description and thumbnail, and plays a package's URL when its
 * row is tapped. getView binds each VacationVideoPackageInfo and installs a click listener that
 * captures that item. On a tap, playVideo checks the network state: it either starts
 * VideoPlayActivity at once, asks for confirmation first, or shows a toast.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;

import java.util.List;

public class VacationVideoPackageAdapter extends BaseAdapter {

	class VideoPackageViewHolder {
		TextView name;
		TextView desc;
		ImageView thumbnail;
	}

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements getView casts to VacationVideoPackageInfo.
	 */
	private List packages;

	public VacationVideoPackageAdapter(Context ctx, List videopackages) {
		this.context = ctx;
		this.packages = videopackages;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return packages != null ? packages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoPackageViewHolder holder;

		if (convertView == null) {
			holder = new VideoPackageViewHolder();
			convertView = this.inflater
					.inflate(R.layout.assignment_adapter_vacation_video_list_item,
							null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (VideoPackageViewHolder) convertView.getTag();
		}
		final VacationVideoPackageInfo info = (VacationVideoPackageInfo)packages.get(position);
		// Concatenating with a string turns any value into text, so a null name or description is
		// shown as "null".
		holder.name.setText(""+info.getName());
		holder.desc.setText(""+info.getDesc());
		ImageLoader2.displayImage(info.getThumbnail(),
				holder.thumbnail,
				ImageLoader2.createDisplayOptions(R.drawable.assignment_bg_default_video));
		// A new listener is set on every bind, replacing the recycled row's old one, so a tap
		// always plays the item the row currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playVideo(info.getUrl());
			}
		});
		return convertView;
	}
	
	/**
	 * 播放视频
	 */
	private void playVideo(final String url){
		// A null or empty URL does nothing.
		if(!TextUtils.isEmpty(url)){
			if(NetworkUtils.isNetworkAvailable(context)){
				// On Wi-Fi, playback starts directly. On other networks, the dialog's first
				// command starts playback and its second command does nothing.
				if(NetworkUtils.isWifi(context)){
					VideoPlayActivity.startWithUrl(context, url);
				}else{
			    	MessageBox.createDialog(context, "", "", "",context.getResources().getString(R.string.str_nowifi_tip), 
			    		   new MessageBox.Command() {
								@Override
								public void commandHandler() {
									VideoPlayActivity.startWithUrl(context, url);
								}
						},new MessageBox.Command() {
								@Override
								public void commandHandler() {
								}
						},false);
				}
			}else{
				// Without a network, only a toast is shown and nothing plays.
				CustomToast.showToast(context, "", 2000);
			}
		}
		
	}

}
