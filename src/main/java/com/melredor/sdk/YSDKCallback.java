package com.melredor.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melredor.sdk.utils.ResourceHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * A single instance serves the user, crash, pay and anti-addiction listener interfaces. Its only
 * mutable state is the static dialog flag below.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener {

    /**
     * Captured once at construction and used only by OnRelationNotify. The other methods call
     * YSDK.getInstance() each time.
     */
    private YSDK ysdk = YSDK.getInstance();

    public YSDKCallback() {
        Log.e("MLSDK", "YSDKCallback().....");
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        Log.e("MLSDK", "YSDKCallback!OnPayNotify ret.ret=" + ret.ret);
        // When ret is 0, payState decides the outcome: 0 reports success code 10 and 2 reports
        // failure code 11. Any other payState produces no callback.
        if (ret.ret == 0) {
            Log.e("MLSDK", "YSDKCallback!ret.payState=" + ret.payState);
            switch (ret.payState) {
                case 0:
                    MLSDK.getInstance().onResult(10, "pay sucess");//支付成功

                    //发起充值确认   客户端主动发起的确认
                    Log.e("MLSDK", "pay success. now to req charge to u8server");
                    // Success is reported to the game before the charge confirmation is requested,
                    // so onResult(10) does not wait for it.
                    YSDK.getInstance().chargeWhenPaySuccess();
                    break;

                case 2:
                    MLSDK.getInstance().onResult(11, "pay failed:"+ret.msg);//支付失败
                    break;

                default:
                    break;
            }
        } else {
            Log.e("MLSDK", "YSDKCallback!OnPayNotify ret.flag=" + ret.flag);
            // For a nonzero ret, flag 3100 logs the user out, 4001 is ignored, 4002 reports a
            // parameter error, and any other flag reports a generic failure code 11 that includes
            // ret's text.
            switch (ret.flag) {

                case 3100:
                    MLSDK.getInstance().onLogout();
                    break;

                case 4001:
                    break;

                case 4002:
                    MLSDK.getInstance().onResult(11, "支付失败，参数错误" + ret.toString());//支付失败
                    break;

                default:
                    MLSDK.getInstance().onResult(11, "支付异常" + ret.toString());//支付失败
                    break;
            }
        }
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No extra crash data is supplied. This method and OnCrashExtMessageNotify both return
        // null.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.e("YSDK USDK YSDKCallback OnLoginNotify", "login ===== "+ret.flag);
        switch (ret.flag) {
            // Login continues only when YSDK.state is StateLogin. In any other state, only
            // LoginSuc is set.
            case 0:
                YSDK.LoginSuc=true;
                if (YSDK.state == YSDK.SDKState.StateLogin ) {
                    YSDK.getInstance().letUserLogin();
                }
                break;

            // These five flags share one path: clear LoginSuc and call logout(1).
            case 1001:
            case 1002:
            case 2002:
            case 2004:
            case 2003:
                //登录失败，登出账号，让用户重新登录
                YSDK.LoginSuc=false;
                YSDK.getInstance().logout(1);
                break;

            // Flag 1003 does nothing and leaves LoginSuc unchanged.
            case 1003:
                break;

            case 1004:
                //提醒用户手机未安装手Q
                Toast.makeText(MLSDK.getInstance().getContext(), "手机未安装QQ客户端，请安装后重试", Toast.LENGTH_SHORT).show();
                Log.e("YSDKCallback", "手机未安装手Q，请安装后重试");
                YSDK.LoginSuc=false;
                break;
            // Unlike 1004 and 2000, flags 1005 and 2001 only log and show no toast.
            case 1005:
                //提醒用户手机QQ版本太低
                Log.e("YSDKCallback", "手机手Q版本太低，请升级后重试");
                YSDK.LoginSuc=false;
                break;

            case 2000:
                //提醒用户手机未安装微信
                Toast.makeText(MLSDK.getInstance().getContext(), "手机未安装微信客户端，请安装后重试", Toast.LENGTH_SHORT).show();
                Log.e("YSDKCallback", "手机未安装微信，请安装后重试");
                YSDK.LoginSuc=false;
                break;
            case 2001:
                Log.e("YSDKCallback", "手机微信版本太低，请升级后重试");
                YSDK.LoginSuc=false;
                break;
            case 3100:
                Log.e("YSDKCallback", "您尚未登录或者之前的登录已过期，请重试");
                //此处游戏处理需要进行账号登出，重新回到游戏登录界面，让用户重新登录
                YSDK.getInstance().logout(0);
                YSDK.LoginSuc=false;
                break;
            case 3101:
                Log.e("YSDKCallback", "您的账号没有进行实名认证，请实名认证后重试");
                //账号没有实名认证，提示用户并登出
                YSDK.getInstance().showTip("您的账号没有进行实名认证，请实名认证后重试");
                YSDK.LoginSuc=false;
                YSDK.getInstance().logout(1);
                break;
            default:
                //其它登录失败
                YSDK.getInstance().logout(0);
                YSDK.LoginSuc=false;
                break;
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {

        // The text holds flag, msg and platform, plus the fields of the first person only.
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";

        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo info = (PersonInfo) relationRet.persons.firstElement();

            String nickname = "nick_name: " + info.nickName + "\n";
            String openID = "open_id: " + info.openId + "\n";
            String userID = "userId: " + info.userId + "\n";
            String gender = "gender: " + info.gender + "\n";
            String pic1 = "picture_small: " + info.pictureSmall + "\n";
            String pic2 = "picture_middle: " + info.pictureMiddle + "\n";
            String pic3 = "picture_large: " + info.pictureLarge + "\n";
            String provice = "provice: " + info.province + "\n";
            String city = "city: " + info.city + "\n";
            String country = "country: " + info.country + "\n";

            result += "UserInfoResponse json: " + "\n" + nickname + openID + userID + gender +
                    pic1 + pic2 + pic3 + provice + city + country;

        } else {
            result += "relationRet.persons is bad";
        }

        // The text is always sent, including when persons is null or empty.
        ysdk.sendResult(result);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.e("YSDK USDK YSDKCallback", "login ===== "+ret.flag);
        // 3302 is a no-op, 3303 prompts for an account switch, and 3301 or any other flag calls
        // onLogout.
        if (3302 == ret.flag) {
            //自动登录中，不做处理
            return;

        } else if (3301 == ret.flag) {
            Log.d("YSDK", "need login");
            MLSDK.getInstance().onLogout();
            return;

        } else if (3303 == ret.flag) {
            //账号不一致，提示用户切换账号
            Log.d("YSDK", "diff account");
            YSDK.getInstance().showDiffLogin();
            return;
        } else {//其它错误
            Log.d("YSDK", "logout");
            MLSDK.getInstance().onLogout();
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {

        // Every case only breaks, so the rule family does not change the handling. Any notice with
        // ret 0 reaches executeInstruction, and nonzero ret is ignored.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_holiday_tip":
                    break;
                //法定节假日进入游戏提醒

                case "xg_work_noplay":
                    break;
                //工作日禁止游戏

                case "xg_alltime_noplaytime":
                    break;
                //提醒已达到防沉迷时间

                case "xg_work_tip":
                    break;
                //工作日进入游戏提醒

                case "xg_holiday_noplay":
                    break;
                //法定节假日禁止游戏
                default:
                    break;
            }

            executeInstruction(ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {

        // As in onTimeLimitNotify, the switch has no effect: every notice with ret 0 goes to
        // executeInstruction.
        if (ret.ret == 0) {
            switch (ret.ruleFamily) {
                case "xg_holiday_tip":
                    break;
                //法定节假日进入游戏提醒

                case "xg_work_noplay":
                    break;
                //工作日禁止游戏

                case "xg_alltime_noplaytime":
                    break;
                //提醒已达到防沉迷时间

                case "xg_work_tip":
                    break;
                //工作日进入游戏提醒

                case "xg_holiday_noplay":
                    break;
                //法定节假日禁止游戏
                default:
                    break;
            }

            executeInstruction(ret);
        }
    }

    /**
     * The flag is static, so it is shared by all instances. It is set when a dialog or popup is
     * shown and cleared only by the close handlers below. While it is true, new instructions are
     * dropped rather than queued, and they are not reported.
     */
    private static boolean mAntiAddictExecuteState = false; //全局设置模态窗口开启状态，同一时间最多只能开启一条

    public static void executeInstruction(final AntiAddictRet ret) {

        // modal is copied into a final local so the click handlers below can read it.
        final int modal = ret.modal;

        // Types 1 and 2 show an alert, and type 3 shows a web popup. Any other type shows nothing
        // and reports nothing.
        switch (ret.type) {
            case 1: //弹框提示
            case 2: //弹框提示

                if (!mAntiAddictExecuteState) {

                    mAntiAddictExecuteState = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(MLSDK.getInstance().getContext());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The flag is cleared before the exit check, so a non-modal dialog
                            // allows the next instruction to show. When modal is 1, the activity
                            // is finished and the process exits.
                            changeExecuteState(false);
                            dialog.dismiss();

                            if (modal == 1) {
                                //防沉迷模态窗口，需要游戏退出
                                MLSDK.getInstance().getContext().finish();
                                System.exit(0);
                            }
                        }
                    });

                    // The dialog is not cancelable, so only the button closes it. Dismissing it
                    // another way would skip changeExecuteState and leave later instructions
                    // blocked.
                    builder.setCancelable(false);
                    builder.show(); //显示出来

                    // The report is sent as soon as the dialog is shown, not when the user
                    // confirms it.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis()); //游戏实现了执行动作之后，将已经执行的动作逐一上报给应用宝

                }

                break;

            case 3: //弹窗展示网页

                if (!mAntiAddictExecuteState) {

                    mAntiAddictExecuteState = true;

                    // The layout and view ids are looked up by name at runtime through
                    // ResourceHelper.
                    View popwindowView = View.inflate(MLSDK.getInstance().getContext(), ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.layout.pop_window_web_layout"), null);

                    WebView popWebView = popwindowView.findViewById(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.id.pop_window_webview"));
                    Button popCloseButton = popwindowView.findViewById(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.id.pop_window_close"));

                    WebSettings webSettings = popWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    // Setting a WebViewClient keeps page navigation inside this WebView instead of
                    // handing it to an external browser.
                    popWebView.setWebViewClient(new WebViewClient());

                    popWebView.loadUrl(ret.url);

                    // The popup has a fixed size of 1000 by 1000 pixels.
                    final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Outside touches do not dismiss the popup, so the close button is its only
                    // exit. That button is also where the flag gets cleared.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    popCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            popupWindow.dismiss();
                            changeExecuteState(false);

                            if (modal == 1) {
                                //防沉迷模态窗口，需要游戏退出
                                MLSDK.getInstance().getContext().finish();
                                System.exit(0);
                            }

                        }
                    });

                    // The popup is centered over the decor view of the SDK's current activity.
                    popupWindow.showAtLocation(MLSDK.getInstance().getContext().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis()); //游戏实现了执行动作之后，将已经执行的动作逐一上报给应用宝
                }

                break;

            default:

                break;

        }
    }

    //改变模态状态，所有模态窗口只有在调用这个方法之后才可以再显示一条新的模态窗口
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }
}
