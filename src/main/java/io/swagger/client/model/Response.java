/*
 * Generic operation reply with an Integer code, a message and a result string.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 操作结果：code 1 为成功
 */
public class Response {

    @SerializedName("code")
    private Integer code = null;

    @SerializedName("message")
    private String message = null;

    /**
     * result is a String, so Gson fails if the server sends an object or array under result.
     * Numbers arrive as their text.
     */
    @SerializedName("result")
    private String result = null;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
