/*
 * Provides a dropdown built on a text view: it shows the chosen item's name with an arrow drawable
 * at its right, and a click toggles a PopupWindow holding a list of the items just below it. The
 * items list is shared with the inner adapter, which highlights the row at selectedIndex. Row taps
 * go through the list's click listener, which updates the text, closes the popup and notifies the
 * listener only when the tapped position differs from the last one reported. The arrow turns by
 * animating the drawable's level, and the popup width is recomputed on measure and size change
 * from the view's width or the card's content width, depending on autoWidth.
 */
package com.iflytek.newclass.app_student.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.SpinnerItemValue;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView<T extends SpinnerItemValue> extends AppCompatTextView implements View.OnClickListener {

    private Drawable arrowDrawable;
    /**
     * -1 when the arrow_resource attribute is absent; init then uses the default arrow drawable.
     */
    private final int arrowResId;
    private ImageView arrowView;
    private ArrayList<SpinnerItemValue> items = new ArrayList<>();
    private OnItemSelectedListener itemSelectedListener;
    private MaxWidthListView listView;
    private PopupWindow popupWindow;
    private CardView cardView;


    /**
     * Row drawn as selected and whose name is shown; setSelection, setItems and selectPosition
     * change it without notifying the listener.
     */
    private int selectedIndex = 0;//当前选中item
    /**
     * Last position reported to the listener; starting at -1 means the first tap on any row,
     * including row 0, is reported.
     */
    public int selectedPosition = -1;//选中位置

    //显示宽度是否跟随内容扩展
    private boolean autoWidth = true;

    /**
     * Holds a color resource id, not a color value, or -1 when the attribute is absent; the
     * adapter resolves it with getColor.
     */
    private int selectedTextColor;//选择后item文字颜色

    public SpinnerView(Context context) {
        this(context, null, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
        arrowResId = a.getResourceId(R.styleable.SpinnerView_arrow_resource, -1);
        selectedTextColor = a.getResourceId(R.styleable.SpinnerView_selected_text_color, -1);
        a.recycle();
        init(context);
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.isShowing()) {
            animateArrow(false);
            popupWindow.dismiss();
        } else {
            int[] position = new int[2];
            getLocationOnScreen(position);
            int x = position[0];
            int y = position[1];
            // Anchors the popup by this view's screen position: dimen_18 left of its left edge and
            // dimen_18 below its bottom.
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x - getResources().getDimensionPixelSize(R.dimen.dimen_18), y + getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));
            animateArrow(true);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        itemSelectedListener = l;
    }

    private void init(Context context) {
        if (arrowResId == -1) {
            arrowDrawable = ContextCompat.getDrawable(context, R.anim.ani_select_default_arrow);
        } else {
            arrowDrawable = ContextCompat.getDrawable(context, arrowResId);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // intrinsic size first.
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        setCompoundDrawables(null, null, arrowDrawable, null);
        View popupView = View.inflate(context, R.layout.tea_spinner_view_layout, null);
        arrowView = popupView.findViewById(R.id.iv_arrow_spinner);
        listView = popupView.findViewById(R.id.pc_class_list);
        cardView = popupView.findViewById(R.id.card_v_spinner);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
                popupWindow.dismiss();
                animateArrow(false);
                // A repeat tap on the already reported row closes the popup without calling the
                // listener again.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(position);
                    }
                }
            }
        });
        listView.setAdapter(new SpinnerItemAdapter(selectedTextColor));
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        // A background drawable lets outside touches and the back key dismiss the popup while
        // staying invisible behind the card.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Covers dismissals not started here, such as a tap outside or the back key, so the arrow
        // turns back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });
        setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Repeats the width rule from onMeasure, because onMeasure runs it before super.onMeasure
        // and so sees the previous measured width, which is 0 on the first pass.
        if (!autoWidth) {
            popupWindow.setWidth(MeasureSpec.getSize(getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_40));
        } else {
            popupWindow.setWidth(MeasureSpec.getSize(cardView.getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure(0, 0) is an UNSPECIFIED spec, so the list and card report their natural content
        // size; with autoWidth a card 200 px wide gives a popup 200 px plus dimen_18.
        listView.measure(0, 0);
        cardView.measure(0, 0);
        if (!autoWidth) {
            popupWindow.setWidth(MeasureSpec.getSize(getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_40));
        } else {
            popupWindow.setWidth(MeasureSpec.getSize(cardView.getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }
        // Popup height is fixed to dimen_415 whatever the item count.
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_415));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * position must index items or get throws; the adapter is not refreshed and the listener is
     * not called.
     */
    public void setSelection(int position) {
        this.selectedIndex = position;
        setText(items.get(position).getSpinnerItemName());
        if (!autoWidth) {
            setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Elements are copied into the view's own list. With autoWidth the first item becomes selected
     * and shown; otherwise selection and text stay as they were, and an empty list leaves the text
     * untouched.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.items != null && this.items.size() > 0 && autoWidth) {
            this.selectedIndex = 0;
            setText(this.items.get(0).getSpinnerItemName());
        }
        ((SpinnerItemAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Returns "-1" for an empty list; otherwise position must be in range.
     */
    public String getItemCode(int position) {
        return items != null && items.size() > 0 ? items.get(position).getSpinnerItemCode() : "-1";
    }


    public void clickItem(int position) {
        // Goes through the same click listener as a real tap, so text, popup and listener all
        // update; getChildAt counts only the rows currently laid out, but the listener here
        // ignores the view argument.
        listView.performItemClick(listView.getChildAt(position), position, listView.getItemIdAtPosition(position));
        listView.setSelection(position);
    }

    /**
     * Scrolls the list and moves the highlight index without changing the text or calling the
     * listener.
     */
    public void selectPosition(int position) {
        listView.setSelection(position);
        selectedIndex = position;
    }


    private void animateArrow(boolean shouldRotateUp) {
        // 0 to 10000 is the full Drawable level range; invalidate on each frame redraws the
        // compound drawable at its new level.
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        animator.start();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * 适配器
     */
    private class SpinnerItemAdapter extends BaseAdapter {

        private int selectedTextColor;

        public SpinnerItemAdapter(int textColor) {
            this.selectedTextColor = textColor;
        }

        @Override
        public int getCount() {
            // Reads the outer items list directly, so notifyDataSetChanged after setItems shows
            // the new contents.
            return items.size();
        }

        @Override
        public SpinnerItemValue getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tea_item_list_spinner, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SpinnerItemValue spinnerItemValue = items.get(position);
            if (spinnerItemValue != null) {
                holder.mItem.setText(spinnerItemValue.getSpinnerItemName());
                //选中项用选中颜色，其余项用 selector 颜色
                if (selectedIndex == position) {
                    // -1 means no selected_text_color attribute was given, so a fixed color is
                    // used instead.
                    if (this.selectedTextColor == -1) {
                        holder.mItem.setTextColor(Color.parseColor("#00b4ff"));
                    } else {
                        holder.mItem.setTextColor(getResources().getColor(this.selectedTextColor));
                    }
                } else {
                    // Unselected rows take the content_text_color state list, so their color can
                    // follow the row's state.
                    holder.mItem.setTextColor(getResources().getColorStateList(R.color.content_text_color));
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView mItem;

            public ViewHolder(View view) {
                mItem = (TextView) view.findViewById(R.id.text_item);
            }
        }
    }
}
