// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves. Mobile
// QQ is never installed here, so nothing is ever paid through it.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    /**
     * Sends a request to the wallet; false when it could not be sent.
     */
    boolean execApi(PayApi api);

    /**
     * Hands the wallet's answer in an intent to the listener; without a wallet there is none
     * (null).
     */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
