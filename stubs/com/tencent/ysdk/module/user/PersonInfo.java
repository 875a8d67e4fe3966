// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): one user's info.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName, openId, userId, gender, pictureSmall, pictureMiddle, pictureLarge, province, city, country;
}
