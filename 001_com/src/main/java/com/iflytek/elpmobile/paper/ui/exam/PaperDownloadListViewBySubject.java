/*
 * Shows one subject's downloaded papers: a header TextView with the subject name followed by one
 * PaperDownloadListViewByGrade per grade code. initDatas takes the subject name from the first
 * item and groups the items into a TreeMap keyed by grade code. initViews then adds one grade view
 * per key in the map's order and records each in a HashMap under the same code. Normal and delete
 * mode, the item callback and refreshView(gradeCode) are forwarded to those grade views.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.data.PaperDownloadItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 试卷下载列表（某科目）
 *
 */
public class PaperDownloadListViewBySubject extends LinearLayout {
	
	private static final String TAG = "PaperDownloadListViewBySubject";
	
	private Context mContext;
	private String mSubjectName;
	private List<PaperDownloadItem> mPaperDownloadData;
	/**
	 * TreeMap ordered by the numeric comparator in dividePaperDownloadDataByGrade; each value
	 * keeps the items in input order.
	 */
	private Map<String, List<PaperDownloadItem>> mPaperDownloadDataByGrade;
	/**
	 * HashMap from grade code to its view, filled only by initViews; it stays null until initViews
	 * has run with data.
	 */
	private Map<String, PaperDownloadListViewByGrade> mPaperDownloadListViewsByGrade;
	private PaperDownloadListAdapter.IPaperDownloadItemViewCallback mPaperDownloadItemViewCallBack;
	
	public PaperDownloadListViewBySubject(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	public PaperDownloadListViewBySubject(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}
	
	public PaperDownloadListViewBySubject(Context context, List<PaperDownloadItem> paperDownladItems) {
		super(context);
		mContext = context;
		initDatas(paperDownladItems);
		initViews();
	}
	
	public void setPaperDownloadDataBySubject(List<PaperDownloadItem> paperDownladItems) {
		initDatas(paperDownladItems);
		initViews();
	}
	
	public void setPaperDownloadItemViewCallBack(PaperDownloadListAdapter.IPaperDownloadItemViewCallback callback) {
		mPaperDownloadItemViewCallBack = callback;
		// The callback is stored before this check so initViews can pass it to grade views created
		// later.
		if(mPaperDownloadListViewsByGrade == null || mPaperDownloadListViewsByGrade.size() == 0) {
			return;
		}
		Iterator<String> iterator = mPaperDownloadListViewsByGrade.keySet().iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			PaperDownloadListViewByGrade listViewByGrade = mPaperDownloadListViewsByGrade.get(key);
			listViewByGrade.setPaperDownloadItemViewCallBack(callback);
		}
	}
	
	private void initDatas(List<PaperDownloadItem> paperDownladItems)  {
		mPaperDownloadData = paperDownladItems;
		// The list must hold at least one item; the subject name comes from the first.
		mSubjectName = mPaperDownloadData.get(0).getSubject().getName();
		mPaperDownloadDataByGrade = dividePaperDownloadDataByGrade(mPaperDownloadData);
	}
	
	private void initViews() {
		// dividePaperDownloadDataByGrade returns null for empty input, so both checks fail
		// together in that case.
		if(	mPaperDownloadData == null || mPaperDownloadData.size() == 0
				|| mPaperDownloadDataByGrade == null || mPaperDownloadDataByGrade.size() == 0) {
			return;
		}
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		TextView textView = new TextView(mContext);
		textView.setBackgroundResource(AppResources.drawable.points_exchange_detail_bg);
		textView.setText(mSubjectName);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setTextColor(this.getResources().getColor(AppResources.color.white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelOffset(AppResources.dimen.px28));
		textView.setPadding(this.getResources().getDimensionPixelOffset(AppResources.dimen.px30), 0, 0, 0);
		LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		addView(textView, textLp);		
		
		mPaperDownloadListViewsByGrade = new HashMap<String, PaperDownloadListViewByGrade>();
		// TreeMap keys iterate in comparator order, so grade views are added top to bottom by
		// numeric grade code, e.g. "3" before "10".
		Iterator<String> iterator = mPaperDownloadDataByGrade.keySet().iterator();
		while(iterator.hasNext()) {
			String key = iterator.next().toString();
			PaperDownloadListViewByGrade paperDownloadListViewByGrade 
				= new PaperDownloadListViewByGrade(mContext, mPaperDownloadDataByGrade.get(key));
			paperDownloadListViewByGrade.setPaperDownloadItemViewCallBack(mPaperDownloadItemViewCallBack);
			LayoutParams listViewByGradeLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			listViewByGradeLp.topMargin = DensityUtils.dp2px(mContext, 7);
			mPaperDownloadListViewsByGrade.put(key, paperDownloadListViewByGrade);
			addView(paperDownloadListViewByGrade, listViewByGradeLp);
		}
	}
	
	private Map<String, List<PaperDownloadItem>> dividePaperDownloadDataByGrade(List<PaperDownloadItem> paperDownloadData){
		if(paperDownloadData == null || paperDownloadData.size()==0) return null;
		
		// Compares codes as integers: "3" vs "10" gives 3 - 10 = -7. If either code fails to
		// parse, both numbers end at 0 and the result is 0, so the TreeMap treats the two codes as
		// one key and their items share a list.
		Map<String, List<PaperDownloadItem>> paperDownloadDataByGrade = new TreeMap<String, List<PaperDownloadItem>>(new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				int result =0,leftNum=0,rightNum = 0;
				try{
					leftNum = Integer.parseInt(lhs);
					rightNum = Integer.valueOf(rhs);
				}catch (Exception e){
					leftNum = 0;
				}
				result = leftNum - rightNum;
				return result;
			}
		});

		for(PaperDownloadItem item : paperDownloadData) {
			String gradeCode = item.getGrade().getCode();
			// containsKey and get use the same comparator, so codes it counts as equal land in the
			// same list.
			if(paperDownloadDataByGrade.containsKey(gradeCode)) {
				paperDownloadDataByGrade.get(gradeCode).add(item);
			}else{
				List<PaperDownloadItem> list = new ArrayList<PaperDownloadItem>();
				list.add(item);
				paperDownloadDataByGrade.put(gradeCode, list);
			}
		}
		return paperDownloadDataByGrade;
	}

	/**
	 * 设置试卷列表正常状态.
	 * 
	 */
	public void setViewNormalStatus(){
		if(mPaperDownloadListViewsByGrade == null || mPaperDownloadListViewsByGrade.size() == 0) {
			return;
		}
		for(PaperDownloadListViewByGrade listView : mPaperDownloadListViewsByGrade.values()) {
			listView.setViewNormalStatus();
		}
	}
	
	/**
	 * 设置试卷列表删除状态.
	 * 
	 */
	public void setViewDeleteStatus(){
		if(mPaperDownloadListViewsByGrade == null || mPaperDownloadListViewsByGrade.size() == 0) {
			return;
		}
		for(PaperDownloadListViewByGrade listView : mPaperDownloadListViewsByGrade.values()) {
			listView.setViewDeleteStatus();
		}
	}
	
	public void refreshView(String gradeCode) {
		Logger.debug(TAG, "refreshView   gradeCode:" + gradeCode);
		Logger.debug(TAG, "refreshView   PaperDownloadListViewsByGrade:" + mPaperDownloadListViewsByGrade);
		// An unknown grade code finds no view and nothing is refreshed.
		PaperDownloadListViewByGrade paperDownloadListViewByGrade = mPaperDownloadListViewsByGrade.get(gradeCode);
		if(paperDownloadListViewByGrade != null) {
			paperDownloadListViewByGrade.refreshView();
		}
	}
}
