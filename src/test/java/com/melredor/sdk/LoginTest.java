/*
 * Covers login from the game's side: server verification behind the loading dialog, the LoginSuc
 * shortcut, YSDK's login flags and its wake-up flags. Each test first reads the init result with
 * next.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkTest {
    @Test
    public void loginIsVerifiedBehindDialogThenUserInfoIsKept() throws Exception {
        next();
        sdk.login();
        String result = next();
        // substring(2) strips the "4:" prefix, leaving the server's data JSON.
        String openId = new JSONObject(result.substring(2)).getString("openId");
        assertEquals('4', result.charAt(0));
        // The last dialog shown was the loading dialog, and it is closed by the time the result
        // arrives.
        assertSame(sdk.loadingDialog, ShadowDialog.getLatestDialog());
        assertEquals("登录验证中", shadowOf((AlertDialog) sdk.loadingDialog).getMessage());
        assertFalse(sdk.loadingDialog.isShowing());
        // The user info arrives after queryUserInfo, so the test waits for it.
        await(() -> sdk.messageContent != null);
        assertTrue(sdk.messageContent.contains("open_id: " + openId));
    }

    @Test
    public void loginSucSkipsYsdkLoginAndServerRefusesEmptyOpenid() throws Exception {
        next();
        sdk.login();
        String first = next();
        // LoginSuc is now true, so this login skips YSDK and verifies the same record again.
        sdk.login();
        assertEquals(first, next());
        // This logs YSDK out but leaves LoginSuc true, so the next login sends an empty openId,
        // and the server's 401 text reaches the game.
        YSDKApi.logout();
        sdk.login();
        assertEquals("5:empty openid", next());
    }

    @Test
    public void failureFlagsReportFailureOrLogoutAndUnverifiedShowsTip() throws Exception {
        next();
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 1001;
        callback.OnLoginNotify(ret);
        assertEquals("5:login failed", next());
        ret.flag = 3100;
        callback.OnLoginNotify(ret);
        assertEquals("logout", next());
        ret.flag = 3101;
        callback.OnLoginNotify(ret);
        assertEquals("5:login failed", next());
        // The real-name tip comes through the handler, so the test waits for the alert.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您的账号没有进行实名认证，请实名认证后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ret.flag = 0;
        // No login was started here, so flag 0 only sets LoginSuc: next waits its 10 s and returns
        // none.
        callback.OnLoginNotify(ret);
        assertTrue(YSDK.LoginSuc);
        assertEquals("none", next());
    }

    @Test
    public void wakeupIgnoresAutoLoginLogsOutOrOffersSwitch() throws Exception {
        next();
        WakeupRet ret = new WakeupRet();
        ret.flag = 3302;
        // 3302 reaches the game with nothing; the logout read next comes from 3301.
        callback.OnWakeupNotify(ret);
        ret.flag = 3301;
        callback.OnWakeupNotify(ret);
        assertEquals("logout", next());
        ret.flag = 3303;
        callback.OnWakeupNotify(ret);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the switch prompt runs logout(0), which tells the game of a logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("logout", next());
        // The game got no call beyond those read.
        assertEquals(seen, calls.size());
    }
}
