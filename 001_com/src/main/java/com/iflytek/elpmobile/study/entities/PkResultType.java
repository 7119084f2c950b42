/*
 * Maps each match result code, "0" to "6", to whether the challenger and the defender count as
 * winners. getResult picks one of the two flags by role.
 */
package com.iflytek.elpmobile.study.entities;

public enum PkResultType {
	Unknown("0", true, true),
	ChallengerWinDefenderLose("1", true, false),
	DefendererWinChallengerLose("2", false, true),
	BothWin("3", true, true),
	BothLose("4", false, false),
	ChallengerWin("5", true, false),
	ChallengerLose("6", false, false);
	
	private final String Challenger = "Challenger";
	private final String Defender = "Defender";
	
	private String code;
	private boolean challengerResult;
	private boolean defenderResult;
	
	PkResultType(String code, boolean challengerResult, boolean defenderResult) {
		this.code = code;
		this.challengerResult = challengerResult;
		this.defenderResult = defenderResult;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Only the exact text "Challenger" selects the challenger flag; any other role, including
	 * "Defender", gets the defender flag.
	 */
	public boolean getResult(String role) {
		if (role.equals(Challenger)) {
			return challengerResult;
		}
		
		return defenderResult;
	}
	
}
