package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

/**
 * A list whose rows carry a menu of actions (made by the SwipeMenuCreator). Instead of being
 * swiped open, a row's menu opens on a long press (or smoothOpenMenu) as a list of its actions;
 * choosing one tells the OnMenuItemClickListener (row position, menu, action index). With
 * setAdapter(adapter, states) only the rows whose state is true have a menu.
 */
public class SwipeMenuListView extends ListView implements AdapterView.OnItemLongClickListener {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** The same listener under the name some pages implement. */
    public interface SwipeMenuCreatorListener extends OnMenuItemClickListener {
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private Map<Integer, Boolean> menuStates;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuStates = null;
        super.setAdapter(adapter);
    }

    /** states: row position -> whether the row has a menu. */
    public void setAdapter(ListAdapter adapter, Map<Integer, Boolean> states) {
        super.setAdapter(adapter);
        menuStates = states;
    }

    public void setSwipeAdapter(ListAdapter adapter, Map<Integer, Boolean> states) {
        setAdapter(adapter, states);
    }

    /** Opens the row's menu. */
    public void smoothOpenMenu(int position) {
        showMenu(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return showMenu(position);
    }

    private boolean showMenu(final int position) {
        if (menuCreator == null || !isEnabled() || getAdapter() == null || position < 0
                || position >= getAdapter().getCount()) {
            return false;
        }
        if (menuStates != null && !Boolean.TRUE.equals(menuStates.get(position))) {
            return false;
        }
        final SwipeMenu menu = new SwipeMenu(getAdapter().getItemViewType(position));
        menuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            String title = items.get(i).getTitle();
            titles[i] = TextUtils.isEmpty(title) ? String.valueOf(i + 1) : title;
        }
        new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(position, menu, which);
                }
            }
        }).show();
        return true;
    }
}
