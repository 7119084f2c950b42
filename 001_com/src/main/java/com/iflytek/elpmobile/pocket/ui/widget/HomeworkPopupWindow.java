/*
 * Shows a lesson's homework as a grid in a dialog anchored to the bottom of the screen, with a
 * close button. show(list) creates the grid adapter the first time it gets a non-empty list and
 * reuses that adapter afterwards. Picking any item closes the dialog.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.HomeworkAdapter;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

/**
 * 课程作业列表弹窗
 */
public class HomeworkPopupWindow extends Dialog {

    /**
     * 列表GridView
     */
    private GridView mHomeworkGV;

    public HomeworkPopupWindow(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        // The no-title feature must be requested before setContentView adds content, so this order
        // is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popupwindow_homework_pocket_course_chapter);
        mHomeworkGV = (GridView) findViewById(R.id.gv_homework);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        // The back key closes the popup, but touching outside it does not.
        setCanceledOnTouchOutside(false);
        //关闭按钮点击事件
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹窗
                dismiss();
            }
        });
    }

    /**
     * 显示作业列表
     */
    public void show(List<LessionHomework> list) {
        //判断当前列表数据是否为空
        if (!ListUtils.isEmpty(list)) {
            //判断GridView是否已设置适配器
            HomeworkAdapter adapter = (HomeworkAdapter) mHomeworkGV.getAdapter();
            //GridView未设置适配器
            if (adapter == null) {
                //新建适配器
                adapter = new HomeworkAdapter(getContext());
                //为适配器设置数据
                adapter.setList(list);
                // Any item click closes the popup; the adapter handles the item's own action.
                adapter.setItemClickListener(new HomeworkAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        //关闭弹窗
                        HomeworkPopupWindow.this.dismiss();
                    }
                });
                //为GridView设置适配器
                mHomeworkGV.setAdapter(adapter);
            } else {
                // When reusing the adapter, only its data is swapped and the grid refreshed; no
                // new adapter is built.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs even for a null or empty list. The grid then keeps whatever adapter and data it
        // had, or stays empty on first use.
        show();
    }
}
