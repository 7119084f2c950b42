package com.iflytek.elpmobile.paper.ui.exam;

import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;

/**
 * Web page fragment that gets the first say on the back key: when it starts it registers itself
 * with its activity (a BackHandledInterface), which asks onBackPressed before closing.
 */
public abstract class BackHandledFragment extends XZXWebBaseFragment {

    /**
     * @return true when the fragment handled the back key itself
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
