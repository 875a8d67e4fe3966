// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): the login platforms.
package com.tencent.ysdk.api;

public enum ePlatform {
    None, QQ, WX
}
