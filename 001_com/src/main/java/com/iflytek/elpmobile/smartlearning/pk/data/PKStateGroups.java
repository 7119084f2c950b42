package com.iflytek.elpmobile.smartlearning.pk.data;

import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's PKs in four groups: invitations not answered yet, PKs the user has not finished,
 * PKs the rival has not finished, and finished ones.
 */
public class PKStateGroups {

    private final List<PKResult> selfNoHandle = new ArrayList<PKResult>();
    private final List<PKResult> selfNoComplete = new ArrayList<PKResult>();
    private final List<PKResult> rivalNoComplete = new ArrayList<PKResult>();
    private final List<PKResult> complete = new ArrayList<PKResult>();

    /**
     * Reads the groups from a response object with the arrays selfNoHandle, selfNoComplete,
     * rivalNoComplete and complete; a missing array is an empty group.
     */
    static PKStateGroups parse(JSONObject json) {
        PKStateGroups groups = new PKStateGroups();
        groups.addSelfNoHandle(parseList(json.optJSONArray("selfNoHandle")));
        groups.addSelfNoComplete(parseList(json.optJSONArray("selfNoComplete")));
        groups.addRivalNoComplete(parseList(json.optJSONArray("rivalNoComplete")));
        groups.addComplete(parseList(json.optJSONArray("complete")));
        return groups;
    }

    private static List<PKResult> parseList(JSONArray array) {
        List<PKResult> list = new ArrayList<PKResult>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(PKResult.parsePKResultFromJson(item));
                }
            }
        }
        return list;
    }

    public List<PKResult> getSelfNoHandle() {
        return selfNoHandle;
    }

    public List<PKResult> getSelfNoComplete() {
        return selfNoComplete;
    }

    public List<PKResult> getRivalNoComplete() {
        return rivalNoComplete;
    }

    public List<PKResult> getComplete() {
        return complete;
    }

    public void addSelfNoHandle(List<PKResult> list) {
        if (list != null) {
            selfNoHandle.addAll(list);
        }
    }

    public void addSelfNoComplete(List<PKResult> list) {
        if (list != null) {
            selfNoComplete.addAll(list);
        }
    }

    public void addRivalNoComplete(List<PKResult> list) {
        if (list != null) {
            rivalNoComplete.addAll(list);
        }
    }

    public void addComplete(List<PKResult> list) {
        if (list != null) {
            complete.addAll(list);
        }
    }

    public boolean hasData() {
        return !selfNoHandle.isEmpty() || !selfNoComplete.isEmpty() || !rivalNoComplete.isEmpty()
                || !complete.isEmpty();
    }

    /**
     * Puts the PK with this id into the group its new state belongs to: finished PKs to the
     * finished group, an answered invitation to the user's unfinished group.
     *
     * @return true when a group changed
     */
    public boolean update(PKResult result) {
        if (result == null || result.getPkId() == null) {
            return false;
        }
        remove(selfNoHandle, result);
        remove(selfNoComplete, result);
        remove(rivalNoComplete, result);
        remove(complete, result);
        if (result.isPKFinished()) {
            complete.add(0, result);
        } else if (result.getChallengerId() != null && result.getChallengerId().equals(
                com.iflytek.elpmobile.smartlearning.common.model.UserInfo.getUserId())) {
            if (result.isChallengerFinished()) {
                rivalNoComplete.add(0, result);
            } else {
                selfNoComplete.add(0, result);
            }
        } else if (result.isInviteesGiveUp()) {
            complete.add(0, result);
        } else if (result.isInviteesFinished()) {
            rivalNoComplete.add(0, result);
        } else {
            selfNoComplete.add(0, result);
        }
        return true;
    }

    private static boolean remove(List<PKResult> list, PKResult result) {
        for (int i = 0; i < list.size(); i++) {
            if (result.getPkId().equals(list.get(i).getPkId())) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
