/*
 * Checks the init result the game hears from the @Before init, the listeners registered with YSDK,
 * and the failures from InitTasks rerun after config changes.
 */
package com.melredor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;

public class InitTest extends SdkTest {
    @Test
    public void initTellsServersAnswerAndRegistersCallbackWithYsdk() throws Exception {
        // The server echoes the channelId it was sent, here 1021 from the config file.
        assertEquals("1:{\"channelId\":1021}", next());
        assertSame(callback, YSDKApi.buglyListener);
        assertSame(callback, YSDKApi.antiAddictListener);
    }

    @Test
    public void initFailsOnOtherResultNoAnswerOrEmptyUrl() throws Exception {
        next();
        // Changes pile up on the shared config. An unknown channel gives the server's message.
        // Port 1 refuses the connection and "" is a malformed URL, so both give the default text.
        String[][] settings = {{"channelId", "1099", "2:unknown channel"}, {"mainURL", "http://127.0.0.1:1", "2:init failed"},
                {"mainURL", "", "2:init failed"}};
        for (String[] setting : settings) {
            sdk.config.setProperty(setting[0], setting[1]);
            new InitTask(sdk).execute();
            assertEquals(setting[2], next());
        }
    }
}
