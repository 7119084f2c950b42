package com.iflytek.elpmobile.study.common;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.study.entities.PKResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in student's PKs, sorted into the four groups of the PK state list:
 * invitations not yet answered, PKs I still have to finish, PKs the rival still has to finish,
 * and finished PKs.
 */
public class PKResultData {

    private final List<PKResult> results = new ArrayList<PKResult>();

    public PKResultData() {
    }

    public PKResultData(List<PKResult> results) {
        if (results != null) {
            for (PKResult result : results) {
                if (result != null) {
                    this.results.add(result);
                }
            }
        }
    }

    /**
     * Both lists in one; a PK in both (same id) is taken once, from the rival side first.
     * Either side may be null.
     */
    public static PKResultData merge(PKResultData rival, PKResultData self) {
        PKResultData data = new PKResultData();
        if (rival != null) {
            for (PKResult result : rival.results) {
                data.add(result);
            }
        }
        if (self != null) {
            for (PKResult result : self.results) {
                data.add(result);
            }
        }
        return data;
    }

    private void add(PKResult result) {
        if (indexOf(result.getPkId()) < 0) {
            results.add(result);
        }
    }

    private int indexOf(String pkId) {
        for (int i = 0; i < results.size(); i++) {
            String id = results.get(i).getPkId();
            if (id != null && id.equals(pkId)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasData() {
        return !results.isEmpty();
    }

    /**
     * Puts the newer state of a PK in place of the one with the same id (or adds it).
     *
     * @return whether the list changed, i.e. the PK is new or its status differs
     */
    public boolean updateResult(PKResult result) {
        if (result == null) {
            return false;
        }
        int index = indexOf(result.getPkId());
        if (index < 0) {
            results.add(result);
            return true;
        }
        PKResult old = results.get(index);
        results.set(index, result);
        return old.isPKFinished() != result.isPKFinished()
                || old.isChallengerFinished() != result.isChallengerFinished()
                || old.isInviteesFinished() != result.isInviteesFinished()
                || old.isInviteesGiveUp() != result.isInviteesGiveUp()
                || old.isChallengerGiveUp() != result.isChallengerGiveUp();
    }

    public List<PKResult> getResults() {
        return results;
    }

    /** Invitations sent to me that I have neither accepted nor refused. */
    public List<PKResult> getSelfNoHandleList() {
        List<PKResult> list = new ArrayList<PKResult>();
        for (PKResult result : results) {
            if (!result.isPKFinished() && isMeInvitee(result) && !result.isInviteesFinished()
                    && !result.isInviteesGiveUp()) {
                list.add(result);
            }
        }
        return list;
    }

    public List<PKResult> getUnhandledResults() {
        return getSelfNoHandleList();
    }

    /**
     * PKs I started and have not finished yet. (An invitation I received stays in the
     * not-handled group until I finish it: accepting it opens its questions at once.)
     */
    public List<PKResult> getSelfNoCompleteList() {
        List<PKResult> list = new ArrayList<PKResult>();
        for (PKResult result : results) {
            if (!result.isPKFinished() && isMeChallenger(result) && !result.isChallengerFinished()
                    && !result.isChallengerGiveUp()) {
                list.add(result);
            }
        }
        return list;
    }

    /** PKs I finished while the rival has not finished yet. */
    public List<PKResult> getRivalNoCompleteList() {
        List<PKResult> list = new ArrayList<PKResult>();
        for (PKResult result : results) {
            if (result.isPKFinished()) {
                continue;
            }
            if (isMeChallenger(result) ? result.isChallengerFinished() : result.isInviteesFinished()) {
                list.add(result);
            }
        }
        return list;
    }

    /** PKs with a result. */
    public List<PKResult> getCompleteList() {
        List<PKResult> list = new ArrayList<PKResult>();
        for (PKResult result : results) {
            if (result.isPKFinished()) {
                list.add(result);
            }
        }
        return list;
    }

    private static boolean isMeChallenger(PKResult result) {
        String me = UserManager.getInstance().getStudentUserId();
        return me != null && me.equals(result.getChallengerId());
    }

    private static boolean isMeInvitee(PKResult result) {
        return !isMeChallenger(result);
    }
}
