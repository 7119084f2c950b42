/*
 * Shows one row per homework paper with its name, a coloured done-student count and an action
 * button, and opens that paper when the button is tapped. The papers arrive through setPapers.
 * getView binds each HomeworkPaper and stores it as the button's tag. The adapter itself is the
 * button's click listener, so onClick hands the tapped button to openPaper, which reads the paper
 * back from the tag. A submitted paper opens ReportActivity and any other paper opens
 * VacationHomeWorkStudyActivity; both carry the subject id and branch info given to the
 * constructor.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.activity.ReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.VacationHomeWorkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;

import java.util.List;

public class HomeworkPaperAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List paperList;
	
	private String subjectId;
	
	private VacationBranchInfo branchInfo;

	public HomeworkPaperAdapter(Context context,String subid,VacationBranchInfo info) {
		this.context = context;
		this.subjectId = subid;
		this.branchInfo = info;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only swaps the list reference, so the list view shows the new papers after
	 * notifyDataSetChanged is called; a null list gives a count of zero.
	 */
	public void setPapers(List papers) {
		this.paperList = papers;
	}

	@Override
	public int getCount() {
		return paperList != null ? paperList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes setPapers has already supplied a list, and that positions come from the list
		// view and stay below getCount.
		return paperList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkPaperViewHolder holder;
		
		if (convertView == null) {
			holder = new HomeworkPaperViewHolder();
			convertView = inflater.inflate(R.layout.assignment_adapter_vacation_pager_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.doneCount = (TextView) convertView.findViewById(R.id.tv_done_student_count);
			holder.actionButton = (TextView)convertView.findViewById(R.id.homework_item_study);
			convertView.setTag(holder);
			// The listener is attached once per inflated row, and the paper tag is reset on every
			// bind, so a recycled row opens the paper it currently shows.
			holder.actionButton.setOnClickListener(this);
		} else {
			holder = (HomeworkPaperViewHolder)convertView.getTag();
		}
		HomeworkPaper paper = (HomeworkPaper)paperList.get(position);
		holder.name.setText(paper.getmPaperName());
		// Builds an HTML fragment that colours the count through a font tag, and Html.fromHtml
		// turns it into styled text; with 12 done students, 12 is appended after the opening tag.
		String doneCountToPrint = "已有<font color=\"#06c1ae\">";
		doneCountToPrint += paper.getmDoneStudentCount()+"";
		Spanned spanned = Html.fromHtml(doneCountToPrint);
		holder.doneCount.setText(spanned);
		if(paper.ismSubmitted()){
			holder.actionButton.setText("");
		}else{
			holder.actionButton.setText("");
		}

		// Keeps the bound paper on the button so that openPaper can recover it from the clicked
		// view.
		holder.actionButton.setTag(paper);
		return convertView;
	}

	public void openPaper(View view){
		// The view must be the action button tagged in getView, because the cast expects a
		// HomeworkPaper tag.
		HomeworkPaper temppaper = (HomeworkPaper) view.getTag();
		String homeworkId = temppaper.getmHomeWorkId();
		String paperId = temppaper.getmPaperId();
		String realPaperId = temppaper.getmRealPaperID();
		int costTime = temppaper.getmCostTime();
		int totalCount = temppaper.getmTotalCount();
		boolean issubmit = temppaper.ismSubmitted();
		String submitTime = temppaper.getmSubmitTime();
		// Submitted papers go to the report screen with submitTime, and paperId is sent a second
		// time as topicSetId. Unsubmitted papers go to the study screen with costTime instead.
		// Both screens get the same ids, type and branch info.
		if(issubmit){
			Intent intent = new Intent(context, ReportActivity.class);
			intent.putExtra("origin", 1);
			intent.putExtra("categoryType", 8);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("homeworkId", homeworkId);
			intent.putExtra("realpaperId", realPaperId);
			intent.putExtra("paperId", paperId);
			intent.putExtra("totalCount", totalCount);
			intent.putExtra("topicSetId", paperId);
			intent.putExtra("submitTime", submitTime);
			intent.putExtra("type", temppaper.getHomeworkType());
			intent.putExtra("branchinfo", branchInfo);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, VacationHomeWorkStudyActivity.class);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("homeworkId", homeworkId);
			intent.putExtra("realpaperId", realPaperId);
			intent.putExtra("paperId", paperId);
			intent.putExtra("costTime", costTime);
			intent.putExtra("totalCount",totalCount);
			intent.putExtra("type", temppaper.getHomeworkType());
			intent.putExtra("branchinfo", branchInfo);
			context.startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {

       // Only the action button's id reaches openPaper; clicks from any other view are ignored.
       if(v.getId()==R.id.homework_item_study){
		   openPaper(v);
	   }

	}
	
	class HomeworkPaperViewHolder {
		TextView name;
		TextView doneCount;
		TextView actionButton;
	}

}
