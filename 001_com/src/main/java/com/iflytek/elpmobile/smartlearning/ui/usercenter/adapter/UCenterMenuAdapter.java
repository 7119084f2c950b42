/*
 * Supplies the rows of a menu list. Each row's title view joins the item title and, when present,
 * a summary in separate text styles, and shows an optional prompt and either a spacer or a divider
 * line below the row. Rows are recycled through a holder stored as the view's tag. refresh calls
 * the stored observer directly when the adapter marks itself as unregistered; otherwise it uses
 * notifyDataSetChanged.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.usercenter.model.UCenterMenuInfo;

import java.util.List;

/**
 * UCENTER的主菜单列表adapter
 *
 */

public class UCenterMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read live by getCount and getItemAt, so callers that change the list
     * must call refresh afterwards; it must not be null.
     */
    private List<UCenterMenuInfo> menuItems;

    /**
     * Last observer that was registered; it is kept after unregistration so refresh can still
     * reach it.
     */
    private DataSetObserver observer;
    private boolean observerRegistered = false;
    /**
     * Reassigned on every getView call, so it only ever holds the holder of the row currently
     * being bound.
     */
    private MenuItemHolder holder;

    private class MenuItemHolder {

        TextView titleView, promptView;
        View bottomSpaceView, bottomLineView;

        public void bindItem(UCenterMenuInfo info) {
            // A null item leaves a recycled row showing its previous content.
            if (info == null) {
                return;
            }

            // Each span covers exactly its own text: a 4-character title is styled over 0..4,
            // three plain spaces follow, and the summary gets its own style.
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString spanTitle = new SpannableString(info.getTitle());
            spanTitle.setSpan(new TextAppearanceSpan(context, R.style.ucenter_menu_item_title_style),
                    0, spanTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spanTitle);

            if (info.getSummary() != null) {
                builder.append("   ");
                SpannableString spanSummary = new SpannableString(info.getSummary());
                spanSummary.setSpan(new TextAppearanceSpan(context, R.style.ucenter_menu_item_summary_style),
                        0, spanSummary.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spanSummary);
            }

            // Both branches set the prompt's visibility, so a recycled row that had a prompt hides
            // it when the new item has none.
            if (info.getPrompt() != null) {

                promptView.setText(info.getPrompt());
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }

            titleView.setText(builder);

            // Exactly one of the spacer and the divider line is visible in each row.
            if (info.isShowSpaceSeparator()) {
                bottomSpaceView.setVisibility(View.VISIBLE);
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
                bottomSpaceView.setVisibility(View.GONE);
            }
        }

    }

    public UCenterMenuAdapter(Context context, List<UCenterMenuInfo> menuItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    public UCenterMenuInfo getItemAt(int index) {
        return menuItems.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row has its child views looked up once and cached in the tag; a recycled row
        // reuses them from the tag.
        if (convertView == null) {
            holder = new MenuItemHolder();
            convertView = View.inflate(context, R.layout.ucenter_menu_list_item_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_menu_title);
            holder.promptView = (TextView) convertView.findViewById(R.id.txt_menu_prompt);
            holder.bottomSpaceView = convertView.findViewById(R.id.menu_listview_item_bottom_space);
            holder.bottomLineView = convertView.findViewById(R.id.menu_listview_item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        holder.bindItem(getItemAt(position));
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        this.observer = observer;
        // Only the most recent observer is remembered; an earlier one is overwritten.
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The flag is cleared but the observer reference stays, which is what refresh checks.
        observerRegistered = false;
    }

    public void refresh() {

        // When the adapter is unregistered but has seen an observer, that observer is called
        // directly. In every other case notifyDataSetChanged reaches whatever observers are
        // currently registered.
        if (!observerRegistered && observer != null) {
            observer.onChanged();
        } else {
            notifyDataSetChanged();
        }
    }
}
