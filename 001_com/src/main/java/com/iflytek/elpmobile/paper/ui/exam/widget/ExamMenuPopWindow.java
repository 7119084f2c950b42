/*
 * Popup menu whose content is a vertical RecyclerView list, sized to its content and dismissed by
 * outside touches or the back key. Each show variant calls the platform show first and then dims
 * the host activity's content to 0.9 alpha over the short animation time. dismiss removes the
 * popup and animates the content back to full opacity. The dimming happens only when the context
 * passed to the constructor is an Activity; otherwise the popup shows without it. Callers supply
 * the rows through setAdapter after construction.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamMenuDivider;

public class ExamMenuPopWindow extends PopupWindow {
    private Context mContext;
    private RecyclerView mRecyclerView;
    public ExamMenuPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * init runs in the constructor, so the list already exists here; the adapter is attached and
     * then told to rebind all rows.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        if(mRecyclerView != null){
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    private void init() {
        mRecyclerView = (RecyclerView) View.inflate(mContext, R.layout.popwindow_exam_menu,null);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);//设置点击外面和后退按钮关闭popupwindow
        setFocusable(true);//设置popupwindow获得焦点
        // A non-null background drawable is what lets PopupWindow act on outside touches and back
        // presses on older Android releases, and a fully transparent color keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); //把popupwindow背景设置为透明色
        setContentView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ExamMenuDivider(mContext));
    }


    @Override
    public void dismiss() {
        // The popup is removed first, and then the activity content fades from 0.9 back to 1.
        super.dismiss();
        changeAlpha(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        changeAlpha(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        changeAlpha(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        changeAlpha(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        changeAlpha(true);
    }

    /**
     * Animates the alpha of the activity's android.R.id.content view rather than the window, so
     * the popup itself is not faded. show=true runs from 1 to 0.9, and show=false runs from 0.9 to
     * 1.
     */
    private void changeAlpha(boolean show) {
        if(mContext != null && ( mContext instanceof  Activity)){
            Activity act = (Activity)mContext;
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();

            final View contentView = act.getWindow().getDecorView().findViewById(android.R.id.content);
            if(contentView != null){
                ValueAnimator animator;
                if(show){
                    animator = ValueAnimator.ofFloat(1f,0.9f);
                }else{
                    animator = ValueAnimator.ofFloat(0.9f,1f);

                }
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        contentView.setAlpha((float) animation.getAnimatedValue());
                    }
                });

                // If the animation is cancelled midway, the content is set straight to full
                // opacity so it is not left dimmed.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        contentView.setAlpha(1.0F);
                    }
                });

                animator.setDuration(act.getResources().getInteger(
                    android.R.integer.config_shortAnimTime));
                animator.start();
            }



        }
    }
}
