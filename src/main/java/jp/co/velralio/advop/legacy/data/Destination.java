/*
 * Lists six destination codes, 0 to 5, and maps an int back to its constant, returning null when
 * no constant has that value.
 */
package jp.co.velralio.advop.legacy.data;

public enum Destination {
	DOM(0),
	NA(1),
	EU(2),
	CHA(3),
	TW(4),
	AS(5);

	private int value;

	private Destination(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static Destination getEnum(int value){
		for(Destination destination : Destination.values()){
			if(destination.value == value) return destination;
		}
		return null;
	}


}
