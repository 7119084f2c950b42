// Stand-in for the AsymmetricGridView widget library (com.felipecsl.asymmetricgridview; the app calls
// a modified build of it, with row heights, divider resources and a 3-argument view constructor,
// partly under scrambled names, which the served 2.0.1 lacks). A small working replacement:
// items are laid out in rows of the requested number of columns, each as wide as its column span.
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {

    /** Each item implements either these two or their scrambled names a() and b(). */
    default int getColumnSpan() {
        return a();
    }

    default int getRowSpan() {
        return b();
    }

    /** getColumnSpan (scrambled name). */
    default int a() {
        return getColumnSpan();
    }

    /** getRowSpan (scrambled name). */
    default int b() {
        return getRowSpan();
    }
}
