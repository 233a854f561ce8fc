/*
 * Ad SDK initialization callback that ignores both the success and failure results.
 */
package ink.qingli.qinglireader.base.impl;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SimpleInitAdCallBack implements TTAdSdk.InitCallback {

    @Override
    public void success() {

    }

    @Override
    public void fail(int code, String msg) {

    }
}
