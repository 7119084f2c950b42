/*
 * Shows a list of selectable models in a popup, backed by an EasyRecyclerView adapter that is
 * filled once from the list passed to the constructor. Tapping a row dismisses the popup and then
 * forwards the row's position to the registered listener. selectItem marks one row as selected and
 * redraws the list. Before showing, the root view is measured so the popup can be centred
 * horizontally on the given x.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.widget.adapter.SelectAdapter;
import com.iflytek.app_student.widget.model.SelectModel;
import com.iflytek.icola.lib_base.views.CustomPopupWindow;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class SelectPopupWindow extends CustomPopupWindow {

    private List<SelectModel> items;
    private EasyRecyclerView recyclerView;
    private SelectAdapter adapter;
    private ItemClickListener itemClickListener;

    public SelectPopupWindow(Context context, int width, int height, int animStyle, List<SelectModel> items) {
        super(context, width, height, animStyle);
        this.items = items;
        initView();
    }

    /**
     * Runs from the constructor, so it depends on context and mRootView having been set by the
     * CustomPopupWindow constructor.
     */
    private void initView() {
        adapter = new SelectAdapter(context);
        for (SelectModel model : this.items) {
            adapter.add(model);
        }
        recyclerView =(EasyRecyclerView)mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SelectPopupWindow.this.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Only the row whose index equals position is flagged; an out-of-range position, such as -1,
     * clears every flag.
     */
    public void selectItem(int position) {
        List<SelectModel> list = adapter.getAllData();
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).isSelct = true;
            } else {
                list.get(i).isSelct = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty, so the base class's background step does nothing for this popup.
     */
    @Override
    protected void setBackground() {
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The popup has not been laid out yet, so its width must be measured here. Example: an x
        // of 500 and a measured width of 200 place the popup at 400.
        measureContent();

        // Centre the popup horizontally on the given x
        x = x - mRootView.getMeasuredWidth() / 2;
        super.showAtLocation(parent, gravity, x, y);
    }

    private void measureContent() {
        // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST with this value
        // lets the content take its natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        mRootView.measure(heightMeasureSpec, widthMeasureSpec);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
