/*
 * Calls YSDKCallback's anti-addiction notices directly and checks what the user sees and what
 * YSDKApi.executed records. Types 1 and 2 show alerts, one at a time, and type 3 shows a popup
 * that loads the notice's URL.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.melredor.sdk.utils.ResourceHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class AntiAddictTest extends SdkTest {
    @Test
    public void alertShowsOneAtATimeIsReportedAndIgnoresFailedRet() {
        // executed is static and shared by tests, so it is cleared first.
        YSDKApi.executed.clear();
        AntiAddictRet first = new AntiAddictRet();
        first.type = 1;
        first.title = "健康游戏提醒";
        first.content = "今日游戏时间已用完";
        callback.onTimeLimitNotify(first);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提醒", shadowOf(alert).getTitle());
        assertEquals("今日游戏时间已用完", shadowOf(alert).getMessage());
        AntiAddictRet second = new AntiAddictRet();
        second.type = 2;
        // This notice arrives while first's alert is still open.
        callback.onLoginLimitNotify(second);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        second.ret = 1;
        callback.onLoginLimitNotify(second);
        // Neither the notice that came during the open alert nor the one with ret 1 was recorded.
        assertEquals(List.of(first), YSDKApi.executed);
        second.ret = 0;
        // With ret 0 and no alert open, second is recorded at once, before any click.
        callback.onLoginLimitNotify(second);
        assertEquals(List.of(first, second), YSDKApi.executed);
        // Closes second's alert; idle lets the main-thread work of the click finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void popupLoadsUrlUntilClosed() {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 3;
        ret.url = "https://ysdk.example/limit";
        callback.onLoginLimitNotify(ret);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        // Views are found by resource name, so the layout must define pop_window_webview and
        // pop_window_close.
        WebView web = view.findViewById(ResourceHelper.getIdentifier(activity, "R.id.pop_window_webview"));
        assertTrue(popup.isShowing());
        assertEquals(ret.url, shadowOf(web).getLastLoadedUrl());
        view.findViewById(ResourceHelper.getIdentifier(activity, "R.id.pop_window_close")).performClick();
        assertFalse(popup.isShowing());
        // contains rather than equals, because this test does not clear executed.
        assertTrue(YSDKApi.executed.contains(ret));
    }
}
