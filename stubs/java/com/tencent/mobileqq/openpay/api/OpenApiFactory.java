// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: the
// wallet API of a device without Mobile QQ (not installed, nothing sent, never paid).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (listener != null) {
                    listener.onOpenResponse(null);
                }
                return false;
            }
        };
    }
}
