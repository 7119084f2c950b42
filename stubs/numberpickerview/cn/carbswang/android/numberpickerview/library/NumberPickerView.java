// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView, not served by Maven Central): a
// picker over the platform NumberPicker. Shortened names the code uses: a(String[]) = setDisplayedValues,
// b(int) = setMinValue, c(int) = setMaxValue, d(int) = setValue, f() = getValue,
// g() = getContentByCurrValue, a(b) = setOnValueChangedListener, b = OnValueChangeListener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public interface b {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(String[] values) {
        setDisplayedValues(null);
        if (values != null && values.length > 0) {
            setMinValue(0);
            setMaxValue(values.length - 1);
        }
        setDisplayedValues(values);
    }

    public void b(int min) {
        setMinValue(min);
    }

    public void c(int max) {
        setMaxValue(max);
    }

    public void d(int value) {
        setValue(value);
    }

    public int f() {
        return getValue();
    }

    /** The text shown for the current value. */
    public String g() {
        String[] values = getDisplayedValues();
        int index = getValue() - getMinValue();
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return String.valueOf(getValue());
    }

    public void a(final b listener) {
        if (listener == null) {
            setOnValueChangedListener(null);
            return;
        }
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }
}
