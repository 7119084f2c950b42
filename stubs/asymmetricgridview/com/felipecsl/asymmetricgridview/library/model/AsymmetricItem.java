// Stand-in for the AsymmetricGridView widget library (com.felipecsl.asymmetricgridview; the app calls
// a modified build of it, with row heights, divider resources and a 3-argument view constructor,
// which the served 2.0.1 lacks; two of its set-up calls keep their scrambled names, n() and l()).
// A small working replacement: items are laid out in rows of the requested number of columns,
// each as wide as its column span.
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

public interface AsymmetricItem extends Parcelable {

    int getColumnSpan();

    int getRowSpan();
}
