/*
 * Holds the ret_code and ret_desc pair read from a response's "base" object. isSuccess is the
 * check BaseJsonCallback uses to choose between the result path and the error path.
 */
package com.iflytek.pelrenia.request;

public class BaseResponse {
    /**
     * 错误码 000000:成功
     */
    private String retCode;

    /**
     * 错误描述
     */
    private String desc;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Case-insensitive comparison; a null or empty code is not a success.
     */
    public boolean isSuccess() {
        return "000000".equalsIgnoreCase(this.retCode);
    }

    @Override
    public String toString() {
        return "BaseResponse{" + "mRetCode='" + retCode + '\'' + ", mDesc='" + desc + '\'' + '}';
    }
}
