/*
 * Activity hooks that BaseFragmentActivity calls from create, pause, resume and destroy.
 */
package com.iflytek.elpmobile.framework.ui.callback;

import android.os.Bundle;

public interface PageLifecycle {

    void onPageCreate(Bundle savedInstanceState);

    void onPausePage();

    void onPageResume();

    void onPageDestroy();
}
