package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces of the area filter; the selected one is highlighted, and a tap on another one
 * selects it and tells the listener.
 */
public class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AreaInfo> provinces = new ArrayList<>();
    private final OnProvinceSelectListener listener;
    private AreaInfo selectedArea;

    public interface OnProvinceSelectListener {
        void onProvinceSelected(AreaInfo info);
    }

    public ProvinceAdapter(OnProvinceSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<AreaInfo> areaInfos) {
        provinces.clear();
        if (areaInfos != null) {
            provinces.addAll(areaInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the province of area: its parent when it has one (a city), else area itself.
     */
    public void setSelectedArea(AreaInfo area) {
        selectedArea = area != null && area.getAreaParent() != null ? area.getAreaParent() : area;
        notifyDataSetChanged();
    }

    public AreaInfo getSelectedArea() {
        return selectedArea;
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AreaInfo info = provinces.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(info.getAreaName());
        boolean selected = info.equals(selectedArea);
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#2FA3F6") : Color.parseColor("#333333"));
        view.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.equals(selectedArea)) {
                    return;
                }
                selectedArea = info;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onProvinceSelected(info);
                }
            }
        });
    }
}
