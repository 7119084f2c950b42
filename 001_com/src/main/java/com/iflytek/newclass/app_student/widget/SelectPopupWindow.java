/*
 * Shows a popup with a vertical list of SelectModel rows; tapping a row closes the popup and then
 * passes the row position to an optional listener. selectItem sets the selection flag on one row
 * and clears it on the rest before redrawing. showAtLocation measures the content first and shifts
 * it left by half its width, so the given x becomes the popup's horizontal centre.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.widget.adapter.SelectAdapter;
import com.iflytek.newclass.app_student.widget.model.SelectModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.CustomPopupWindow;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class SelectPopupWindow extends CustomPopupWindow {
    private OnItemClickListener itemClickListener;

    private EasyRecyclerView recyclerView;
    private SelectAdapter adapter;
    private List<SelectModel> models;

    /**
     * models must not be null, since initView iterates it to fill the adapter.
     */
    public SelectPopupWindow(Context context, int width, int height, int anim, List<SelectModel> models) {
        super(context, width, height, anim);
        this.models = models;
        initView();
    }

    private void initView() {
        adapter = new SelectAdapter(context);
        for (SelectModel model : models) {
            adapter.add(model);
        }
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dismiss runs before the callback, so the listener sees the popup already closed.
                dismiss();
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }


    /**
     * A position outside the list clears every flag.
     */
    public void selectItem(int position) {
        List<SelectModel> models = adapter.getAllData();
        for (int i = 0; i < models.size(); i++) {
            if (i == position) {
                models.get(i).isSelct = true;
            } else {
                models.get(i).isSelct = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setBackground() {
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        measureRootView();
        // x is treated as the centre: x 500 with a 300 px wide root puts the left edge at 350.
        super.showAtLocation(parent, gravity, x - mRootView.getMeasuredWidth() / 2, y);
    }


    private void measureRootView() {
        // (1 << 30) - 1 is the largest size a MeasureSpec holds, so AT_MOST here leaves the root
        // free to take its wrap-content size before the popup is shown.
        int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        mRootView.measure(w, h);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
