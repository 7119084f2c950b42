/*
 * A text view that works as a dropdown picker. Its label shows the chosen item's name, with an
 * arrow drawable on its right, and a tap opens a PopupWindow holding a ListView of
 * SpinnerItemValue entries. setItems refills a private list that the inner adapter, the label
 * methods and getItemCode all read. selectedIndex drives both the label and the row highlight. A
 * row click updates the label, closes the popup and rolls the arrow back, then notifies
 * OnItemSelectedListener only when the position differs from selectedPosition. The arrow is
 * animated by tweening the drawable's level between 0 and 10000.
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

public class StuSpinnerView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Last position reported to the listener, kept apart from selectedIndex. It starts at -1, so
     * the first click on any row, row 0 included, fires the callback. setItems in this class does
     * not reset it, so after new items arrive, a click on the previously reported position stays
     * silent.
     */
    public int selectedPosition = -1;
    private ArrayList<SpinnerItemValue> items = new ArrayList<SpinnerItemValue>();
    /**
     * Index shown in the label and highlighted by the adapter. setItems, selectItem and
     * setSelectedPosition write it.
     */
    private int selectedIndex = 0;
    private OnItemSelectedListener listener;
    private ListView listView;
    private View emptyView;
    private PopupWindow popupWindow;
    /**
     * When true, setItems labels the first item at once and selectItem keeps the current text
     * color. When false, the label keeps its old text until a row is picked, and selectItem then
     * switches it to a fixed dark color.
     */
    private boolean autoSelectFirst = true;

    private Drawable arrowDrawable;
    private int arrowResId;

    public StuSpinnerView(Context context) {
        this(context, null, 0);
    }

    public StuSpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StuSpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // arrow_resource falls back to -1 when absent. The TypedArray is recycled before initView,
        // which picks the arrow from arrowResId.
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
     * Ids of zero or below are ignored and the current arrow stays. Bounds are set by hand because
     * setCompoundDrawables draws with the drawable's own bounds. Replacing arrowDrawable means
     * later animateArrow calls animate the new drawable.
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
        // Toggles the popup. Its open or closed state, not a stored flag, decides which way the
        // arrow animates.
        if (popupWindow.isShowing()) {
            animateArrow(false);
            popupWindow.dismiss();
        } else {
            // The popup is placed twice. First it shows as a dropdown shifted left and down by
            // dimen_18. Then showAtLocation uses half the view's screen x and a y just below the
            // view. Example: view at screen (200, 300), height 60, dimen_18 = 18 px, gives x = 100
            // and y = 300 + 60 + 18 = 378.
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
     * Builds the arrow and the popup once, from the constructor. Every other method assumes
     * listView and popupWindow already exist.
     */
    private void initView(Context context) {
        // -1 means the attribute was absent, so the default arrow resource is loaded.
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
        // The area outside the list inside the popup closes it; the dismiss listener then rolls
        // the arrow back.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label and highlight index are updated before the popup closes. The callback
                // comes last and only when the position changed, so re-picking the reported row
                // does nothing beyond relabeling.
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
        // The adapter reads the outer items list directly, which is why setItems notifies it after
        // refilling.
        listView.setAdapter(new SpinnerItemAdapter());

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popView);
        // With a background set and outside touches enabled, a touch outside the popup dismisses
        // it. Focusable lets it take key events such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Each dismissal, including outside touches, runs the arrow back down. This covers paths
        // that never call animateArrow themselves.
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
        if (!autoSelectFirst) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the list with unspecified specs (0) on every measure pass of this view.
        listView.measure(0, 0);

        if (!autoSelectFirst) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Whatever the branch above, the popup ends up with MATCH_PARENT width and height, so the
        // popup layout fills the space it is shown in.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The index must lie within items or get throws IndexOutOfBoundsException. The adapter is not
     * notified, so rows show the new highlight only when they are next bound.
     */
    public void selectItem(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        setText(items.get(selectedIndex).getSpinnerItemName());
        if (!autoSelectFirst) {
            setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not reach the
     * view. A null argument fails in addAll. With an empty list or autoSelectFirst off, the label
     * keeps its previous text.
     */
    public void setItems(List<? extends SpinnerItemValue> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.items != null && this.items.size() > 0 && autoSelectFirst) {
            selectedIndex = 0;
            setText(this.items.get(0).getSpinnerItemName());
        }
        ((SpinnerItemAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field and is any index, not the current selection. It returns "-1"
     * for an empty list; otherwise the index must be in range.
     */
    public String getItemCode(int selectedIndex) {
        if (items != null && items.size() > 0) {
            return items.get(selectedIndex).getSpinnerItemCode();
        }
        return "-1";
    }

    /**
     * Runs the same item-click path as a tap: label, dismiss, arrow, and maybe the callback.
     * getChildAt counts only attached rows, so the view passed may be null; the listener above
     * uses only the position.
     */
    public void clickItem(int index) {
        listView.performItemClick(listView.getChildAt(index), index, listView.getItemIdAtPosition(index));
        listView.setSelection(index);
    }

    /**
     * Moves the list and the highlight index only. The label, selectedPosition and the listener
     * are left untouched.
     */
    public void setSelectedPosition(int index) {
        listView.setSelection(index);
        selectedIndex = index;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * true tweens level 0 to 10000, false tweens 10000 to 0, using the animator's default
     * duration. invalidate on each frame redraws the compound drawable at its new level.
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
     * Binds each entry of items to a recycled row. The row whose position equals selectedIndex
     * gets the highlight colors.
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
            // Row ids are just positions; clickItem passes them back through getItemIdAtPosition.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only newly inflated rows get a ViewHolder; recycled rows reuse the one stored in
            // their tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.stu_item_list_spinner, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SpinnerItemValue item = items.get(position);
            // A null entry leaves a recycled row showing whatever it showed before.
            if (item != null) {
                viewHolder.mItem.setText(item.getSpinnerItemName());
                // Each branch sets both text and background color, so recycled rows never carry a
                // stale highlight.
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
     * Receives the clicked row's index in the list last passed to setItems.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
