/*
 * Builds the rows of a sectioned PK list, where each row is either a section title or one PKResult
 * entry tagged with its PKState. getPKStateItemInfoListByPKResultDataAll reads four lists from
 * PKResultData and flattens them in a fixed order: self-not-handled, self-not-complete,
 * rival-not-complete, then complete. Each non-empty group gets a title row followed by its
 * entries. The row flags let a list view tell titles from entries and mark the last entry of each
 * group.
 */
package com.iflytek.elpmobile.study.model;

import com.iflytek.elpmobile.study.common.PKResultData;
import com.iflytek.elpmobile.study.entities.PKResult;

import java.util.ArrayList;
import java.util.List;

public class PKStateViewItem {

    /**
     * True for a header row. Such rows carry a null pkResult, and only the state identifies the
     * group.
     */
    private boolean isTitle; //是标题？
    private PKResult pkResult; //内容时有用
    /**
     * The builder below always passes false, so only setNew can turn this on.
     */
    private boolean isNew; //是未回答？
    /**
     * In rows built below, this is true only on the final entry of a group and never on a title
     * row.
     */
    private boolean isLast; //是最后一条？
    private PKState state;

    public PKStateViewItem(boolean isTitle, PKResult pkResult, boolean isNew, boolean isLast, PKState state) {
        this.isTitle = isTitle;
        this.pkResult = pkResult;
        this.isNew = isNew;
        this.isLast = isLast;
        this.state = state;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public PKResult getPkResult() {
        return pkResult;
    }

    public void setPkResult(PKResult pkResult) {
        this.pkResult = pkResult;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public PKState getState() {
        return state;
    }

    public void setState(PKState state) {
        this.state = state;
    }


    /**
     * data must be non-null. A group list may be null or empty, and then that group adds neither a
     * title nor entries. Example: two self-not-handled results and one complete result give five
     * rows: title, entry, entry marked last, title, entry marked last.
     */
    public static List<PKStateViewItem> getPKStateItemInfoListByPKResultDataAll(PKResultData data) {
        List<PKStateViewItem> infos = new ArrayList<PKStateViewItem>();
        List<PKResult> selfnohandle = data.getSelfNoHandleList();
        List<PKResult> selfnocomplete = data.getSelfNoCompleteList();
        List<PKResult> rivalnocomplete = data.getRivalNoCompleteList();
        List<PKResult> complete = data.getCompleteList();
        if (selfnohandle != null && selfnohandle.size() != 0) {

            PKStateViewItem selfnohandletitle = new PKStateViewItem(true, null, false, false, PKState.selfnohandle);
            infos.add(selfnohandletitle);
            // The entry at size - 1 gets isLast true, so a one-element group has its only entry
            // marked last.
            for (int i = 0; i < selfnohandle.size(); i++) {
                if (i == selfnohandle.size() - 1) {
                    PKStateViewItem item = new PKStateViewItem(false, selfnohandle.get(i), false, true, PKState.selfnohandle);
                    infos.add(item);
                } else {
                    PKStateViewItem item = new PKStateViewItem(false, selfnohandle.get(i), false, false, PKState.selfnohandle);
                    infos.add(item);
                }

            }

        }
        // Uses the same title-then-entries pattern, appended after the self-not-handled group.
        if (selfnocomplete != null && selfnocomplete.size() != 0) {
            PKStateViewItem selfnocompletetitle = new PKStateViewItem(true, null, false, false, PKState.selfnocomplete);
            infos.add(selfnocompletetitle);
            for (int i = 0; i < selfnocomplete.size(); i++) {
                if (i == selfnocomplete.size() - 1) {
                    PKStateViewItem item = new PKStateViewItem(false, selfnocomplete.get(i), false, true, PKState.selfnocomplete);
                    infos.add(item);
                } else {
                    PKStateViewItem item = new PKStateViewItem(false, selfnocomplete.get(i), false, false, PKState.selfnocomplete);
                    infos.add(item);
                }
            }

        }
        // Rival-not-complete rows follow both self groups.
        if (rivalnocomplete != null && rivalnocomplete.size() != 0) {

            PKStateViewItem rivalnocompletetitle = new PKStateViewItem(true, null, false, false, PKState.rivalnocomplete);
            infos.add(rivalnocompletetitle);
            for (int i = 0; i < rivalnocomplete.size(); i++) {
                if (i == rivalnocomplete.size() - 1) {
                    PKStateViewItem item = new PKStateViewItem(false, rivalnocomplete.get(i), false, true, PKState.rivalnocomplete);
                    infos.add(item);
                } else {
                    PKStateViewItem item = new PKStateViewItem(false, rivalnocomplete.get(i), false, false, PKState.rivalnocomplete);
                    infos.add(item);
                }
            }
        }
        // Completed matches always come last in the returned list.
        if (complete != null && complete.size() != 0) {
            PKStateViewItem completetitle = new PKStateViewItem(true, null, false, false, PKState.complete);
            infos.add(completetitle);
            for (int i = 0; i < complete.size(); i++) {
                if (i == complete.size() - 1) {
                    PKStateViewItem item = new PKStateViewItem(false, complete.get(i), false, true, PKState.complete);
                    infos.add(item);
                } else {
                    PKStateViewItem item = new PKStateViewItem(false, complete.get(i), false, false, PKState.complete);
                    infos.add(item);
                }
            }


        }

        // Each call returns a new list, which is empty when all four groups are null or empty.
        return infos;
    }

}
