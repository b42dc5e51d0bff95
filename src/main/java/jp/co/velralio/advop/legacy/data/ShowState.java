/*
 * OPEN and CLOSE carry the codes 1 and 0. getEnum decodes a code, while getBooleanValue returns
 * true only for OPEN and does not look at the code.
 */
package jp.co.velralio.advop.legacy.data;

public enum ShowState {
	OPEN(1),
	CLOSE(0);

	private int value;

	private ShowState(int value){
		this.value = value;
	}

	public boolean getBooleanValue() {
		return this == OPEN;
	}

	/**
	 * Returns null for a code with no matching constant, so callers must check.
	 */
	public static ShowState getEnum(int value){
		for(ShowState state : ShowState.values()){
			if(state.value == value) return state;
		}
		return null;
	}

}
