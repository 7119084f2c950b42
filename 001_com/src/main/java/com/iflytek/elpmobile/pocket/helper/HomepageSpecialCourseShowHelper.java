/*
 * Adds a title header to a ListView and prepares an adapter whose rows show a special course's
 * type name, course name and price. The constructor inflates the header layout, wraps it in a
 * FrameLayout and registers that holder as a list header. The nested adapter supplies a single row
 * layout and binds each SpecialCourseInfo into a view holder that looks up its views once.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class HomepageSpecialCourseShowHelper {

    private View headTitleView;

    private SpecCourseAdapter adapter;

    private final List<SpecialCourseInfo> courseList =new ArrayList<>();

    public HomepageSpecialCourseShowHelper(ListView listView) {
        // The inflated header is added to this FrameLayout, and the holder, not headTitleView
        // itself, is what the list gets as its header.
        FrameLayout headHolder = new FrameLayout(listView.getContext());
        headTitleView = View.inflate(listView.getContext(), R.layout.view_pocket_homepage_spec_course_head_title, null);
        headHolder.addView(headTitleView);
        // Passing false for isSelectable keeps the header from being selected or clicked like a
        // row; null attaches no data object to it.
        listView.addHeaderView(headHolder,null,false);
        adapter = new SpecCourseAdapter(listView.getContext());
    }

    private static class SpecCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, SpecCourseAdapter.ItemViewHolder> {

        public SpecCourseAdapter(Context context) {
            super(context);
            // Registers the only row layout this adapter inflates.
            addLayoutId(R.layout.item_pocket_sys_class_layout);
        }

        @Override
        protected void bindItem(ItemViewHolder holder, SpecialCourseInfo item, int position) {
            holder.titleText.setText(item.getDensityName());
            holder.subtitleText.setText(item.getName());
            // The price is set as its plain String.valueOf text, so no currency prefix or fixed
            // decimal places are added here.
            holder.priceText.setText(String.valueOf(item.getPrice()));
        }

        static class ItemViewHolder extends VHBaseAdapter.ViewHolder2 {

            ImageView coverImage;

            TextView titleText;

            TextView subtitleText;

            TextView priceText;

            /**
             * Each view is found by id once, when the holder is created, so bindItem only has to
             * set text.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.img_course);
                titleText = (TextView) itemView.findViewById(R.id.text_title);
                subtitleText = (TextView) itemView.findViewById(R.id.text_subtitle);
                priceText = (TextView) itemView.findViewById(R.id.text_price);
            }
        }
    }
}
