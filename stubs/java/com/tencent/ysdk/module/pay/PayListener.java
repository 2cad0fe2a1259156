// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): the purchase result notice.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
