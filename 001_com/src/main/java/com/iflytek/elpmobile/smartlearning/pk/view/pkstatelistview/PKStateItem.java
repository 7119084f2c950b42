package com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview;

import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

/**
 * A row of the PK list: either the header of a state group or one PK of it. isLast marks the
 * last PK of its group; updated marks a finished PK the user opened while it was running.
 */
public class PKStateItem {

    private final boolean header;
    private final PKResult pkResult;
    private final boolean last;
    private final PKState state;
    private boolean updated;

    public PKStateItem(boolean header, PKResult pkResult, boolean last, PKState state) {
        this.header = header;
        this.pkResult = pkResult;
        this.last = last;
        this.state = state;
    }

    public boolean isHeader() {
        return header;
    }

    public PKResult getPkResult() {
        return pkResult;
    }

    public boolean isLast() {
        return last;
    }

    public PKState getState() {
        return state;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
