/*
 * Shows a grade-and-subject filter list in a popup window and dims the host activity's content
 * while it is open. The constructor inflates the layout and prepares the RecyclerView;
 * setFilterData then has to supply the adapter before the confirm button is used. Confirming hands
 * the adapter's selected grade and subject codes to the listener, lets the adapter commit the
 * choice and closes the popup. Showing through showAtLocation and dismissing animate the content's
 * alpha between 1 and 0.5.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.FilterAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoGradeGroup;

import java.lang.ref.WeakReference;

/**
 * 视频过滤器
 */
public class VideoFilterPopWindow extends PopupWindow implements View.OnClickListener{

    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    /**
     * Held weakly so the popup keeps no strong hold on the context; dimming is skipped once it has
     * been collected.
     */
    private WeakReference<Context> contextRef;

    private OnVideoFilterInfoChangedListener filterListener;
    public void setFilterListener(OnVideoFilterInfoChangedListener filterListener) {
        this.filterListener = filterListener;
    }

    public VideoFilterPopWindow(Context context) {
        super(context);

        initPopWindow(context);
    }

    private void initPopWindow(Context context){

        contextRef = new WeakReference<Context>(context);

        View contentView = View.inflate(context, R.layout.popwindow_video_study_filter, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Together with the background drawable set below, lets a touch outside the popup close
        // it.
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.video_stduy_popwindow_style);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setContentView(contentView);

        initViews();
    }

    private void initViews() {

        getContentView().findViewById(R.id.video_study_filter_confirm_bt).setOnClickListener(this);

        recyclerView = (RecyclerView) getContentView().findViewById(R.id.video_study_filter_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list's items do not change the RecyclerView's own size, so it need not re-measure
        // itself when they change.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onClick(View v) {

        // Without a listener the button does nothing and the popup stays open.
        if(filterListener != null) {
            // The selected codes are read before adapter.onConfirm runs.
            filterListener.notifyVideoFilterInfoChanged(adapter.getSelectedGradeCode(), adapter.getSelectedSubjectCode());
            adapter.onConfirm();
            dismiss();
        }
    }

    /**
     * 设置过滤数据
     */
    public void setFilterData(String gradeCode, VideoGradeGroup gradeGroup) {

        // The adapter is created only once, so the gradeCode argument takes effect on the first
        // call only; later calls just replace the data.
        if(adapter == null ) {
            adapter = new FilterAdapter(gradeCode);
        }

        adapter.setData(gradeGroup);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Restores full opacity after the window has closed.
        animateBackground(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        animateBackground(true);
    }

    private void animateBackground(boolean show) {

        // Dimming needs an Activity window; any other context, or one already collected, skips it.
        if(contextRef.get() == null || !(contextRef.get() instanceof Activity)) {
            return ;
        }

        Activity activity = (Activity)contextRef.get();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha is applied to the activity's content view rather than through the window
        // attributes.
        final View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        ValueAnimator valueAnimator;

        // Showing fades from 1 to 0.5; hiding fades from 0.5 back to 1.
        if (show) {
            valueAnimator = ValueAnimator.ofFloat(1f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float alpha = (float) animation.getAnimatedValue();
                contentView.setAlpha(alpha);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                // A cancelled animation resets the content to full opacity so it is not left half
                // dimmed.
                contentView.setAlpha(1f);
            }
        });

        // Uses the platform's medium animation time as the duration.
        valueAnimator.setDuration(activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        valueAnimator.start();
    }

    /**
     * Receives the grade and subject codes chosen when the confirm button is pressed.
     */
    public interface OnVideoFilterInfoChangedListener {

        void notifyVideoFilterInfoChanged(String gradeCode, String subjectCode);
    }
}
