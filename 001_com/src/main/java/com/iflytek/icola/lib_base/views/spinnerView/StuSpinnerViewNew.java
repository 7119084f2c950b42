/*
 * A TextView that works as a dropdown picker. Tapping it opens a PopupWindow holding a ListView of
 * SpinnerItemValue rows and animates the arrow drawable on its right. The inner adapter reads
 * mDatas directly. Picking a row updates the shown text and mCurSelectPosition, closes the popup,
 * and calls the OnItemSelectedListener only when the position differs from index, the last
 * position reported. firstShow decides whether setDatas preselects the first item and whether a
 * pick recolors the text. The constructor's call to init must come first, since the other methods
 * use mPopup, mListView or mDrawable.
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

public class StuSpinnerViewNew extends AppCompatTextView implements View.OnClickListener {
    /**
     * 班级选择列表
     */
    private ListView mListView;

    /**
     * Arrow shown as the right compound drawable. animateArrow moves its level between 0 and
     * 10000, so the arrow only moves if the resource reacts to level changes.
     */
    private Drawable mDrawable;

    /**
     * 点击后关闭弹窗的空白区域
     */
    private View view_empty;

    /**
     * 底部弹出
     */
    private PopupWindow mPopup;

    /**
     * 上次回调过的选中位置
     */
    public int index = -1;
    /**
     * 班级列表
     */
    private ArrayList<SpinnerItemValue> mDatas = new ArrayList<>();
    /**
     * 当前选中的班级
     */
    private int mCurSelectPosition = 0;
    /**
     * 记录第一次打开的时候，初始化默认班级
     */
    private boolean firstShow = true;
    /**
     * Arrow resource id from the arrow_resource attribute. -1 means none was given, and init then
     * falls back to the default arrow resource.
     */
    private int aniRes = -1;

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public StuSpinnerViewNew(Context context) {
        this(context, null);
    }

    public StuSpinnerViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute is read before init because init chooses the drawable from aniRes. The
     * TypedArray is recycled as soon as the value is read.
     */
    public StuSpinnerViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
        aniRes = ta.getResourceId(R.styleable.SpinnerView_arrow_resource, -1);
        ta.recycle();
        init(context);
    }

    /**
     * 设置spinnerview右侧箭头
     */
    public void setArrowResource(int resid) {
        // Ids of zero or below are ignored and the current arrow stays. Explicit bounds are needed
        // because setCompoundDrawables draws with the bounds the drawable already has. Replacing
        // mDrawable also makes later animateArrow calls animate the new arrow.
        if (resid > 0) {
            aniRes = resid;
            mDrawable = ContextCompat.getDrawable(getContext(), aniRes);
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            setCompoundDrawables(null, null, mDrawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        // A second tap closes the popup. Dismissing also fires the dismiss listener set in init,
        // which runs animateArrow(false) a second time.
        if (mPopup.isShowing()) {//显示状态
            animateArrow(false);//执行隐藏动画
            mPopup.dismiss(); //隐藏窗口
        } else {
            mPopup.showAsDropDown(StuSpinnerViewNew.this, -getResources().getDimensionPixelSize(R.dimen.dimen_18),
                    getResources().getDimensionPixelSize(R.dimen.dimen_18));
            // Screen position of this view. The popup x is half the view's left edge, and its top
            // is dimen_18 below the view's bottom. For example, a view at (200, 300) with height
            // 40 gives x 100 and y 340 plus dimen_18.
            int[] location = new int[2];
            getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            mPopup.showAtLocation(StuSpinnerViewNew.this,
                    Gravity.NO_GRAVITY, x / 2, y + getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_18));
            animateArrow(true); //显示状态-》执行显示动画
        }
    }

    /**
     * 选中项变化时的回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Builds the arrow, inflates the popup content and wires every listener. All later calls rely
     * on the fields set here.
     */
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
        //填充主要的view
        mListView = view.findViewById(R.id.pc_class_list);
        // A tap on the blank area closes the popup, and the dismiss listener then resets the
        // arrow.
        view_empty = view.findViewById(R.id.view_empty);
        view_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id2) {
                // The text and mCurSelectPosition change before anything else, so the next adapter
                // pass highlights the new row.
                setHintText(position);
                mPopup.dismiss();
                animateArrow(false);
                // Picking the row that was last reported updates the text but stays silent. For
                // example, with index 2, tapping row 2 gives no callback, while tapping row 0
                // reports 0 and sets index to 0.
                if (index != position) {
                    index = position;
                    if (null != mOnItemSelectedListener) {
                        mOnItemSelectedListener.onItemSelected(position);
                    }
                }

            }
        });
        mListView.setAdapter(new SpinnerItemAdapter());
        mPopup = new PopupWindow(context);
        mPopup.setContentView(view);
        // A transparent ColorDrawable gives the popup a background, which setOutsideTouchable
        // relies on to close the popup on outside taps.
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true); //外部可点击
        // Every way the popup closes runs through this listener and animates the arrow back:
        // outside tap, back key, row pick or blank-area tap.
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
        if (!firstShow) {
            mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The popup size is reset before each measure pass to full width and a height that wraps the
     * list.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * position must be a valid index of mDatas, or get throws IndexOutOfBoundsException. The text
     * color changes only after firstShow is false. Neither index nor the listener is touched here.
     */
    public void setHintText(int position) {
        mCurSelectPosition = position;
        setText(mDatas.get(mCurSelectPosition).getSpinnerItemName());
        if (!firstShow) {
            setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Replaces all items, and datas must not be null. The next pick always reports. The first
     * item is selected and shown only while firstShow is true. An empty list leaves the text
     * unchanged.
     */
    public void setDatas(List<? extends SpinnerItemValue> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        index = -1;
        if (mDatas != null && mDatas.size() > 0 && firstShow) {//第一次加载的时候，默认选中第一项班级
            mCurSelectPosition = 0;
            setText(mDatas.get(0).getSpinnerItemName());
        }
        ((SpinnerItemAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Returns "-1" only for an empty list. For example, an empty list with position 3 gives "-1",
     * while two items with position 2 throws.
     */
    public String getItemCode(int position) {
        return (mDatas != null && mDatas.size() > 0) ? mDatas.get(position).getSpinnerItemCode() : "-1";
    }

    /**
     * Runs the same item click path as a tap, so the text, popup and callback behave as they would
     * on a real pick. The list then scrolls to that row.
     */
    public void performItemClick(final int position) {
        mListView.performItemClick(mListView.getChildAt(position),
                position, mListView.getItemIdAtPosition(position));
        mListView.setSelection(position);
    }

    /**
     * 这个方法只用来初始化，不需要 回调
     */
    public void setPosition(int position) {
        // Only moves the list and the highlighted row. The shown text, index and listener are left
        // unchanged.
        mListView.setSelection(position);
        mCurSelectPosition = position;
    }


    /**
     * 执行上下箭头的规则
     * 上：0-->10000
     * 下：10000-->0
     */
    private void animateArrow(boolean opened) {
        // Each call starts a new animator from its fixed start level. Closing therefore always
        // jumps to 10000 before falling, even if the arrow was never opened.
        int start = opened ? 0 : 10000;
        int end = opened ? 10000 : 0;
        ObjectAnimator anim = ObjectAnimator.ofInt(mDrawable, "level", start, end);
        anim.setInterpolator(new LinearOutSlowInInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Redraws on every frame so each new level is drawn.
                StuSpinnerViewNew.this.invalidate();
            }
        });
        anim.start();
    }

    /**
     * Reads mDatas live, so the list only reflects new data after notifyDataSetChanged, which
     * setDatas calls.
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
            // The row id is the position, and performItemClick passes it through
            // getItemIdAtPosition.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, which avoids another findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_item_list_spinner, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SpinnerItemValue spinnerItemValue = mDatas.get(position);
            // A null entry leaves a recycled row showing its previous content.
            if (null != spinnerItemValue) {
                holder.mItem.setText(spinnerItemValue.getSpinnerItemName());
                // Both branches set the text and background colors because recycled rows would
                // otherwise keep the highlight of an earlier row.
                if (mCurSelectPosition == position) {
                    holder.mItem.setTextColor(getResources().getColorStateList(R.color.text_main_color));
                    holder.mItem.setBackgroundColor(Color.parseColor("#FFF1F1F1"));
                } else {
                    holder.mItem.setTextColor(Color.parseColor("#FF262729"));
                    holder.mItem.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView mItem;

            public ViewHolder(View itemView) {
                mItem = itemView.findViewById(R.id.text_item);
            }
        }

    }
}
