/*
 * Stores a code and a message, each already quoted as a JSON string, and joins them into an object
 * string whose keys are left bare.
 */
package component;

import org.json.JSONObject;

public class ComponentResult {
	private String code;
	private String message;

	/**
	 * The no-argument form reports success, with both fields set to OK.
	 */
	public ComponentResult() {
		code = JSONObject.quote("OK");
		message = JSONObject.quote("OK");
	}

	public ComponentResult(String code, String message) {
		this.code = JSONObject.quote(code);
		this.message = JSONObject.quote(message);
	}

	/**
	 * 转成json
	 */
	public String toJson() {
		return "{" + "code:" + code + ",message:" + message + "}";
	}
}
