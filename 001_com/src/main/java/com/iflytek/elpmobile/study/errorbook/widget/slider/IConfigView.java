/*
 * Contract for building a ViewConfig from a Bundle and creating BaseView instances by int key.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.os.Bundle;

public abstract interface IConfigView {

	public abstract ViewConfig configView(Bundle paramBundle);

	public abstract BaseView getCustomView(int paramInt,
			Bundle paramBundle);
}
