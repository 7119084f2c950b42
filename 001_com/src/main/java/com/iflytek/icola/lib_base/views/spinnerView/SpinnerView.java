/*
 * A text view shows the chosen SpinnerItemValue and, when tapped, opens a popup list of all items
 * with an arrow drawable that rotates. Items enter through setDatas into mDatas, which the inner
 * adapter reads directly together with mCurSelectPosition to colour the selected row. A row click
 * sets the text, closes the popup, rotates the arrow back and notifies the listener only when the
 * position differs from index. bindingBookVersion decides how the popup width is computed, whether
 * setDatas shows the first item, and whether a pick resets the text colour. init builds the popup,
 * list and drawable once, from the constructor.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

import com.iflytek.newclass.hwCommon.icola.lib_base.views.SpinnerItemValue;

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

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:教师端spinner控制</p>
 */

public class SpinnerView<T extends SpinnerItemValue> extends AppCompatTextView implements View.OnClickListener {
    /**
     * Last position reported to the listener, -1 when none. setDatas resets it, so the first pick
     * after new data always notifies.
     */
    public int index=-1;
    private MaxWidthListView mListView;
    private CardView mCardView;
    private PopupWindow mPopup;
    private ArrayList<SpinnerItemValue> mDatas = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    private Drawable mDrawable;
    private ImageView iv_arrow_spinner;
    /**
     * Row the adapter paints as selected. It is kept apart from index and is changed by
     * setHintText, setDatas and setPosition without any callback.
     */
    private int mCurSelectPosition = 0;
    /**
     * Arrow drawable resource from the arrow_resource attribute, or -1 when absent, in which case
     * init uses the default arrow.
     */
    private final int aniRes;

    /**
     * Holds a colour resource id, not a colour value, or -1 so the adapter uses its built-in
     * colour.
     */
    private int selectedTextColor;
    /**
     * Defaults to true. It must be set before setDatas for setDatas to honour it.
     */
    private boolean bindingBookVersion = true;

    public boolean isBindingBookVersion() {
        return bindingBookVersion;
    }

