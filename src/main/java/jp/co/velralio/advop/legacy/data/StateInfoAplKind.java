/*
 * Each kind carries an int code (0 to 19 in declaration order) and the string used in broadcasts.
 * toString gives that string for outgoing use. StateInfoShowReceiver turns an incoming string back
 * into a constant with getEnum(String).
 */
package jp.co.velralio.advop.legacy.data;

import jp.co.velralio.advop.legacy.util.Constant;

public enum StateInfoAplKind {
	NOP(0, Constant.STATE_INFO_APL_KIND_NOP),
	SYS_STATE(1, Constant.STATE_INFO_APL_KIND_SYS_STATE),
	JOB_STATE(2, Constant.STATE_INFO_APL_KIND_JOB_STATE),
	JOB_HISTORY(3, Constant.STATE_INFO_APL_KIND_JOB_HISTORY),
	SUPPLY_INFO(4, Constant.STATE_INFO_APL_KIND_SUPPLY_INFO),
	SYS_ERROR(5, Constant.STATE_INFO_APL_KIND_SYS_ERROR),
	PLOTTER_ERROR(6, Constant.STATE_INFO_APL_KIND_PLOTTER_ERROR),
	SCANNER_ERROR(7, Constant.STATE_INFO_APL_KIND_SCANNER_ERROR),
	TONER_SUPPLY(8, Constant.STATE_INFO_APL_KIND_TONER_SUPPLY),
	STAPLE_SUPPLY(9, Constant.STATE_INFO_APL_KIND_STAPLE_SUPPLY),
	PUNCH_WASTE(10, Constant.STATE_INFO_APL_KIND_PUNCH_WASTE),
	PAPER_WASTE(11, Constant.STATE_INFO_APL_KIND_PAPER_WASTE),
	DOOR_OPEN(12, Constant.STATE_INFO_APL_KIND_DOOR_OPEN),
	DOC_CLEAR(13, Constant.STATE_INFO_APL_KIND_DOC_CLEAR),
	STAPLE_WATSE(14, Constant.STATE_INFO_APL_KIND_STAPLE_WATSE),
	RING_WATSE(15, Constant.STATE_INFO_APL_KIND_RING_WATSE),
	RING_PUNCH(16, Constant.STATE_INFO_APL_KIND_RING_PUNCH),
	PASTE_WASTE(17, Constant.STATE_INFO_APL_KIND_PASTE_WASTE),
	CUT_WASTE(18, Constant.STATE_INFO_APL_KIND_CUT_WASTE),
	USED_TONER(19, Constant.STATE_INFO_APL_KIND_USED_TONER);

	/**
	 * Lookups compare this code rather than the ordinal, so reordering the constants keeps every
	 * code-to-kind mapping. If two constants shared a code, getEnum(int) would return the one
	 * declared first.
	 */
	private int value;
	/**
	 * This is separate from Enum.name(): name() still gives the constant name, such as DOOR_OPEN,
	 * while toString returns this string.
	 */
	private String name;

	private StateInfoAplKind(int value, String name){
		this.value = value;
		this.name = name;
	}

	/**
	 * The kind string that travels in the state-info broadcasts.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns null for a code with no matching constant, so callers must check.
	 */
	public static StateInfoAplKind getEnum(int value){
		for(StateInfoAplKind kind : StateInfoAplKind.values()){
			// Example: 12 returns DOOR_OPEN after thirteen comparisons. 20 or -1 passes through
			// all twenty constants and ends in null.
			if(kind.value == value) return kind;
		}
		return null;
	}

	/**
	 * Returns null for a null or unknown kind string.
	 */
	public static StateInfoAplKind getEnum(String name){
		for(StateInfoAplKind kind : StateInfoAplKind.values()){
			// The match is exact and case-sensitive. equals is called on the stored string, so a
			// null argument never matches.
			if(kind.name.equals(name)) return kind;
		}
		return null;
	}

}
