/*
 * Sets up an asymmetric grid with three requested columns, reordering allowed and a row height
 * taken from a dimension resource, before two inherited setup calls run.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.content.Context;
import android.util.AttributeSet;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.iflytek.elpmobile.smartlearning.R;

public class KnowledgePointAsymmetricGridView extends AsymmetricGridView {

	public KnowledgePointAsymmetricGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
        setRequestedColumnCount(3);
        setAllowReordering(true);
        setRequestedRowHight(getResources().getDimensionPixelOffset(
                R.dimen.asymmetric_bottom_offset_padding));
        n();
        l();
	}

}
