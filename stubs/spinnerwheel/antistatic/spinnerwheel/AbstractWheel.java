// Stand-in for the android-spinnerwheel widget library (not served by any registry; the app calls
// its text adapter under the scrambled name a.c). A small working replacement: the wheel is a list
// of items where a tap picks the current one.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AbstractWheel extends ListView implements AdapterView.OnItemClickListener {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    /** Sets the adapter of the items. */
    public void setViewAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
    }

    /** The index of the current item. */
    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Makes the item at index current. */
    public void setCurrentItem(int index) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 0) {
            index = Math.max(0, Math.min(index, count - 1));
        }
        int old = currentItem;
        currentItem = index;
        setSelection(index);
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        setCurrentItem(position);
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
