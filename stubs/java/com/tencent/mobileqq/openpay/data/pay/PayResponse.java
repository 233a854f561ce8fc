// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: the
// answer to a payment, which without a wallet is never a success.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isSuccess() {
        return false;
    }
}
