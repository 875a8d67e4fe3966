// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): the pay listener.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
