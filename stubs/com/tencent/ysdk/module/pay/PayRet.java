// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): a pay answer.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret, flag, payState;
    public String msg = "";
}
