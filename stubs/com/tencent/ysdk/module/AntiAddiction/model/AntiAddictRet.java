// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): an anti-addiction instruction.
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret, type, modal;
    public String ruleFamily = "", title = "", content = "", url = "";
}
