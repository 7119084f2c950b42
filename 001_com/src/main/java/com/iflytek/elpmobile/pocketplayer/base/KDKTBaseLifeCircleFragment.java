package com.iflytek.elpmobile.pocketplayer.base;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment base of the classroom screens whose Rx subscriptions end with the fragment's life cycle
 * (bindToLifecycle), as KDKTBaseActivity does for activities.
 */
public abstract class KDKTBaseLifeCircleFragment extends RxFragment {
}
