package com.iflytek.elpmobile.smartlearning.pk.data;

import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

public class PKStateGroups {
    public List<PKResult> getComplete() {
        return null;
    }

    public List<PKResult> getSelfNoHandle() {
        return null;
    }

    public List<PKResult> getSelfNoComplete() {
        return null;
    }

    public List<PKResult> getRivalNoComplete() {
        return null;
    }

    public boolean hasData() {
        return false;
    }

    public boolean update(PKResult arg0) {
        return false;
    }
}
