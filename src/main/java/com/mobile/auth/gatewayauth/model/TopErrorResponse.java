/*
 * Models an error response in which the JSON keys sub_msg and request_id map to subMsg and
 * requestId through @JsonField, while code and msg carry no annotation. As a JsonBean it fills
 * itself from a JSONObject and serialises itself back, with JsonConverter doing both jobs. Each
 * accessor catches Throwable, logs it through ErrorLogger and falls back to -1, null or a silent
 * no-op.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ErrorLogger;
import com.mobile.auth.json.JsonBean;
import com.mobile.auth.json.JsonConverter;
import com.mobile.auth.json.JsonField;

import org.json.JSONObject;

public class TopErrorResponse implements JsonBean {
    @JsonField(name = "sub_msg")
    public String subMsg;
    @JsonField(name = "request_id")
    public String requestId;
    /**
     * Unlike TokenRet's string code, this code is an int, so it reads as 0 when absent.
     */
    public int code;
    public String msg;

    public TopErrorResponse() {
    }

    public int getCode() {
        try {
            return code;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        // Returned only if the read throws, so -1 is kept apart from the default 0.
        return -1;
    }

    public String getMsg() {
        try {
            return msg;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getRequestId() {
        try {
            return requestId;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getSubMsg() {
        try {
            return subMsg;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public void setCode(int code) {
        try {
            this.code = code;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void setMsg(String msg) {
        try {
            this.msg = msg;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void setRequestId(String requestId) {
        try {
            this.requestId = requestId;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public void setSubMsg(String subMsg) {
        try {
            this.subMsg = subMsg;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        try {
            JsonConverter.parse(jsonObject, this, null);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            return JsonConverter.toJson(this, null);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }
}
