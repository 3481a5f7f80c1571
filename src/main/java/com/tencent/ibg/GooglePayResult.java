package com.tencent.ibg;

/**
 * One billing outcome handed to the engine: a GooglePayHelper.RESULT_ID_* and its message.
 */
public class GooglePayResult {
	public int id;
	public String message;

	public GooglePayResult(int id, String message) {
		this.id = id;
		this.message = message;
	}
}
