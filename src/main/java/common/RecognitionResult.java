/*
 * Plain result holder whose toJson copies its four public fields into a new JSONObject under keys
 * named after the fields.
 */
package common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:识别结果实体类
 */
public class RecognitionResult {
	/** 结果码 */
	public int code;

	/** 置信度 */
	public int confidence;

	/** 识别类型 */
	public int discernType;

	/** 信息 */
	public String msg = "";

	/**
	 * json封装展示
	 * @return 识别的json对象
	 */
	public JSONObject toJson() {
		JSONObject res = new JSONObject();
		// JSONException is caught and dropped, so on failure the caller gets only the keys put
		// before it.
		try {
			res.put("code", code);
			res.put("confidence", confidence);
			res.put("discernType", discernType);
			res.put("msg", msg);
		} catch (JSONException e) {

		}
		return res;
	}
}
