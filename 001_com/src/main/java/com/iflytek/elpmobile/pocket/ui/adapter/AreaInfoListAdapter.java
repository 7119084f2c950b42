/*
 * Lists area names, inflating one row layout per new row and caching its text view in a ViewHolder
 * stored as the row's tag so recycled rows skip the lookup.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;

import java.util.ArrayList;

/**
 * 区域信息列表适配器
 */
public class AreaInfoListAdapter extends BaseAdapter {

    private ArrayList<AreaInfo> mAreaInfo = null;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * @param context  上下文对象
     * @param areaInfo 数据集合
     */
    public AreaInfoListAdapter(Context context, ArrayList<AreaInfo> areaInfo) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
        mAreaInfo = areaInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return mAreaInfo != null ? mAreaInfo.size() : 0;
    }

    @Override
    public AreaInfo getItem(int position) {
        // Returns null for a null list or a position past the end instead of throwing.
        return mAreaInfo != null && mAreaInfo.size() > position ? mAreaInfo.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pocket_adapter_areainfo_item,
                    null);
            holder.txt_area_name = (TextView) convertView
                    .findViewById(R.id.txt_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setViewContext(position, holder);
        return convertView;
    }

    /**
     * 初始化视图上下文
     *
     * @param position
     * @param holder
     */
    private void setViewContext(int position, ViewHolder holder) {
        holder.txt_area_name.setText(getItem(position).getAreaName());
    }

    /**
     * 设置数据
     *
     * @param areaInfoList 区域信息列表
     */
    public void setData(ArrayList<AreaInfo> areaInfoList) {
        // Only replaces the list reference and does not notify the view, so the caller has to call
        // notifyDataSetChanged for the list to redraw.
        this.mAreaInfo = areaInfoList;
    }

    public static class ViewHolder {
        TextView txt_area_name;
    }
}
