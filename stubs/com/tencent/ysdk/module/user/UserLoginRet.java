// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): a login record.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag, platform;
    public String open_id = "", access_token = "";
}
