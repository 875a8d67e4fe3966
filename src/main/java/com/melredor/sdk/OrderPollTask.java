/*
 * Polls the server to confirm pending orders in the SDK's shared orderFindList and reports each
 * confirmed one through the SDK handler. After a 25 s first wait, each round raises every order's
 * count, posts a signed checkorder request for it, and removes any order whose JSON "result" is
 * 200 while it is still unpaid. Each removed order is reported as message 10110 carrying the
 * response. Orders whose count reaches 25 are dropped. The task ends when the list is empty;
 * otherwise it sleeps 20 s and polls again.
 */
package com.melredor.sdk;

import android.os.Message;

import com.melredor.sdk.manling.OrderFind;
import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderPollTask implements Runnable {
    private final MLSDK sdk;

    OrderPollTask(MLSDK mlsdk) {
        sdk = mlsdk;
    }


    @Override
    public final void run() {
        // These two fields carry an interrupted sleep into the loop. The else branch prints the
        // exception, and the next pass polls at once without waiting, so an interrupt does not
        // stop the task.
        boolean sleepSuc = true;
        InterruptedException exception = null;
        try {
            Thread.sleep(25000);
        } catch (InterruptedException e) {
            sleepSuc = false;
            exception = e;
        }
        while (true) {
            if (sleepSuc) {
                for (int i = 0; i < this.sdk.orderFindList.size(); i++) {
                    OrderFind of = this.sdk.orderFindList.get(i);
                    // The count rises before the request, once per round. An order is therefore
                    // checked at most 25 times: in round 25 its count becomes 25, and the sweep
                    // below removes it.
                    of.setCount(of.getCount() + 1);
                    //请求后台确认订单接口

                    Map<String, Object> params = new HashMap<String, Object>();

                    params.put("orderId", of.getOrderId());
                    params.put("channelId", MLSDK.getInstance().getCurrChannel() + "");//渠道标识

                    //公共请求头
                    Map<String, String> headParams = MLHttpUtils.getHeaderParams();
                    headParams.put("X-App-Sign", MLHttpUtils.Sign(params, headParams, MLSDK.getInstance().getAppKey()));

                    String payRst = MLHttpUtils.sendPost(MLSDK.getInstance().getMainURL() + "/payment/pay/checkorder", params, headParams);

                    // A null response leaves the order in the list to be retried next round.
                    if (payRst != null) {

                        boolean poolFind = false;
                        try {
                            JSONObject orderJson = new JSONObject(payRst);
                            int orderRst = orderJson.optInt("result");
                            // A JSON parse failure or any result other than 200 counts as not
                            // confirmed. An order already marked paid is never reported twice.
                            if (!of.getPayState() && orderRst == 200) {
                                poolFind = true;
                                of.setPayState(true);
                            }
                        } catch (JSONException e2) {
                        }

                        if (poolFind) {
                            this.sdk.orderFindList.remove(i);
                            // Stepping back after the removal keeps the loop on the element that
                            // moved into slot i.
                            i--;

                            Message msg = new Message();
                            msg.what = 10110;
                            msg.obj = payRst;
                            if (this.sdk.handler != null) {
                                this.sdk.handler.sendMessage(msg);
                            }
                        }
                    }
                }
                int i2 = 0;
                while (i2 < this.sdk.orderFindList.size()) {
                    if (this.sdk.orderFindList.get(i2).getCount() == 25) {
                        this.sdk.orderFindList.remove(i2);
                        // Stepping back here keeps i2 on the element that moved into the removed
                        // slot, so no order is skipped.
                        i2--;
                    }
                    i2++;
                }
                // The thread exits here and does not wait for orders added to the list later.
                if (this.sdk.orderFindList.size() == 0) {
                    break;
                }
                try {
                    Thread.sleep(20000);
                    sleepSuc = true;
                    exception = null;
                } catch (InterruptedException e3) {
                    sleepSuc = false;
                    exception = e3;
                }
            } else {
                exception.printStackTrace();
                sleepSuc = true;
                exception = null;
            }
        }
    }
}
