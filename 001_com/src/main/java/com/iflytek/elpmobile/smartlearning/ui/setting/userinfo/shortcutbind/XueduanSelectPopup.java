/*
 * Shows a bottom-anchored list of XueduanInfo entries and reports the chosen one through
 * XueduanSelectListener. It makes no network request: initPopup fills xueduanList once from
 * XueduanInfo.getXueDuanList(). Each show() resets selectedIndex to 0, marks the row whose code
 * matches the given entry, and hands the list to the adapter before opening the window. Taps move
 * the highlight through selectedIndex, which the adapter reads while drawing rows, and save passes
 * xueduanList.get(selectedIndex) to the listener.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.List;

public class XueduanSelectPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView cancelButton;
    private TextView saveButton;
    private ListView listView;
    private XueduanListAdapter adapter;
    private SevenAbovePopupWindow popupWindow;
    private RelativeLayout topBar;

    /**
     * The entry given to the last show(); rows are matched against it by getCode.
     */
    private XueduanInfo selectedXueduan;
    /**
     * This empty list is replaced in initPopup, and the adapter only receives it on show().
     */
    private ArrayList<XueduanInfo> xueduanList = new ArrayList<XueduanInfo>();
    private Context context;
    private XueduanSelectListener listener;
    //选中的行
    private int selectedIndex = 0;

    public XueduanSelectPopup(Context context, XueduanSelectListener listener) {
        this.context = context;
        this.listener = listener;
        initPopup(context);
    }

    private void initPopup(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.select_grade_popupwindow, null, false);
        popupWindow = new SevenAbovePopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        // These settings plus the background drawable let an outside tap or the back key close the
        // window; older Android versions ignore outside touches without a background.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every close (cancel, save or an outside tap) ends here, matching the
        // onVisibilityChanged(true) from show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        });
        bindViews(popupView);
        // Runs after bindViews; the adapter stays empty until show() passes this list in.
        xueduanList = new XueduanInfo().getXueDuanList();
    }

    public void show(View parentView, XueduanInfo xInfo) {
        this.selectedXueduan = xInfo;
        // Reset on every show, so an index left from an earlier open is not kept when the new
        // entry is null or has no matching code; in that case row 0 is marked.
        this.selectedIndex = 0;
        if (this.selectedXueduan != null) {
            // The last entry with a matching code wins.
            for (int i = 0; i < xueduanList.size(); i++) {
                if (StringUtils.equalsText(this.selectedXueduan.getCode(), xueduanList.get(i).getCode())) {
                    this.selectedIndex = i;
                }
            }
        }
        // setItems also notifies, so rows are drawn with the new selectedIndex before the window
        // appears.
        adapter.setItems(xueduanList);
        if (selectedIndex >= 0) {
            listView.setSelection(selectedIndex);
        }
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void bindViews(View parent) {
        listView = (ListView) parent.findViewById(R.id.list_grade);
        cancelButton = (TextView) parent.findViewById(R.id.btn_cancel);
        saveButton = (TextView) parent.findViewById(R.id.btn_save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        adapter = new XueduanListAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_save:
                // Save is ignored while the list is empty. Example: with entries A, B, C and B
                // tapped, selectedIndex is 1, B goes to the listener, then the window closes.
                if (!CollectionUtils.isEmpty(xueduanList)) {
                    if (selectedIndex < 0) {
                        CustomToast.showToast(context, "未选择", 2000);
                        return;
                    }
                    listener.onXueduanSelected(xueduanList.get(selectedIndex));
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only moves the highlight; tapping the row already marked skips the redraw.
        if (selectedIndex != position) {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are styled from the outer selectedIndex, so changes to it show only after
     * notifyDataSetChanged.
     */
    private class XueduanListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<XueduanInfo> items;

        public XueduanListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // items is null until the first show() calls setItems, giving zero rows.
            return items == null ? 0 : items.size();
        }

        public void setItems(List<XueduanInfo> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        public XueduanInfo getXueduanAt(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getXueduanAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XueduanViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; otherwise its holder comes
            // back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new XueduanViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_area_name);
                convertView.setTag(holder);
            } else {
                holder = (XueduanViewHolder) convertView.getTag();
            }
            XueduanInfo info = items.get(position);
            holder.label.setText(info.getName());
            // Both branches set color and background, because a recycled row may still carry the
            // highlight from another position.
            if (position == selectedIndex) {//已选中
                holder.label.setTextColor(Color.parseColor("#3fc1c6"));
                holder.label.setBackgroundResource(R.drawable.text_choose_pre);
            } else {
                holder.label.setTextColor(Color.parseColor("#212426"));
                holder.label.setBackgroundResource(R.drawable.text_choose_nor);
            }
            return convertView;
        }
    }

    private class XueduanViewHolder {
        TextView label;
    }


    /**
     * onXueduanSelected is called only from save; onVisibilityChanged gets true from show() and
     * false from each dismissal.
     */
    public interface XueduanSelectListener {
        void onXueduanSelected(XueduanInfo xueduanInfo);

        void onVisibilityChanged(boolean isShown);
    }
}
