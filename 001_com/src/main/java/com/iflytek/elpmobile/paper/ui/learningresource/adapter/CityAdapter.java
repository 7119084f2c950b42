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
 * The cities of the selected province; the chosen city (matched with its province) is
 * highlighted, and a tap reports the city to the listener.
 */
public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AreaInfo> cities = new ArrayList<>();
    private final OnCitySelectListener listener;
    private AreaInfo selectedArea;

    public interface OnCitySelectListener {
        void onCitySelected(AreaInfo info);
    }

    public CityAdapter(OnCitySelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<AreaInfo> areaInfos) {
        cities.clear();
        if (areaInfos != null) {
            cities.addAll(areaInfos);
        }
        notifyDataSetChanged();
    }

    public void setSelectedArea(AreaInfo area) {
        selectedArea = area;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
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
        final AreaInfo info = cities.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(info.getAreaName());
        boolean selected = selectedArea != null && selectedArea.equlaCity(info);
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#2FA3F6") : Color.parseColor("#333333"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedArea = info;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCitySelected(info);
                }
            }
        });
    }
}
