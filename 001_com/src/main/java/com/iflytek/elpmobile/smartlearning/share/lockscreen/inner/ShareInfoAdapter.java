/*
 * Feeds an array of ShareInfo to a grid. Each cell shows a target's icon and name and, when
 * tapped, passes its target type to the ShareCallback given at construction.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class ShareInfoAdapter extends BaseAdapter {

	public interface IndexCallback {
		public void onIndexSelected(int index);
	}

	private LayoutInflater inflater;

	private ShareInfo[] items;

	private ShareCallback callback;

	public ShareInfoAdapter(Context context, ShareInfo[] shareInfo, ShareCallback callback) {
		this.items = shareInfo;
		inflater = LayoutInflater.from(context);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null or empty array gives 0 items, so the grid shows nothing.
		return items != null && items.length != 0 ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions come from the grid within getCount, so they are not range-checked here.
		return items != null && items.length != 0 ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on each call without reusing convertView. Each cell therefore
		// gets its own click listener bound to its own target.
		RelativeLayout itemLayout = (RelativeLayout)inflater.inflate(R.layout.complex_share_girdview_item, null);
		ImageView ivIcon = (ImageView) itemLayout.findViewById(R.id.complex_share_gridview_item_img);
		TextView tvTitle = (TextView) itemLayout.findViewById(R.id.complex_share_gridview_item_text);

		final ShareInfo info = (ShareInfo)getItem(position);
		// A null entry in the array yields a blank cell with no click handling.
		if (info != null) {
			tvTitle.setText(info.name);
			ivIcon.setImageResource(info.inticon);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null callback makes taps do nothing.
					if (callback != null) {
						callback.onShareSelected(info.media);
					}
				}
			});
		}
		return itemLayout;
	}

}
