/*
 * A plain holder written only from native code and read through getters. Until it is filled, the
 * array is null and both ids are 0.
 */
package jp.co.velralio.advop.legacy.data;

/**
 * Filled by the controller library in JNIWrapper.getString: the fields are set from native code by
 * name, so they must keep their names and types.
 */
public class StringIdResponse {

	private byte[] stringData;
	private int langId;
	private int codeId;

	public byte[] getStringData() {
		// Returns the held array itself, so a caller that changes its bytes changes this response.
		return stringData;
	}

	public int getLangId() {
		return langId;
	}

	public int getCodeId() {
		return codeId;
	}

}
