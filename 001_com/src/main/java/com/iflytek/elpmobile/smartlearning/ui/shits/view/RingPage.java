package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.RingType;
import com.iflytek.elpmobile.smartlearning.ui.shits.SpitslotActivity;

/**
 * The talk bar history screen's page: the posts of the chosen circle (see ThreadListPage); a new
 * post or reply loads the list again.
 */
public class RingPage extends ContentPage {

    private final ThreadListPage listPage;

    public RingPage(SpitslotActivity activity, Object attrs, SpitslotActivity listener) {
        super(activity);
        listPage = new ThreadListPage(activity, null, RingType.values()[0]);
        addView(listPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRingType(RingType ringType) {
        listPage.setRingType(ringType);
    }

    /** The same circle named by the framework's enum. */
    public void setRingType(com.iflytek.elpmobile.framework.entities.EnumContainer.RingType ringType) {
        setRingType(ringType == null ? null : RingType.valueOf(ringType.name()));
    }

    /** Loads the circle's posts (again). */
    public void refresh() {
        listPage.loadData();
    }

    public boolean isLoading() {
        return listPage.isLoading();
    }

    @Override
    public void onDataReceived(Object data) {
        refresh();
    }

    @Override
    public void onReplySent(String threadId) {
        refresh();
    }
}
