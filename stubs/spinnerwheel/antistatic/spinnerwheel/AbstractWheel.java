// Stand-in for the android-spinnerwheel widget library (not served by any registry; the app calls it
// partly under scrambled names: b and d are the changing and scrolling listeners, a.c the text
// adapter). A small working replacement: the wheel is a list of items where a tap picks the
// current one.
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
    private final List<b> scrambledChangingListeners = new ArrayList<b>();
    private final List<d> scrambledScrollingListeners = new ArrayList<d>();
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    /** Sets the adapter of the items (scrambled name). */
    public void a(BaseAdapter adapter) {
        setAdapter(adapter);
    }

    /** Makes the item at index current (scrambled name). */
    public void b(int index) {
        setCurrentItem(index);
    }

    /** The index of the current item (scrambled name). */
    public int l() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** addChangingListener (scrambled name). */
    public void a(b listener) {
        scrambledChangingListeners.add(listener);
    }

    /** addScrollingListener (scrambled name). */
    public void a(d listener) {
        scrambledScrollingListeners.add(listener);
    }

    private void setCurrentItem(int index) {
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
            for (b listener : new ArrayList<b>(scrambledChangingListeners)) {
                listener.a(this, old, index);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        for (d listener : new ArrayList<d>(scrambledScrollingListeners)) {
            listener.a(this);
        }
        setCurrentItem(position);
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
        for (d listener : new ArrayList<d>(scrambledScrollingListeners)) {
            listener.b(this);
        }
    }
}
