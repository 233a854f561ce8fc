// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves. The sign-in service and the carrier gateway can't be had: the environment check finds
// sign-in by the device's number unavailable, and every token request fails, so the app falls back
// to its own phone-code login. Nobody is ever signed in through it.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    /** The code of a failed environment check or token request. */
    public static final String CODE_ENV_UNAVAILABLE = "600100";
    private static final String MSG_ENV_UNAVAILABLE = "本机号码认证不可用";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new HashMap<>();

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    /**
     * Checks whether sign-in by number can run; it can't, which the result of the next token
     * request tells.
     */
    public void checkEnvAvailable(int type) {
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preListener) {
        if (preListener != null) {
            preListener.onTokenFailed(getCurrentCarrierName(), MSG_ENV_UNAVAILABLE);
        }
    }

    /**
     * The carrier of the device's SIM; none is known.
     */
    public String getCurrentCarrierName() {
        return "";
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    /**
     * Answers the listener with a failed TokenRet: no page opens and no token is made.
     */
    public void getLoginToken(Context context, int timeout) {
        if (listener == null) {
            return;
        }
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_ENV_UNAVAILABLE);
        ret.setMsg(MSG_ENV_UNAVAILABLE);
        listener.onTokenFailed(ret.toJsonString());
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
