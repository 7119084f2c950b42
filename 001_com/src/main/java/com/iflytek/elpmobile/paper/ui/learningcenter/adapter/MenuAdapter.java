package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the learning centre's menu block (the sub-entries of its configuration), one cell
 * each with icon and name; a tap opens the entry. All cells are ordinary (view type 0).
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    private final List<ServerConfigMenu> menus = new ArrayList<ServerConfigMenu>();

    public void setMenuConfig(ServerConfigMenu config) {
        menus.clear();
        if (config != null && config.getSubList() != null) {
            menus.addAll(config.getSubList());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(13);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        return new MenuHolder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        final ServerConfigMenu menu = menus.get(position);
        holder.name.setText(menu.getName());
        if (menu.getIcon() != null && menu.getIcon().length() > 0) {
            ImageLoader.getInstance().displayImage(menu.getIcon(), holder.icon);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.gotoActivity(v.getContext());
            }
        });
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MenuHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
