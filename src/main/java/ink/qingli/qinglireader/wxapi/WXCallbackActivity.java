package ink.qingli.qinglireader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

/**
 * A screen WeChat opens with its answer: the intent is handed to the SDK, which calls onResp with
 * it; a request from WeChat closes the screen.
 */
abstract class WXCallbackActivity extends BaseActivity implements IWXAPIEventHandler {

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
}
