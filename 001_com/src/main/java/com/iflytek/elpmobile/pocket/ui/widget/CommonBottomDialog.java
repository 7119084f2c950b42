/*
 * Shows a bottom-anchored, full-width sheet listing text menu items and a cancel row. The caller
 * supplies MenuItemInfo entries through setMenuItemInfos and a listener. Tapping an enabled row
 * passes its MenuItemInfo to the listener and then dismisses the dialog, and tapping outside or
 * cancel just dismisses it. MyAdapter builds one centred TextView per item from that item's colour
 * and size.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ViewBaseAdapterEx;

import java.util.List;

/**
 * 公共自定义<br>
 * <br>
 */
public class CommonBottomDialog extends Dialog {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItemInfo info);
    }

    private ListView mListView;

    private MyAdapter mMyAdapter;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public CommonBottomDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_bottom_layout);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        mListView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is optional. The dialog closes after any row tap, whether or not a listener
        // is set.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(mMyAdapter.getItem(position));
                }
                dismiss();
            }
        });
        mMyAdapter = new MyAdapter(getContext());
        mListView.setAdapter(mMyAdapter);
    }

    /**
     * An inner, non-static class, so instances are created through a dialog instance. textColor is
     * a colour resource id resolved as a ColorStateList, and textSize is in pixels.
     */
    public class MenuItemInfo {
        int id;
        public String text;
        public int textColor;
        public int textSize;
        /**
         * A false value makes the adapter report the row as disabled, so the ListView ignores taps
         * on it.
         */
        public boolean isEnabled = true;

        public MenuItemInfo(int id, int textColor, int textSize, String text) {
            this.id = id;
            this.textColor = textColor;
            this.textSize = textSize;
            this.text = text;
        }
    }

    public void setMenuItemInfos(List<MenuItemInfo> infos) {
        mMyAdapter.setList(infos);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener itemClickListener) {
        mOnMenuItemClickListener = itemClickListener;
    }

    @Override
    public void show() {
        super.show();
        // Refreshes rows after showing, so items set before show are displayed.
        mMyAdapter.notifyDataSetChanged();
    }

    private static class MyAdapter extends ViewBaseAdapterEx<MenuItemInfo> {
        int px20 = 0;

        public MyAdapter(Context context) {
            super(context);
            this.px20 = this.getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
        }

        @Override
        public View createView(int position) {
            MenuItemInfo itemInfo = getItem(position);
            AbsListView.LayoutParams lps = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            textView.setPadding(0, px20, 0, px20);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lps);
            textView.setTextColor(this.getContext().getResources().getColorStateList(itemInfo.textColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemInfo.textSize);
            return textView;
        }

        @Override
        public void setView(int position, View view, MenuItemInfo menuItemInfo) {
            ((TextView) view).setText(menuItemInfo.text);
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled;
        }
    }
}
