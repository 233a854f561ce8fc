// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: a wallet
// response.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
}
