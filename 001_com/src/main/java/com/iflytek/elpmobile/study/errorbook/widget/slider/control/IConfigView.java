/*
 * Callbacks through which a host picks slider item types and builds each item.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.os.Bundle;

public interface IConfigView {

    BaseView getCustomView(int viewType, Bundle extra);

    ViewConfig configView(Bundle extra);
}
