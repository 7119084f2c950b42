/*
 * A text view shows the chosen SpinnerItemValue and, when tapped, opens a full-window popup with a
 * list and an empty area; tapping that area or outside closes it. setDatas fills mDatas, and the
 * adapter reads it with mCurSelectPosition to give the selected row its own text colour and
 * background. A row click sets the text, closes the popup, rotates the arrow back and notifies the
 * listener only when the position differs from index. firstShow decides whether setDatas shows the
 * first item and whether a pick resets the text colour. setArrowResource can replace the arrow
 * drawable after construction.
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

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: 学生端spinnerview</p>
 */

public class StuSpinnerView extends AppCompatTextView implements View.OnClickListener {
    /**
     * setDatas doesn't reset this. For example, with index 1, new data followed by a tap on row 1
     * fires no callback.
     */
    public int index = -1;
    private ListView mListView;
    private PopupWindow mPopup;
    private ArrayList<SpinnerItemValue> mDatas = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    private Drawable mDrawable;
    private View view_empty;
    /**
     * Row the adapter highlights. It changes without any callback through setHintText, setDatas
     * and setPosition.
     */
    private int mCurSelectPosition = 0;
    /**
     * Defaults to true. It must be set before setDatas for setDatas to honour it.
     */
    private boolean firstShow = true;
    /**
     * Set from the arrow_resource attribute, or -1 for the default arrow. setArrowResource can
     * overwrite it.
     */
    private int aniRes;

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public StuSpinnerView(Context context) {
        this(context, null);
    }

    public StuSpinnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StuSpinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the same styleable as SpinnerView, but only the arrow resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
        aniRes = typedArray.getResourceId(R.styleable.SpinnerView_arrow_resource, -1);
        typedArray.recycle();
        init(context);
    }

    /**
     * Ids of 0 or below are ignored, so the current arrow stays. A new drawable replaces
     * mDrawable, so later arrow animations act on it.
     */
    public void setArrowResource(int arrowRes) {
        if (arrowRes > 0) {
            aniRes = arrowRes;
            mDrawable = ContextCompat.getDrawable(getContext(), aniRes);
            // setCompoundDrawables uses the current bounds, so they are set to the intrinsic size
            // first.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            setCompoundDrawables(null, null, mDrawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (mPopup.isShowing()) {
            animateArrow(false);
            mPopup.dismiss();
        } else {
            // Drop-down placement relative to this view, shifted dimen_18 left and dimen_18 down.
            mPopup.showAsDropDown(this, -getResources().getDimensionPixelSize(R.dimen.dimen_18), getResources().getDimensionPixelSize(R.dimen.dimen_18));

            int[] ints = new int[2];
            getLocationOnScreen(ints);
            int x = ints[0];
            int y = ints[1];

            // Screen placement whose x is half this view's left edge, for example 300 gives 150,
            // and whose y is dimen_18 below this view's bottom edge.
            mPopup.showAtLocation(this, Gravity.NO_GRAVITY, x / 2, y + getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));

            animateArrow(true);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private void init(Context context) {

        if (aniRes == -1) {
            mDrawable = ContextCompat.getDrawable(context, R.anim.ani_select_default_arrow);
        } else {
            mDrawable = ContextCompat.getDrawable(context, aniRes);
        }

        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        setCompoundDrawables(null, null, mDrawable, null);

        View view = View.inflate(context, R.layout.stu_spinner_view_layout, null);
        mListView = (ListView) view.findViewById(R.id.pc_class_list);
        // Tapping the empty area closes the popup, and the dismiss listener then rotates the arrow
        // back.
        view_empty = view.findViewById(R.id.view_empty);
        view_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        // On a row click the text is updated and the popup closed before the listener runs.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                setHintText(position);
                mPopup.dismiss();
                animateArrow(false);
                // For example, with index 2 a second tap on row 2 fires nothing, while row 4 sets
                // index to 4 and notifies.
                if (StuSpinnerView.this.index != position) {
                    StuSpinnerView.this.index = position;
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }
            }
        });
        mListView.setAdapter(new SpinnerItemAdapter());
        mPopup = new PopupWindow(context);
        mPopup.setContentView(view);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and outside-touchable let a tap outside close the popup through the same
        // dismiss listener.
        mPopup.setFocusable(true);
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
        // The popup width is MATCH_PARENT whatever firstShow holds.
        if (!firstShow) {
            mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mListView.measure(0, 0);

        if (!firstShow) {
            mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }


        // The popup covers the whole window in both directions, independent of this view's size.
        mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The popup sizing above doesn't alter the specs, so this view measures itself normally.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置Text值
    public void setHintText(int position) {
        // position must lie within mDatas, or ArrayList.get throws IndexOutOfBoundsException.
        mCurSelectPosition = position;
        setText(mDatas.get(position).getSpinnerItemName());
        if (!firstShow) {//字体颜色为333333
            setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Accepts a list of any SpinnerItemValue subtype and copies it in. A null list makes addAll
     * throw a NullPointerException.
     */
    public void setDatas(List<? extends SpinnerItemValue> datas) {
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        // Only while firstShow is true are the first item shown and highlighted. Otherwise the
        // text and highlight keep their old values.
        if (mDatas != null && mDatas.size() > 0 && firstShow) {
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
     * Goes through the list's click handling so the onItemClick logic runs. getChildAt takes an
     * index among the attached row views.
     */
    public void performItemClick(int position) {
        mListView.performItemClick(mListView.getChildAt(position), position, mListView.getItemIdAtPosition(position));
        mListView.setSelection(position);
    }

    /**
     * Moves the highlight and scroll position only, with no text change, callback or adapter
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
     * Animates the drawable level over its full 0 to 10000 range, redrawing this view each frame.
     * A new animator starts on every call.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;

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
     * Reads the outer mDatas and mCurSelectPosition directly, so callers refresh it after changing
     * either.
     */
    private class SpinnerItemAdapter extends BaseAdapter {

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
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_item_list_spinner, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SpinnerItemValue spinnerItemValue = mDatas.get(position);
            if (spinnerItemValue != null) {
                holder.mItem.setText(spinnerItemValue.getSpinnerItemName());
                // Both branches set the text colour and the background, so a recycled row never
                // keeps the highlight of a row it showed before.
                if (mCurSelectPosition == position) {
                    holder.mItem.setTextColor(getResources().getColorStateList(R.color.text_main_color));
                    holder.mItem.setBackgroundColor(Color.parseColor("#FFF1F1F1"));
                } else {//未选择颜色为黑色
                    holder.mItem.setTextColor(Color.parseColor("#FF262729"));
                    holder.mItem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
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
