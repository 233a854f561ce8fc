/*
 * Receives login-token callbacks from the phone-number auth SDK and posts each one to the holder's
 * activity UI thread, so the handlers can touch views. On failure it hides the SDK loading state,
 * closes the auth page and lets the holder show its error. On success it parses the result and,
 * for the one accepted code, stores the token on the holder, closes the page and starts instBind.
 */
package ink.qingli.qinglireader.pages.bind.holder;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

class OneBtnBindTokenListener implements TokenResultListener {

    final OneBtnBindHolder holder;

    public OneBtnBindTokenListener( OneBtnBindHolder holder) {
        this.holder = holder;
    }

    public static void runTokenFailed(OneBtnBindTokenListener listener, String result) {
        listener.handleTokenFailed( result);
    }

    public static void runTokenSuccess(OneBtnBindTokenListener listener, String result) {
        listener.handleTokenSuccess( result);
    }

    @Override
    public void onTokenFailed(String result) {
        ((Activity) holder.mContext).runOnUiThread(
                () -> runTokenFailed(this, result)
        );
    }

    @Override
    public void onTokenSuccess(String result) {
        ((Activity) this.holder.mContext).runOnUiThread(
                () -> runTokenSuccess(this, result)
        );
    }

    private void handleTokenFailed(String result) {
        this.holder.mAlicomAuthHelper.hideLoginLoading();
        this.holder.mAlicomAuthHelper.quitLoginPage();
        // error skips the toast if the activity is already finishing, but the auth page has been
        // closed by then either way.
        this.holder.error(result);
    }

    private void handleTokenSuccess(String result) {
        TokenRet tokenRet = null;
        // The progress view is hidden before parsing, so it goes away even when the result fails
        // to parse or carries another code.
        this.holder.mProgress.setVisibility(View.GONE);
        try {
            tokenRet = JSON.parseObject(result, TokenRet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tokenRet != null) {
            // Only this exact code leads to binding. Any other code leaves the auth page open and
            // sends nothing.
            if ("600000".equals(tokenRet.getCode())) {
                this.holder.token = tokenRet.getToken();
                this.holder.mAlicomAuthHelper.quitLoginPage();
                this.holder.instBind(this.holder.token);
            }
        }
    }
}
