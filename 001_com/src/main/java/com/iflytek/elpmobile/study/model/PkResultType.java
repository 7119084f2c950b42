/*
 * Maps the PK result codes "0" to "6" to a win flag for each of the two roles. getResult returns
 * the challenger flag only when role equals "Challenger" exactly, and the defender flag for any
 * other non-null string.
 */
package com.iflytek.elpmobile.study.model;

/**
 * challenger挑战者角色
 * defender防御者角色
 */
public enum PkResultType {
    Unknown("0", true, true), ChallengerWinDefenderLose("1", true, false), DefendererWinChallengerLose("2", false, true),
    BothWin("3", true, true), BothLose("4", false, false), ChallengerWin("5", true, false), ChallengerLose("6", false, false);

    private final String challenger = "Challenger";
    private final String defender = "Defender";
    private String code;
    private boolean challengerResult;
    private boolean defenderResult;

    private PkResultType(String code, boolean challengerResult, boolean defenderResult) {
        this.code = code;
        this.challengerResult = challengerResult;
        this.defenderResult = defenderResult;
    }

    public String getCode() {
        return code;
    }

    /**
     * A null role throws NullPointerException.
     */
    public boolean getResult(String role) {
        if (role.equals(challenger)) {
            return challengerResult;
        } else {
            return defenderResult;
        }
    }
}
