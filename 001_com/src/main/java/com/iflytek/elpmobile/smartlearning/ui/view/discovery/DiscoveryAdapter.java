/*
 * Binds a list of DiscoveryItem entries to rows inflated from discovery_listview_item, showing
 * each item's icon and text. The constructor keeps the caller's list as is, so later changes to it
 * show once the adapter is notified.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

public class DiscoveryAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<DiscoveryItem> items;

    public DiscoveryAdapter(Context context, List<DiscoveryItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDiscoveryItem(position);
    }

    public DiscoveryItem getDiscoveryItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a null convertView is inflated; passing false
        // leaves attaching the row to the list itself.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.discovery_listview_item, parent, false);
        }
        // Views are looked up on every bind because no holder is kept in the tag; the tag holds
        // the target class instead.
        ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.discovery_item_image);
        TextView textViewTitle = (TextView) convertView.findViewById(R.id.discovery_item_text);

        DiscoveryItem item = getDiscoveryItem(position);
        imageViewIcon.setImageResource(item.getIconRes());
        textViewTitle.setText(item.getText());
        // The tag is overwritten on every bind, so a recycled row always carries the target class
        // of the item it now shows.
        convertView.setTag(item.getTargetClass());
        return convertView;
    }
}
