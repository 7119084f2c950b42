/*
 * Feeds a grid of paper packages. Each cell shows the subject name in bold serif, a done/all
 * count, a progress bar and a subject icon. getView inflates or reuses a cell, and bindView fills
 * it from the VacationPaperPackageInfo at that position. bindView looks the item up through
 * getPaperPackage, which returns null for a null list or a position past the end.
 * setSelectedPosition only records an index.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationPaperPackageInfo;

import java.util.ArrayList;

public class VacationPaperPackageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private int selectedPosition = 0;

	private ArrayList<VacationPaperPackageInfo> paperPackages = null;

	public Object getItem(int position) {
		return getPaperPackage(position);
	}

	public VacationPaperPackageAdapter(Context context, ArrayList<VacationPaperPackageInfo> paperPackages) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.paperPackages = paperPackages;
	}

	public int getCount() {
		return paperPackages != null ? paperPackages.size() : 0;
	}

	public VacationPaperPackageInfo getPaperPackage(int position) {
		// Returns null instead of throwing when the list is null or the position is at or beyond
		// its size.
		return paperPackages != null && paperPackages.size() > position ? paperPackages.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PaperPackageViewHolder holder;

		if (convertView == null) {
			holder = new PaperPackageViewHolder();
			convertView = this.inflater.inflate(R.layout.assignment_adapter_vacation_gridview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_paperpackage);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_paperpackage);
			holder.title = (TextView) convertView.findViewById(R.id.txt_paperpackage);
			holder.status = (TextView) convertView.findViewById(R.id.txt_donestatus);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (PaperPackageViewHolder) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}

	private void bindView(int position, PaperPackageViewHolder holder) {
		// Both spans cover the whole name, from 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE
		// keeps them from spreading over text inserted at either edge.
		int subjectnamelen = getPaperPackage(position).getSubjectName().length();
		SpannableString sps = new SpannableString(getPaperPackage(position).getSubjectName());
		sps.setSpan(new TypefaceSpan("serif"), 0, subjectnamelen,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sps.setSpan(new StyleSpan(Typeface.BOLD), 0, subjectnamelen,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.title.setText(sps);
		// The leading string literal forces string concatenation, so counts of 7 and 10 show as
		// "7/10" instead of being added together.
		holder.status.setText("" + getPaperPackage(position).getDoneCount() + "/"
				+ getPaperPackage(position).getAllCount());
		// The float cast keeps the fraction before scaling: 7 done of 10 gives 0.7 × 100 = 70, and
		// 1 of 3 gives 33.33, which truncates to 33. With an all count of 0, a done count of 0
		// yields NaN, which casts to 0; any other done count yields Infinity, which casts to
		// Integer.MAX_VALUE.
		int progress = (int) ((float)getPaperPackage(position).getDoneCount() / getPaperPackage(position).getAllCount() * 100);
		holder.progressBar.setProgress(progress);

		//01:语文 02：数学 03：英语 05：物理 06：化学
		//08（12）：历史 13：生物 14：地理 27：政治
		if(getPaperPackage(position).getSubjectCode().equals("01") || getPaperPackage(position).getSubjectCode().equals("")){
			holder.icon
					.setBackgroundResource(R.drawable.assignment_ic_vacation_yuwen);
		}
		if(getPaperPackage(position).getSubjectCode().equals("02") || getPaperPackage(position).getSubjectCode().equals("")){
			holder.icon
					.setBackgroundResource(R.drawable.assignment_ic_vacation_shuxue);
		}
		if(getPaperPackage(position).getSubjectCode().equals("03")){
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_yingyu);
		}
		if(getPaperPackage(position).getSubjectCode().equals("05")){
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_wuli);
		}
		if(getPaperPackage(position).getSubjectCode().equals("06")){
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_huaxue);
		}
		if(getPaperPackage(position).getSubjectCode().equals("08") || getPaperPackage(position).getSubjectCode().equals("12")) {
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_lishi);
		}
		if(getPaperPackage(position).getSubjectCode().equals("13")) {
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_shengwu);
		}
		if(getPaperPackage(position).getSubjectCode().equals("14")) {
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_dili);
		}
		if(getPaperPackage(position).getSubjectCode().equals("27") || getPaperPackage(position).getSubjectCode().equals("")) {
			holder.icon.setBackgroundResource(R.drawable.assignment_ic_vacation_zhengzhi);
		}


	}

	/**
	 * Stores the index without calling notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public static class PaperPackageViewHolder {
		ImageView icon;
		ProgressBar progressBar;
		TextView title;
		TextView status;
		int position;
	}

}
