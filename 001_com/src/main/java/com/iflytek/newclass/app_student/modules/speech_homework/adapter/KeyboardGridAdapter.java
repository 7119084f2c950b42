/*
 * Feeds a grid of keyboard keys from a list of KeyBoarModel: each cell shows the model's value and
 * mirrors its select flag as the TextView's selected state, reusing cells through a tag-held
 * ViewHolder.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.KeyBoarModel;

import java.util.List;

public class KeyboardGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<KeyBoarModel> models;

	public KeyboardGridAdapter(Context context, List<KeyBoarModel> models) {
		this.context = context;
		// The inflater is built once from the first context; updateData swaps the context and the
		// list but keeps this inflater.
		this.inflater = LayoutInflater.from(context);
		this.models = models;
	}

	public void updateData(Context context, List<KeyBoarModel> models) {
		this.context = context;
		this.models = models;
		// Makes the grid call getCount and getView again against the new list, so the new values
		// and select flags show up.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	public KeyBoarModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyBoarModel model = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.stu_item_gmkeyboard_grid, null);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_text.setText(model.getValue());

		// Both branches set the state because a recycled cell still carries the selected flag of
		// whatever key it showed before.
		if (model.isSelect()) {
			holder.tv_text.setSelected(true);
		} else {
			holder.tv_text.setSelected(false);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_text;
	}

}
