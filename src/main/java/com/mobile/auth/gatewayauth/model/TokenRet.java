/*
 * Holds the outcome of a token request (vendor name, code, message, token, request id, request
 * code and any carrier failure payload) and converts it to and from JSON through JsonConverter.
 * fromJson builds a new instance and lets the converter fill its public fields, and toJsonString
 * turns the instance back into text the same way. The setters for code, msg, requestCode, token
 * and vendorName return this so calls can be chained, while setRequestId and
 * setCarrierFailedResultData return nothing. Each method catches Throwable, logs it through
 * ErrorLogger and returns a fallback (null, or -1 for the request code) instead of throwing.
 */
package com.mobile.auth.gatewayauth.model;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ErrorLogger;
import com.mobile.auth.json.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    public String vendorName;
    public String code;
    public String msg;
    /**
     * Starts as an empty string rather than null, and setCarrierFailedResultData leaves it
     * unchanged when given null or empty text.
     */
    public String carrierFailedResultData = "";
    public String token;
    public String requestId;
    /**
     * An int, so it reads as 0 until it is set or parsed.
     */
    public int requestCode;

    /**
     * Null or empty input gives an instance with every field at its default. Malformed JSON prints
     * a stack trace and still returns the instance as filled so far. Null is returned only when
     * something else throws, and that error goes to ErrorLogger.
     */
    public static TokenRet fromJson(String json) {
        try {
            TokenRet ret = new TokenRet();
            try {
                if (!TextUtils.isEmpty(json)) {
                    JsonConverter.parse(new JSONObject(json), ret, null);
                }
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
            return ret;

        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getCarrierFailedResultData() {
        try {
            return carrierFailedResultData;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getCode() {
        try {
            return code;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getMsg() {
        try {
            return msg;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public int getRequestCode() {
        try {
            return requestCode;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        // Reached only when the read throws; -1 is kept apart from the field's default of 0.
        return -1;
    }

    public String getRequestId() {
        try {
            return requestId;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getToken() {
        try {
            return token;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String getVendorName() {
        try {
            return vendorName;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public void setCarrierFailedResultData(String carrierFailedResultData) {
        try {
            // TextUtils.isEmpty is true for both null and "", so neither can replace data that is
            // already stored.
            if (!TextUtils.isEmpty(carrierFailedResultData)) {
                this.carrierFailedResultData = carrierFailedResultData;
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns this, so a chain such as new TokenRet().setCode(c).setMsg(m) works; it yields null
     * only if the assignment throws.
     */
    public TokenRet setCode(String code) {
        try {
            this.code = code;
            return this;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public TokenRet setMsg(String msg) {
        try {
            this.msg = msg;
            return this;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public TokenRet setRequestCode(int requestCode) {
        try {
            this.requestCode = requestCode;
            return this;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public void setRequestId(String requestId) {
        try {
            this.requestId = requestId;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public TokenRet setToken(String token) {
        try {
            this.token = token;
            return this;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public TokenRet setVendorName(String vendorName) {
        try {
            this.vendorName = vendorName;
            return this;
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public String toJsonString() {
        try {
            // Passes null as the second argument, as fromJson does, and yields null if the
            // conversion throws.
            return JsonConverter.toJson(this, null).toString();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    @Override
    public String toString() {
        try {
            // Lists vendorName, code, msg, carrierFailedResultData, requestId and requestCode,
            // then token last, and the token value itself appears in the text.
            return "TokenRet{"
                    + "vendorName='" + this.vendorName + '\''
                    + ", code='" + this.code + '\''
                    + ", msg='" + this.msg + '\''
                    + ", carrierFailedResultData=" + this.carrierFailedResultData + "', requestId=" + this.requestId
                    + "', requestCode=" + this.requestCode
                    + ", token='" + this.token + '\''
                    + '}';
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        return null;
    }
}
