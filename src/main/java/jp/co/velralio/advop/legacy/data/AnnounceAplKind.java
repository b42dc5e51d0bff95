/*
 * Pairs each announce kind with an int code and the string sent in broadcasts. Both getEnum forms
 * scan the constants in declaration order and return the first match.
 */
package jp.co.velralio.advop.legacy.data;

import jp.co.velralio.advop.legacy.util.Constant;

public enum AnnounceAplKind {
	WEEKLY_CLEAR(0, Constant.ANNOUNCE_APL_EXTRA_KIND_WEEKLY_CLEAR),
	ECO(1, Constant.ANNOUNCE_APL_EXTRA_KIND_ECO);

	private int value;
	/**
	 * This is separate from Enum.name(): name() still returns the constant name, such as ECO,
	 * while toString (and so string concatenation and logging) gives this string.
	 */
	private String name;

	private AnnounceAplKind(int value, String name){
		this.value = value;
		this.name = name;
	}

	/**
	 * The kind string that travels in the announce broadcasts.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns null for a code with no matching constant, so callers must check.
	 */
	public static AnnounceAplKind getEnum(int value){
		for(AnnounceAplKind kind : AnnounceAplKind.values()){
			if(kind.value == value) return kind;
		}
		return null;
	}

	/**
	 * Returns null for a null or unknown kind string.
	 */
	public static AnnounceAplKind getEnum(String name){
		for(AnnounceAplKind kind : AnnounceAplKind.values()){
			// The match is exact and case-sensitive. equals is called on the stored string, so a
			// null argument never matches.
			if(kind.name.equals(name)) return kind;
		}
		return null;
	}

}
