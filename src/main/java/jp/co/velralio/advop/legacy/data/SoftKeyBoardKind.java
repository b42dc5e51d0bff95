/*
 * Numbers the soft keyboard kinds 0 to 12 in declaration order. getValue and getEnum convert
 * between constant and code, and getEnum compares the stored code, so a new constant needs a code
 * no other constant uses.
 */
package jp.co.velralio.advop.legacy.data;

public enum SoftKeyBoardKind {
	COPY(0),
	SDK(1),
	SP(2),
	ALL_JOB_STOP(3),
	PRINTER(4),
	SCANNER(5),
	FAX(6),
	DOCUMENTBOX(7),
	BROWSER(8),
	USER_TOOL(9),
	ERROR(10),
	STATE(11),
	HOME(12);

	private int value;

	private SoftKeyBoardKind(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for a code with no matching constant, such as the -1 of "no kind yet".
	 */
	public static SoftKeyBoardKind getEnum(int value){
		for(SoftKeyBoardKind kind : SoftKeyBoardKind.values()){
			if(kind.value == value) return kind;
		}
		return null;
	}

}
