/*
 * A TextView that works as a dropdown. It shows the selected item's name with an arrow drawable on
 * its right. Releasing a touch toggles a PopupWindow that lists the items. Picking a row sets the
 * text, stores the position, notifies the listener and closes the popup. The arrow rotates up when
 * the popup opens, and down whenever it is dismissed, through the dismiss listener. The items list
 * is shared by the adapter, the row click handler and getSelected.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框
 */
public class SpinnerView extends TextView{

    private ItemAdapter adapter;

    /**
     * A copy filled by setItems. The adapter's rows and positions index into it.
     */
    private ArrayList<TypeBean> items = new ArrayList<>();

    private ListView listView;

    private PopupWindow popup;

    private Drawable arrowDrawable;

    private OnItemSelectedListener itemSelectedListener;

    /**
     * Index into items. It is reset to 0 by setItems and updated when a row is tapped.
     */
    private int selectedPosition = 0;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.itemSelectedListener = listener;
    }

    /**
     * 初始化布局
     * @param context
     */
    private void initViews(Context context) {
        // The arrow is animated through its drawable level, which runs from 0 to 10000.
        arrowDrawable = ContextCompat.getDrawable(context, R.anim.rotate_arrow);
        // Bounds must be set by hand, because setCompoundDrawables uses the drawable's existing
        // bounds.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
        setCompoundDrawables(null, null, arrowDrawable, null);
        View content = LayoutInflater.from(context).inflate(R.layout.spinner_popup_view, null);
        listView = (ListView) content.findViewById(R.id.paper_list);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.library_popup_bg));
        // A focusable, outside-touchable popup closes on a tap outside it, and that also runs the
        // dismiss listener that turns the arrow back down.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry shows as empty text but is still passed to the listener.
                TypeBean type = items.get(position);
                selectedPosition = position;
                setText(type == null ? "" : type.getName());
                if(itemSelectedListener != null){
                    itemSelectedListener.onItemSelected(type);
                }
                popup.dismiss();
            }
        });
    }

    public void setItems(List<TypeBean> list){
        // A null or empty list is ignored, so the old items and selection stay.
        if(list != null && list.size() > 0){
            items.clear();
            items.addAll(list);
            selectedPosition = 0;
            adapter.notifyDataSetChanged();
            TypeBean type = items.get(0);
            // Each new list selects its first entry, and its name replaces the current text.
            setText(type == null ? "" : type.getName());
        }
    }

    public TypeBean getSelected(){
        // Returns null when there are no items, instead of indexing past the end.
        return selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger release, and only when there are items. The super call afterwards
        // keeps TextView's normal touch handling and return value.
        if(event.getAction() == MotionEvent.ACTION_UP && items.size() > 0){
            if(popup.isShowing()){
                animateArrow(false);
                popup.dismiss();
            }else{
                // The popup is shifted left by the px100 dimension relative to this view.
                popup.showAsDropDown(this, -getResources().getDimensionPixelSize(R.dimen.px100), 0);
                animateArrow(true);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 下拉窗口的适配器
     */
    private class ItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return items.size();
        }

        public TypeBean getItemAt(int position){
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row stays blank if its item is null or its inflated root is not a TextView.
            View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_popup_item_view, null);
            TypeBean type = getItemAt(position);
            if(type != null && content instanceof TextView){
                ((TextView) content).setText(type.getName());
            }
            return content;
        }
    }

    private void animateArrow(boolean shouldRotateUp) {//设置箭头的旋转动画
        // Opening runs the level from 0 to 10000. Closing runs it back from 10000 to 0.
        final int start = shouldRotateUp ? 0 : 10000;
        final int end = shouldRotateUp ? 10000 : 0;

        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               // Invalidating the view on each frame redraws the compound drawable at its new
               // level.
               SpinnerView.this.invalidate();
            }
        });
        animator.start();
    }

    /**
     * 选中监听
     */
    public interface OnItemSelectedListener{
        void onItemSelected(TypeBean type);
    }
}
