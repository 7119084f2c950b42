/*
 * Renders app entry menus as icon tiles with a name and an optional corner badge, and is used by
 * both the home grid and the full menu screen. onCreateViewHolder builds a MenuViewHolder that
 * captures the current click listener. onBindViewHolder stores the Menu in the holder, picks a
 * fallback icon, loads the remote icon and works out the badge from the menu's otherInfo JSON. A
 * tile click goes from the holder's onClick to OnItemClickListener with the adapter position and
 * the bound Menu.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Badge text shown when otherInfo has isNew set to true.
     */
    private final String newLabel = "NEW";
    private List<Menu> menus = null;
    private LayoutInflater inflater = null;
    /**
     * Maps localized nav titles to bundled icons; it is the fallback when a menu has no
     * defaultIcon of its own.
     */
    private Map<String,Integer> iconMap = new HashMap<String,Integer>();
    private OnItemClickListener listener;
    private Context context;

    private final int goneVisibility = View.GONE;

    /**
     * Index read by getSelectedMenu; -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public MenuAdapter(Context context, List<Menu> menus) {
        this.context = context;
        this.menus = menus;
        inflater = LayoutInflater.from(this.context);

        iconMap.put(context.getResources().getString(R.string.main_nav_exam_report), R.drawable.ic_exam_report);
        iconMap.put(context.getResources().getString(R.string.main_nav_homework),R.drawable.ic_homework_home);
        iconMap.put(context.getResources().getString(R.string.main_nav_errorbook),R.drawable.ic_error_home);
        iconMap.put(context.getResources().getString(R.string.main_nav_study),R.drawable.ic_tb_study);
        iconMap.put(context.getResources().getString(R.string.main_nav_pocket),R.drawable.ic_pocket_home);
        iconMap.put(context.getResources().getString(R.string.main_nav_tfb),R.drawable.ic_tfb);
        iconMap.put(context.getResources().getString(R.string.main_nav_tf_study),R.drawable.ic_tf_study);
        iconMap.put(context.getResources().getString(R.string.main_nav_zzw),R.drawable.ic_zzw);
        iconMap.put(context.getResources().getString(R.string.main_nav_pzpg),R.drawable.ic_pzpg);
    }

    /**
     * Only swaps the list reference, so callers must call notifyDataSetChanged themselves, as
     * DiscoveryActivity and AppMenusView do.
     */
    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    /**
     * Holders read the listener when they are created, so a listener set here reaches only holders
     * created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Menu menuItem = menus.get(position);
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        menuViewHolder.bindMenu(menuItem);
        menuViewHolder.name.setText(menuItem.title);

        // Fallback icon order: the menu's own defaultIcon if it is non-zero, else the icon mapped
        // to its title, else the generic home icon.
        int defualtIconRes = R.drawable.ic_default_home;
        if(menuItem.defaultIcon != 0) {
            defualtIconRes = menuItem.defaultIcon;
        }else {
            if(iconMap.containsKey(menuItem.title))
                defualtIconRes = iconMap.get(menuItem.title);
        }

        // menu.icon is loaded by ImageLoader2 with options built from the fallback resource, and
        // the menu id is kept as the icon view's tag.
        ImageLoader2.displayImage(menuItem.icon, ((MenuViewHolder) holder).icon,ImageLoader2.createOptions(defualtIconRes));
        ((MenuViewHolder) holder).icon.setTag(menuItem.id);

        // A cornerMark key wins and its text is shown; otherwise isNew true shows NEW. For
        // example, {"cornerMark":"HOT"} shows HOT, {"isNew":true} shows NEW and {"isNew":false}
        // hides the badge. Every branch sets the visibility because holders are recycled and would
        // otherwise keep a previous item's badge.
        String cornerMark = null;
        if(!TextUtils.isEmpty(menuItem.otherInfo)) {
            try {
                JSONObject json = new JSONObject(menuItem.otherInfo);
                if(json.has("cornerMark")) {
                    cornerMark = json.optString("cornerMark", newLabel);
                }else if(json.has("isNew")) {
                    if(json.optBoolean("isNew", false)) {
                        cornerMark = newLabel;
                    }
                }

                // An empty cornerMark string also hides the badge.
                if(!TextUtils.isEmpty(cornerMark)) {
                    menuViewHolder.cornerMark.setText(cornerMark);
                    menuViewHolder.cornerMark.setVisibility(View.VISIBLE);
                }else {
                    menuViewHolder.cornerMark.setVisibility(goneVisibility);
                }
            } catch (JSONException e) {
                // malformed otherInfo: the corner mark is hidden
                menuViewHolder.cornerMark.setVisibility(goneVisibility);
            }
        }else {
            menuViewHolder.cornerMark.setVisibility(goneVisibility);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.layout_apps_list_item, viewGroup, false);
        MenuViewHolder menuViewHolder = new MenuViewHolder(view, listener);
        menuViewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
        menuViewHolder.name = (TextView) view.findViewById(R.id.app_name);
        menuViewHolder.cornerMark = (TextView) view.findViewById(R.id.txt_corner_mark) ;
        return menuViewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null simply shows no tiles.
        return menus != null ? menus.size() : 0;
    }

    public Menu getSelectedMenu() {
        // Returns null when nothing is selected or when the index is past the end of the current
        // list.
        if(-1 != selectedPosition && selectedPosition < menus.size()) {
            return menus.get(selectedPosition);
        }
        return null;
    }


    /**
     * Holds one tile's views and its bound Menu; the whole item view is the click target.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView name;
        TextView cornerMark;
        private OnItemClickListener listener = null;
        private Menu menu = null;

        public MenuViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
                // updating. The Menu passed is the one last bound to this holder.
                listener.onItemClick(v, getAdapterPosition(), menu);
            }
        }

        public void bindMenu(Menu menu) {
            this.menu = menu;
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(View v, int position , Menu menu);
    }



    /** Replaces the menus (see setMenus). */
    public void updateData(List<Menu> menus) {
        setMenus(menus);
    }
}
