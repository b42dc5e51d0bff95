/*
 * Numbers the LEDs 0 to 5 in declaration order. getValue gives the code, and getEnum reverses it
 * by a linear scan that compares the stored code, not the ordinal.
 */
package jp.co.velralio.advop.legacy.data;

public enum LedKind {
	STATE(0),
	SYSTEM_STATE_R(1),
	SYSTEM_STATE_Y(2),
	COM(3),
	CONFIDENCE(4),
	RCVFILE(5);

	private int value;

	private LedKind(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for a code with no matching constant, so callers must check.
	 */
	public static LedKind getEnum(int value){
		for(LedKind kind : LedKind.values()){
			if(kind.value == value) return kind;
		}
		return null;
	}

}
