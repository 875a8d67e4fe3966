// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): the crash reporter's listener.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
