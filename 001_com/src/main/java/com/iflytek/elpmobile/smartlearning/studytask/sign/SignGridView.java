/*
 * Shows sign-in days as a grid of 4 fixed-width columns that cannot be dragged. setData stores the
 * day list and today's position and tells the SignAdapter to rebuild. The constructor builds eight
 * SignItemView cells in itemViews, and animateToday picks today's cell by index and plays its coin
 * animation. Move events are swallowed here. When the loading dialog is dismissed with reason 1 or
 * 2, that reason is passed to the study API's cancelRequest.
 */
package com.iflytek.elpmobile.smartlearning.studytask.sign;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.ui.base.OnDismissListener;

import java.util.ArrayList;

public class SignGridView extends GridView implements OnDismissListener {

    /**
     * An index into itemViews, set by setData; it stays 0 until setData runs.
     */
    private int todayIndex;
    ArrayList<SignDay> items;
    /**
     * Holds exactly eight cells, all built in the constructor.
     */
    ArrayList<SignItemView> itemViews = new ArrayList<SignItemView>(8);
    private Context context;
    private SignListener listener;
    private SignAdapter adapter;
    private LoadingDialog loadingDialog;

    public SignGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setNumColumns(4);
        setColumnWidth((int)context.getResources().getDimension(R.dimen.sign_item_view_width));
        setHorizontalSpacing((int)context.getResources().getDimension(R.dimen.common_1dp));
        setVerticalSpacing((int)context.getResources().getDimension(R.dimen.common_1dp));
        setStretchMode(GridView.NO_STRETCH);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SignAdapter(this);
        setAdapter(adapter);
        
        loadingDialog = new LoadingDialog(this.context);
        loadingDialog.setOnDismissListener(this);
        
        for (int i = 0; i < 8; i++) {
            itemViews.add(new SignItemView(this.context));
        }
    }

    public final void setData(ArrayList<SignDay> items, int todayIndex) {
        this.todayIndex = todayIndex;
        this.items = items;
        // Call this before animateToday, since todayIndex otherwise still holds its default of 0.
        adapter.notifyDataSetChanged();
    }

    public final void setListener(SignListener listener) {
        this.listener = listener;
    }

    final void animateToday(Animator.AnimatorListener listener) {
        Log.d("StudyTaskActivity", "mTodayIndex = "+ todayIndex);
        // ArrayList.get throws IndexOutOfBoundsException if todayIndex is outside 0..7.
        itemViews.get(todayIndex).playAnimation(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming ACTION_MOVE keeps it from reaching the GridView, so the grid never scrolls;
        // down and up events still pass, so taps still arrive.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDismiss(int reason) {
        // Only reasons 1 and 2 cancel the pending request; any other dismiss reason leaves it
        // alone.
        if (reason == 2 || reason == 1) {
            ((StudyApi) EngineManager.getInstance().getApi((byte) 1)).cancelRequest(reason);
        }
    }
}
