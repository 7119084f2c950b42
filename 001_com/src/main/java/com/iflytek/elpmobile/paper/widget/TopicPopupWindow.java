/*
 * Shows a drop-down popup of topic strings under an anchor view, highlights the selected index and
 * reports taps. The constructor builds the PopupWindow and records the screen size used for
 * scaling. setTopics swaps in a list and, when it is non-empty, attaches a fresh adapter.
 * showSelected records an index and opens the popup if it is hidden. selectedIndex is shared:
 * showSelected and onItemClick write it, and the adapter reads it when highlighting rows. A
 * non-empty setTopics must come before showSelected, because only populateList assigns
 * topicListView. Dismissals of any kind are passed on to the optional dismiss listener.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

public class TopicPopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	public interface OnTopicSelectListener {
		void onTopicSelected(int index, String topic);
	}
	
	private PopupWindow popupWindow = null;
	private ViewGroup contentView;
	private View anchorView;
	private OnTopicSelectListener selectListener;
	private PopupWindow.OnDismissListener dismissListener;
	private ArrayList<String> topics = new ArrayList<String>();
	private ListView topicListView;
	private TopicAdapter adapter;
	private int selectedIndex = 0;
	private Context context;
	private int screenWidth, screenHeight;	
	
	public TopicPopupWindow(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		initPopup();
	}
	
	/**
	 * The index is stored even when the popup is already showing, but the list only scrolls to it
	 * when the popup opens.
	 */
	public void showSelected(int index) {
		selectedIndex = index;
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchorView, dpToPx(8), dpToPx(-12));
			topicListView.setSelection(selectedIndex);
		}
	}
	
	public void setSelectListener(OnTopicSelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	public void close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		this.dismissListener = listener;
	}
	
	/**
	 * An empty list skips populateList, so that call attaches no adapter. An adapter that already
	 * exists reads the outer topics field and so sees the new list.
	 */
	public void setTopics(ArrayList<String> topics) {
		this.topics = topics;
		populateList();
	}
	
	private void initPopup() {
		popupWindow = new PopupWindow(context);
		popupWindow.setOnDismissListener(TopicPopupWindow.this);
		
		contentView = (ViewGroup)View.inflate(context, R.layout.paper_sel_topic_pop_window,  null);
		
		// The new DisplayMetrics is replaced at once by the resources' own metrics, and the width
		// and height feed dpToPx.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The size 201 by 291 is scaled to the screen by dpToPx, not by display density.
		popupWindow.setWidth(dpToPx(201));
		popupWindow.setHeight(dpToPx(291));
		popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
		// Focusable plus outside-touchable lets a touch outside the popup dismiss it, which
		// reaches onDismiss.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	private void populateList() {
		if (topics.size() > 0) {
			topicListView = (ListView)contentView.findViewById(R.id.list_view);
			topicListView.setOnItemClickListener(TopicPopupWindow.this);
			adapter = new TopicAdapter();
			topicListView.setAdapter(adapter);
			topicListView.setSelection(selectedIndex);
		}
	}

	@Override
	public void onDismiss() {
		
		if(TopicPopupWindow.this.dismissListener != null)
			TopicPopupWindow.this.dismissListener.onDismiss();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is updated even without a listener, but the popup closes only when a select
		// listener is set. Without one it stays open.
		selectedIndex = position;
		if (TopicPopupWindow.this.selectListener != null) {
			String topic = topics.get(position);
			TopicPopupWindow.this.selectListener.onTopicSelected(selectedIndex, topic);
			close();
		}
	}
	
	private class TopicViewHolder {
		TextView nameView;
	}
	
	private class TopicAdapter extends BaseAdapter {

		/**
		 * This single holder field is reassigned by each getView just before bindView reads it, so
		 * bindView is only correct right after getView.
		 */
		private TopicViewHolder holder;
		
		@Override
		public Object getItem(int index) {
			return getTopic(index);
		}
		
		@Override
		public int getCount() {
			return topics.size();
		}
		
		public String getTopic(int position) {
			return topics.get(position);
		}

		@Override
		public long getItemId(int header) {
			return 0;
		}
		
		public int getFooterCount(){			
			return 0;
					
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.paper_sel_topic_list_item, parent, false);
				holder = new TopicViewHolder();
				holder.nameView = (TextView)convertView.findViewById(R.id.txt_topic_name);
				convertView.setTag(holder);
			}
			else {
				holder = (TopicViewHolder)convertView.getTag();
			}
			bindView(position);
			return convertView;
		}
		
		private void bindView(int position){

			String topic = getTopic(position);
			
			holder.nameView.setText(topic);
			// Background 0 clears the highlight, which a recycled row may still carry from an
			// earlier position.
			if (position == selectedIndex) {
				holder.nameView.setBackgroundResource(R.drawable.bg_apply_topic_item);
			} else {
				holder.nameView.setBackgroundResource(0);
			}
			
		}
		
	}
	
	// Scales a size designed for a 720x1280 screen to the current screen
	private int dpToPx(float dp) {
		// The size is multiplied by the average of the width and height ratios. For example, on
		// 1080x1920 the factor is (1.5 + 1.5) / 2 = 1.5, so dpToPx(8) gives 12 and dpToPx(-12)
		// gives -18. The int cast truncates toward zero.
		return (int)(((((float)screenWidth / 720.0f) + (screenHeight / 1280.0f)) / 2) * dp);
	}
	
}
