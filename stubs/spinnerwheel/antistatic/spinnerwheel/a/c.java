// Stand-in for the android-spinnerwheel widget library (not served by any registry; the app calls
// its text adapter under the scrambled name a.c). A small working replacement: the wheel is a list
// of items where a tap picks the current one.
package antistatic.spinnerwheel.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import java.util.List;

/**
 * Text items of a wheel (scrambled name), each shown in the given item layout; the current item
 * in the selected colour, the others in the normal one.
 */
public class c extends BaseAdapter {

    private final Context context;
    private final AbstractWheel wheel;
    private final List<String> items;
    private final int itemLayout;
    private final int textViewId;
    private final int gravity;
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF000000;

    public c(Context context, AbstractWheel wheel, List<String> items, int itemLayout, int textViewId, int gravity) {
        this.context = context;
        this.wheel = wheel;
        this.items = items;
        this.itemLayout = itemLayout;
        this.textViewId = textViewId;
        this.gravity = gravity;
    }

    /** The text colours of the other items and of the current one. */
    public void a(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        TextView text = (TextView) view.findViewById(textViewId);
        if (text == null && view instanceof TextView) {
            text = (TextView) view;
        }
        if (text != null) {
            text.setText(getItem(position));
            text.setGravity(gravity);
            text.setTextColor(position == wheel.getCurrentItem() ? selectedColor : normalColor);
        }
        return view;
    }
}
