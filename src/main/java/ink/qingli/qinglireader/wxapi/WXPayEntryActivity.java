package ink.qingli.qinglireader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

/**
 * WeChat Pay's answer to PersonalBalanceHelper.wxPay, relayed to the waiting top-up screen as
 * "channel_wechatpay" (paid) or "channel_wechatpay_error" (anything else), like QqReciverActivity.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_callback);
        api = WxRegister.getInstance().getApi(this);
        // An intent that is not WeChat's answer reaches no callback, so the screen closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String action = resp instanceof PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK
                ? PayConstances.CHANNEL_WECHATPAY : PayConstances.CHANNEL_WECHATPAY_ERROR;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
        // This screen exists only to relay the result, so it always closes after broadcasting.
        finish();
    }
}
