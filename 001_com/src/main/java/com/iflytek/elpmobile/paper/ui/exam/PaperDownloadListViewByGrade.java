/*
 * Shows one grade's downloaded papers as a vertical LinearLayout holding a ListView backed by
 * PaperDownloadListAdapter. The item list is sorted in place with PaperDownloadItemComparator when
 * the view is built and again on each refreshView, then notifyDataSetChanged tells the adapter,
 * which was given that same list, to redraw. setViewNormalStatus and setViewDeleteStatus switch
 * the adapter's delete mode and then re-sort and refresh.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.paper.data.PaperDownloadItem;
import com.iflytek.elpmobile.paper.data.PaperDownloadItemComparator;

import java.util.Collections;
import java.util.List;

/**
 * 试卷下载列表（某科目某年级）
 *
 */
public class PaperDownloadListViewByGrade extends LinearLayout {
	
	private Context mContext;
	private String mGradeName;
	private ListView mPaperDownListView;
	private PaperDownloadListAdapter mAdapter;
	private List<PaperDownloadItem> mPaperDownloadData;
	/**
	 * Kept so initViews can hand it to the adapter it creates; with the data constructor it is
	 * still null at that point until setPaperDownloadItemViewCallBack is called.
	 */
	private PaperDownloadListAdapter.IPaperDownloadItemViewCallback mPaperDownloadItemViewCallBack;
	
	public PaperDownloadListViewByGrade(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	public PaperDownloadListViewByGrade(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}
	
	public PaperDownloadListViewByGrade(Context context, List<PaperDownloadItem> paperDownladItems) {
		super(context);
		mContext = context;
		initDatas(paperDownladItems);
		initViews();
	}
	
	public void setPaperDownloadDataByGrade(List<PaperDownloadItem> paperDownladItems) {
		initDatas(paperDownladItems);
		initViews();
	}
	
	public void setPaperDownloadItemViewCallBack(PaperDownloadListAdapter.IPaperDownloadItemViewCallback callback) {
		mPaperDownloadItemViewCallBack = callback;
		// mAdapter exists only after initViews ran with a non-empty list.
		mAdapter.setPaperDownloadItemViewCallBack(callback);
	}
	
	private void initDatas(List<PaperDownloadItem> paperDownladItems)  {
	    mPaperDownloadData = paperDownladItems;
	    // The list must hold at least one item; the grade name is taken from the first.
	    mGradeName = mPaperDownloadData.get(0).getGrade().getName();
	}
	
	private void initViews() {
		// Null or empty data leaves the layout without children and mAdapter unset.
		if(mPaperDownloadData == null || mPaperDownloadData.size() == 0) {
			return;
		}
		
		//排序
		PaperDownloadItemComparator comparator = new PaperDownloadItemComparator();
		Collections.sort(mPaperDownloadData, comparator);
		
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflated without a parent and added below with its own LayoutParams: full width, wrapped
		// height, 5dp top margin.
		mPaperDownListView = (ListView) LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.paper_lib_paper_download_list, null);
		mAdapter = new PaperDownloadListAdapter(mContext, mPaperDownloadData);
		mAdapter.setPaperDownloadItemViewCallBack(mPaperDownloadItemViewCallBack);
		mPaperDownListView.setAdapter(mAdapter);
		
		LayoutParams listViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listViewLp.topMargin = DensityUtils.dp2px(mContext, 5);
		addView(mPaperDownListView, listViewLp);
	}
	
	/**
	 * 设置试卷列表正常状态.
	 * 
	 */
	public void setViewNormalStatus(){
		mAdapter.setDeleteStatus(false);
		refreshView();
	}
	
	/**
	 * 设置试卷列表删除状态.
	 *
	 */
	public void setViewDeleteStatus(){
		mAdapter.setDeleteStatus(true);
		refreshView();
	}
	
	public void refreshView(){
		PaperDownloadItemComparator comparator = new PaperDownloadItemComparator();
		Collections.sort(mPaperDownloadData, comparator);
		mAdapter.notifyDataSetChanged();
	}
	
}
