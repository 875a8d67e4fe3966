// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): a wakeup answer.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
