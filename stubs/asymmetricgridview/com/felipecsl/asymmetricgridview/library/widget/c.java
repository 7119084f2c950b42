// Stand-in for the AsymmetricGridView library in the fork this program was built with: the short
// name under which the points-detail page of this build uses the row adapter.
package com.felipecsl.asymmetricgridview.library.widget;

import android.content.Context;
import android.widget.ListAdapter;

/**
 * The row adapter (AsymmetricGridViewAdapter) under its short name.
 */
public class c extends AsymmetricGridViewAdapter {

    public c(Context context, AsymmetricGridView grid, ListAdapter wrapped) {
        super(context, grid, wrapped);
    }
}
