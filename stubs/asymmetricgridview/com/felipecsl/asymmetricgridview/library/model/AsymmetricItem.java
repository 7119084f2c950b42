// Stand-in for the AsymmetricGridView library in the fork this program was built with (Maven Central
// serves 2.0.1, which lacks the row height and divider setters the code calls): an item of the grid.
package com.felipecsl.asymmetricgridview.library.model;

import android.os.Parcelable;

/**
 * An item that takes columnSpan columns and rowSpan rows of the grid.
 */
public interface AsymmetricItem extends Parcelable {

    int getColumnSpan();

    int getRowSpan();
}
