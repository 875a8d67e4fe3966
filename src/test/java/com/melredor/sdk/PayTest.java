/*
 * Checks pay from the game's side: an unpaid recharge, PayRet flags, the charge-then-poll path up
 * to the GDT report, and the poller dropping an order it can never confirm.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melredor.sdk.manling.OrderFind;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;

public class PayTest extends SdkTest {
    @Test
    public void unpaidFailsAndFlagsLogOutPassOrFail() throws Exception {
        next();
        sdk.pay("order-unpaid", 6);
        // The first call after init is the unpaid order's failure, code 11.
        assertEquals("11:pay failed:unpaid", next());
        PayRet ret = new PayRet();
        ret.ret = 1;
        // Expected in order: a logout for 3100, then a failure 11 with the parameter-error text.
        ret.flag = 3100;
        callback.OnPayNotify(ret);
        ret.flag = 4001;
        callback.OnPayNotify(ret);
        ret.flag = 4002;
        callback.OnPayNotify(ret);
        assertEquals("logout", next());
        assertTrue(next().startsWith("11:支付失败，参数错误"));
    }

    @Test
    public void paidOrderIsChargedConfirmedAndReportedToGdt() throws Exception {
        next();
        // paid is set only around this one pay call.
        YSDKApi.paid = true;
        sdk.pay("order-paid", 600);
        YSDKApi.paid = false;
        assertEquals("10:pay sucess", next());
        YSDK ysdk = YSDK.getInstance();
        // Waits until the charge thread has started the poller, then interrupts it.
        await(() -> ysdk.pollThread != null && ysdk.pollThread.isAlive());
        ysdk.pollThread.interrupt();
        await(() -> !GDTAction.logged.isEmpty());
        // 600 travels from the charge's money through the server's check answer into
        // dealPayGdtResult.
        assertEquals("PURCHASE{\"value\":600}", GDTAction.logged.get(0));
        assertTrue(sdk.orderFindList.isEmpty());
    }

    @Test
    public void orderIsDroppedAtItsTwentyFifthPass() throws Exception {
        OrderFind order = new OrderFind("order-never-charged");
        // 24 makes the next pass the 25th; the server answers 404 for this order, which was never
        // charged.
        order.setCount(24);
        sdk.orderFindList.add(order);
        Thread poll = new Thread(new OrderPollTask(sdk));
        poll.start();
        poll.interrupt();
        // The join waits up to 10 s for the poller to end.
        poll.join(10000);
        assertFalse(poll.isAlive());
        assertEquals(25, order.getCount());
        assertTrue(sdk.orderFindList.isEmpty());
    }
}
