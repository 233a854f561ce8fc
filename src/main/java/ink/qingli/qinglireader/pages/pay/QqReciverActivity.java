/*
 * Receives the result intent from a QQ wallet payment, passes it to the QQ open-pay SDK, and turns
 * the parsed answer into a local broadcast before closing. A successful PayResponse sends
 * "channel_qqpay"; a null answer, a failed payment or any other response type sends
 * "channel_qq_error", so listeners get exactly one of the two per response.
 */
package ink.qingli.qinglireader.pages.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

/**
 * @description: QQPay
 */
public class QqReciverActivity extends BaseActivity implements IOpenApiListener {

    /**
     * Created in onCreate and reused by onNewIntent, so both paths parse through the same SDK
     * instance.
     */
    private IOpenApi openApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_callback);
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        // 用该intent来接收调起OpenapiSDK的请求，并调用openApi的handleIntent方法，
        // 之后在回调onOpenResponse中处理结果。
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent);
        // An intent delivered to a running instance is parsed the same way and also ends in
        // onOpenResponse.
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        if (response == null) {

            Intent intent = new Intent("channel_qq_error");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (response instanceof PayResponse) {
            if (((PayResponse) response).isSuccess()) {
                Intent intent = new Intent("channel_qqpay");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {

                Intent intent = new Intent("channel_qq_error");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else {
            Intent intent = new Intent("channel_qq_error");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Closes after every response, whatever its outcome.
        finish();
    }
}
