/*
 * Gives the controller 1 for a press and 0 for a release through getValue.
 */
package jp.co.velralio.advop.legacy.data;

public enum ButtonState {
	ON(1),
	Off(0);

	private int value;

	private ButtonState(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