    public void setBindingBookVersion(boolean bindingBookVersion) {
        this.bindingBookVersion = bindingBookVersion;
    }

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read and recycled before init, because init needs aniRes to choose
        // the drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
        aniRes = typedArray.getResourceId(R.styleable.SpinnerView_arrow_resource,-1);
        selectedTextColor = typedArray.getResourceId(R.styleable.SpinnerView_selected_text_color,-1);
        typedArray.recycle();
        init(context);
    }

    @Override
    public void onClick(View v) {
        // Each click toggles the popup. Closing starts the arrow's reverse animation here, and the
        // dismiss listener starts it again.
        if (mPopup.isShowing()) {
            animateArrow(false);
            mPopup.dismiss();
        } else {
            int[] ints = new int[2];
            getLocationOnScreen(ints);
            int x = ints[0];
            int y = ints[1];

            // Placed in absolute screen coordinates: dimen_18 left of this view's left edge and
            // dimen_18 below its bottom edge.
            mPopup.showAtLocation(this, Gravity.NO_GRAVITY, x - getResources().getDimensionPixelSize(R.dimen.dimen_18), y + getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));

            animateArrow(true);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private void init(Context context) {
        if (aniRes==-1){
            mDrawable = ContextCompat.getDrawable(context,R.anim.ani_select_default_arrow);
        }else{
            mDrawable = ContextCompat.getDrawable(context,aniRes);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so without this the arrow
        // would have empty bounds.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        setCompoundDrawables(null, null, mDrawable, null);

        View view = View.inflate(context, R.layout.tea_spinner_view_layout, null);
        iv_arrow_spinner = view.findViewById(R.id.iv_arrow_spinner);
        mListView = view.findViewById(R.id.pc_class_list);
        mCardView = view.findViewById(R.id.card_v_spinner);

        // On a row click the text is updated and the popup closed before the listener runs. The
        // listener gets the adapter position.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long l) {
                setHintText(position);
                mPopup.dismiss();
                animateArrow(false);
                // For example, with index 2 a second click on row 2 fires nothing, while a click
                // on row 3 sets index to 3 and notifies.
                if(SpinnerView.this.index != position) {
                    SpinnerView.this.index = position;
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }
            }
        });
        // The selected colour is handed to the adapter once here. Later attribute changes don't
        // reach it.
        mListView.setAdapter(new SpinnerItemAdapter(selectedTextColor));
        mPopup = new PopupWindow(context);
        mPopup.setContentView(view);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setFocusable(true);
        // Focusable and outside-touchable let a tap outside close the popup. The dismiss listener
        // below then rotates the arrow back for that path too.
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
        // Repeats the width rule from onMeasure so the popup follows size changes of this view.
        if (!bindingBookVersion){
            mPopup.setWidth(MeasureSpec.getSize(getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_40));
        }else{
            mPopup.setWidth(MeasureSpec.getSize(mCardView.getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unspecified measuring gives the card its natural width, which includes the
        // MaxWidthListView's widest-row width, for the bound-version popup width.
        mListView.measure(0, 0);
        mCardView.measure(0,0);

        if (!bindingBookVersion){
            // super.onMeasure hasn't run yet, so getMeasuredWidth here is this view's width from
            // the previous pass, or 0 on the first pass.
            mPopup.setWidth(MeasureSpec.getSize(getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_40));
        }else{
            mPopup.setWidth(MeasureSpec.getSize(mCardView.getMeasuredWidth()) + getResources().getDimensionPixelSize(R.dimen.dimen_18));
        }

        mPopup.setHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_415));//固定高度

        // The popup sizing above doesn't alter the specs, so this view measures itself normally.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置Text值
    public void setHintText(int position) {
        // position must lie within mDatas, or ArrayList.get throws IndexOutOfBoundsException. The
        // adapter picks up the new highlight the next time it binds rows.
        mCurSelectPosition = position;
        setText(mDatas.get(position).getSpinnerItemName());
        if (!bindingBookVersion) {//不绑定版本 字体颜色为333333
            setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * The items are copied into this view's own list. A null list makes addAll throw a
     * NullPointerException.
     */
    public void setDatas(List<T> datas) {
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        index = -1;
        // Only in bound-version mode are the first item shown and highlighted. Otherwise the text
        // and highlight keep their old values.
        if (mDatas != null && mDatas.size() > 0 && bindingBookVersion) {
            mCurSelectPosition = 0;
            setText(mDatas.get(0).getSpinnerItemName());
        }
        ((SpinnerItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Returns "-1" for an empty list. Otherwise position must be in range.
     */
    public String getItemCode(int position) {
        return mDatas != null && mDatas.size() > 0 ? mDatas.get(position).getSpinnerItemCode() : "-1";
    }

    /**
     * Goes through the list's click handling, so the onItemClick logic above runs, including the
     * index check. getChildAt takes an index among the attached row views.
     */
    public void performItemClick(int position) {
        mListView.performItemClick(mListView.getChildAt(position), position, mListView.getItemIdAtPosition(position));
        mListView.setSelection(position);
    }

    /**
     * Moves the highlight and scroll position only: no text change, no callback and no adapter
     * refresh.
     */
    public void setPosition(int position) {
        mListView.setSelection(position);
        mCurSelectPosition = position;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * The drawable level is animated over its full 0 to 10000 range, upward when opening and back
     * when closing. A level-driven drawable turns this into rotation.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;

        // A new animator is created on every call. invalidate on each frame makes the compound
        // drawable redraw.
        ObjectAnimator animator = ObjectAnimator.ofInt(mDrawable, "level", start, end);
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
     * Reads the outer mDatas and mCurSelectPosition directly, so callers must refresh it after
     * changing either.
     */
    private class SpinnerItemAdapter extends BaseAdapter {
        private int selectedTextColor;

        public SpinnerItemAdapter(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
        }


        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public SpinnerItemValue getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows are inflated without a parent, and ViewHolder caches the text view so
                // findViewById runs once per inflated row.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tea_item_list_spinner, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SpinnerItemValue spinnerItemValue = mDatas.get(position);
            if (spinnerItemValue != null) {
                holder.mItem.setText(spinnerItemValue.getSpinnerItemName());
                // Both branches set a colour, so a recycled row never keeps the selected colour of
                // a row it showed before.
                if (mCurSelectPosition == position){
                    if (this.selectedTextColor==-1){//未指定颜色，则用默认蓝色
                        holder.mItem.setTextColor(Color.parseColor("#00b4ff"));
                    }else{
                        // The stored value is a resource id, resolved to a colour on each bind.
                        holder.mItem.setTextColor(getResources().getColor(this.selectedTextColor));
                    }
                }else{//未选中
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
