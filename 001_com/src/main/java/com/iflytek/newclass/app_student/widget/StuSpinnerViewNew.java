/*
 * A text view that opens a dropdown list of SpinnerItemValue entries in a PopupWindow and shows
 * the picked entry's name as its label, with an animated arrow on its right. setItems fills a
 * private list shared by the inner adapter, the label methods and getItemCode, and resets the
 * reported position. selectedIndex decides which row the adapter highlights and which name the
 * label shows. A row click updates the label, closes the popup and rolls the arrow back, then
 * calls OnItemSelectedListener only if the position differs from selectedPosition. The arrow turns
 * by tweening the drawable level between 0 and 10000.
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
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.SpinnerItemValue;

import java.util.ArrayList;
import java.util.List;

public class StuSpinnerViewNew extends AppCompatTextView implements View.OnClickListener {
    /**
     * Last position given to the listener. At -1, any first click fires the callback; setItems
     * sets it back to -1 so a new list always reports its first pick.
     */
    public int selectedPosition = -1;
    private ArrayList<SpinnerItemValue> items = new ArrayList<SpinnerItemValue>();
    /**
     * Highlight and label index, written by setItems, selectItem and setSelectedPosition.
     */
    private int selectedIndex = 0;
    private OnItemSelectedListener listener;
    private ListView listView;
    private View emptyView;
    private PopupWindow popupWindow;
    /**
     * When true, setItems labels item 0 immediately. When false, the label waits for a pick, and
     * selectItem then sets a fixed dark text color.
     */
    private boolean autoSelectFirst = true;

    private Drawable arrowDrawable;
    private int arrowResId;

    public StuSpinnerViewNew(Context context) {
        this(context, null, 0);
    }

    public StuSpinnerViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StuSpinnerViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads arrow_resource, using -1 when absent, then recycles the array before initView
        // consumes arrowResId.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);

        arrowResId = array.getResourceId(R.styleable.SpinnerView_arrow_resource, -1);

        array.recycle();

        initView(context);
    }

    public boolean isAutoSelectFirst() {
        return autoSelectFirst;
    }

    public void setAutoSelectFirst(boolean autoSelectFirst) {
        this.autoSelectFirst = autoSelectFirst;
    }

    /**
     * Ignored for ids of zero or below. Bounds must be set because setCompoundDrawables draws with
     * the drawable's own bounds. Later arrow animations act on the new drawable.
     */
    public void setArrowResource(int arrowResId) {
        if (arrowResId > 0) {
            this.arrowResId = arrowResId;
            arrowDrawable = ContextCompat.getDrawable(getContext(), this.arrowResId);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

            setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            setCompoundDrawables(null, null, arrowDrawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup's showing state chooses between closing with the arrow rolled back and opening
        // with the arrow rolled up.
        if (popupWindow.isShowing()) {
            animateArrow(false);
            popupWindow.dismiss();
        } else {
            // It shows as a dropdown offset by dimen_18, then is placed by showAtLocation at half
            // the screen x and just under the view. Example: a view at (200, 300), height 60,
            // dimen_18 = 18 px, lands at (100, 378).
            popupWindow.showAsDropDown(this, -getResources().getDimensionPixelSize(R.dimen.dimen_18), getResources().getDimensionPixelSize(R.dimen.dimen_18));
            int[] pos = new int[2];
            getLocationOnScreen(pos);
            int popViewX = pos[0];
            int popViewY = pos[1];
            popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, popViewX / 2, popViewY + getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));

            animateArrow(true);
        }
    }

    /**
     * Runs once from the constructor; all later methods depend on listView and popupWindow being
     * set here.
     */
    private void initView(Context context) {
        // -1 marks a missing attribute, so the default arrow resource is used.
        if (arrowResId == -1) {
            arrowDrawable = ContextCompat.getDrawable(context, R.anim.ani_select_default_arrow);
        } else {
            arrowDrawable = ContextCompat.getDrawable(context, arrowResId);
        }
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        setCompoundDrawables(null, null, arrowDrawable, null);

        View popView = inflate(context, R.layout.stu_spinner_view_layout, null);
        listView = (ListView) popView.findViewById(R.id.pc_class_list);
        emptyView = popView.findViewById(R.id.view_empty);
        // Tapping the popup area beside the list closes it; the dismiss listener rolls the arrow
        // back.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Label and highlight index change first, then the popup closes. The callback runs
                // last and only for a new position.
                selectItem(position);
                popupWindow.dismiss();
                animateArrow(false);
                if (selectedPosition != position) {
                    selectedPosition = position;
                    if (null != listener) {
                        listener.onItemSelected(position);
                    }
                }
            }
        });
        // The adapter reads items from the enclosing view, so setItems must notify it after every
        // refill.
        listView.setAdapter(new SpinnerItemAdapter());

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popView);
        // A background plus outside-touchable lets outside touches dismiss the popup; focusable
        // lets it receive the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, so outside touches also reset the arrow.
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
        // Both branches set a MATCH_PARENT width, so autoSelectFirst has no effect here.
        if (!autoSelectFirst) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside items. It does not notify the adapter,
     * so the highlight appears as rows are rebound.
     */
    public void selectItem(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        setText(items.get(selectedIndex).getSpinnerItemName());
        if (!autoSelectFirst) {
            setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Copies into its own list, so later changes to the caller's list do not reach the view; null
     * fails in addAll. Resetting selectedPosition makes the next pick report even at a position
     * reported before. An empty list leaves the label as it was.
     */
    public void setItems(List<? extends SpinnerItemValue> items) {
        this.items.clear();
        this.items.addAll(items);
        selectedPosition = -1;
        if (this.items != null && this.items.size() > 0 && autoSelectFirst) {
            selectedIndex = 0;
            setText(this.items.get(0).getSpinnerItemName());
        }
        ((SpinnerItemAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The parameter hides the field and may be any index. An empty list yields "-1"; otherwise the
     * index must be valid.
     */
    public String getItemCode(int selectedIndex) {
        if (items != null && items.size() > 0) {
            return items.get(selectedIndex).getSpinnerItemCode();
        }
        return "-1";
    }

    /**
     * Goes through the same listener as a tap. getChildAt only sees attached rows and may give
     * null, which the listener ignores since it uses only the position.
     */
    public void clickItem(int index) {
        listView.performItemClick(listView.getChildAt(index), index, listView.getItemIdAtPosition(index));
        listView.setSelection(index);
    }

    /**
     * Scrolls the list and moves the highlight, but leaves the label, selectedPosition and the
     * listener alone.
     */
    public void setSelectedPosition(int index) {
        listView.setSelection(index);
        selectedIndex = index;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * true tweens the level 0 to 10000 and false the reverse, each at the default duration. Every
     * frame calls invalidate so the compound drawable redraws.
     */
    private void animateArrow(boolean shouldRollbackUp) {
        final int start =  shouldRollbackUp ? 0 : 10000;
        final int end = !shouldRollbackUp ? 0 : 10000;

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

    /**
     * Maps items to recycled rows and highlights the row at selectedIndex.
     */
    private class SpinnerItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            ViewHolder viewHolder = null;
            // New rows get a ViewHolder in their tag; recycled rows reuse it.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.stu_item_list_spinner, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SpinnerItemValue item = items.get(position);
            // A null entry leaves a recycled row's old text and colors in place.
            if (item != null) {
                viewHolder.mItem.setText(item.getSpinnerItemName());
                // Both branches set text and background, so reused rows never keep a stale
                // highlight.
                if (selectedIndex == position) {
                    viewHolder.mItem.setTextColor(getResources().getColorStateList(R.color.text_main_color));
                    viewHolder.mItem.setBackgroundColor(Color.parseColor("#FFF1F1F1"));
                } else {
                    viewHolder.mItem.setTextColor(Color.parseColor("#FF262729"));
                    viewHolder.mItem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView mItem;

            public ViewHolder(View v) {
                mItem = (TextView) v.findViewById(R.id.text_item);
            }

        }
    }

    /**
     * Called with the clicked row's index in the current items list.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
