// Stand-in for Tencent YSDK (sign-in, billing and anti-addiction service): a user-info answer.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag, platform;
    public String msg = "";
    public Vector<PersonInfo> persons = new Vector<>();
}
