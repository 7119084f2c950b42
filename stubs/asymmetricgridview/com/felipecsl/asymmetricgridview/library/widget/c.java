// Stand-in for the AsymmetricGridView widget library (com.felipecsl.asymmetricgridview; the app calls
// a modified build of it, with row heights, divider resources and a 3-argument view constructor,
// partly under scrambled names, which the served 2.0.1 lacks). A small working replacement:
// items are laid out in rows of the requested number of columns, each as wide as its column span.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.widget.ListAdapter;

/** AsymmetricGridViewAdapter (scrambled name). */
public class c extends AsymmetricGridViewAdapter {

    public c(Context context, AsymmetricGridView grid, ListAdapter wrapped) {
        super(context, grid, wrapped);
    }
}
