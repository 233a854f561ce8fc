package ink.qingli.qinglireader.wxapi;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import ink.qingli.qinglireader.api.constances.PayConstances;

/**
 * WeChat Pay's answer to PersonalBalanceHelper.wxPay, relayed to the waiting top-up screen as
 * "channel_wechatpay" (paid) or "channel_wechatpay_error" (anything else), like QqReciverActivity.
 */
public class WXPayEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        String action = resp instanceof PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK
                ? PayConstances.CHANNEL_WECHATPAY : PayConstances.CHANNEL_WECHATPAY_ERROR;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
        // This screen exists only to relay the result, so it always closes after broadcasting.
        finish();
    }
}
